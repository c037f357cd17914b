/*
 * Uploads attendance photos one record at a time, each request building the next. The constructor
 * takes one unsent photo record from the attendance session and points at its file under
 * ROOT_PATH/attendance. enableRequest lets the upload go only when that file exists, and getParams
 * turns the record's op into an ftype. The response handlers update the record through the shared
 * session: 1 on success, or the hasUploadPhoto counter lowered by one on a missing file or a
 * rejected upload. Most outcomes then build a new request on the same session.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.constant.AttendanceType;
import com.quarelor.comm.database.AttendanceSession;
import com.quarelor.comm.database.DatabaseHelper;
import com.quarelor.comm.entity.Attendance;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc:  上传考勤照片文件
 */
public class UploadAttPhotoRequest extends Request {

    /**
     * Photo of mAttendance; stays null when no unsent record was found.
     */
    private File mFile;
    private Attendance mAttendance;
    private AttendanceSession mSession;
    String rootPath;

    public UploadAttPhotoRequest(AttendanceSession session) {
        // A null session gets its own AttendanceSession on the readable database, so a caller
        // starting a run can pass null.
        if(null == session){
            mSession = new AttendanceSession(DatabaseHelper.getInstance().getReadableDatabase());
        }else {
            mSession = session;
        }
        rootPath = AccessSharedPreferences.getInstance().readProperty(
                "ROOT_PATH", null);

        // Each instance handles at most one record; when none is left, mAttendance stays null and
        // enableRequest returns false.
        mAttendance = mSession.queryOneUnsentPhotoRecord();
        if(mAttendance != null ){
            mFile = new File(  rootPath + "/attendance", mAttendance.getRpic());
            // A missing file lowers hasUploadPhoto by one, for example 0 becomes -1, and
            // enableRequest then refuses this instance.
            if(!mFile.exists()){
                int hasUploadPhoto = mAttendance.getHasUploadPhoto();
                mSession.updatePhoto(mAttendance.getId(), hasUploadPhoto - 1);
            }
        }
    }

    @Override
    public String getServerAddress(String baseAddr) {
        return baseAddr + "/pub/protocol/c81";
    }

    @Override
    public boolean enableRequest(String atp) {
        // The file check runs again here, when sending is decided, not only in the constructor.
        return mAttendance != null && mFile != null && mFile.exists();
    }

    @Override
    public File getFile() {
        return mFile;
    }

    @Override
    public Map<String, String> getParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Relies on enableRequest having passed, since mAttendance is used without a null check.
        int op = mAttendance.getOp();
        // other op values are sent unchanged as ftype
        int ftype = op;
        // Example: op 72 gives ftype 1, op 5 gives ftype 2, op 3 stays 3.
        switch (op) {
            case 4:
            case 72:
            case 71:
                ftype = 1;
                break;
            case 2:
            case 5:
                ftype = 2;
                break;
        }
        params.put("ftype", String.valueOf(ftype));
        return params;
    }

    public static Map<String, String> S_getParams(int op, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Unlike getParams, ftype comes from the AttendanceType found for op rather than from the
        // switch.
        int ftype = AttendanceType.valueOfOp(op).getUploadPictrueType();
        params.put("ftype", String.valueOf(ftype));
        return params;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.logI(UploadAttPhotoRequest.this, "上传考勤图片成功:" + response);
        // A non-200 status leaves the record untouched and goes straight to nextRequest.
        if (statusCode == 200) {
            int res = response.optInt("res");
            if (res == 1) {
                // Marks the record as uploaded with 1, then removes the local copy, whose path is
                // rebuilt the same way as mFile.
                mSession.updatePhoto(mAttendance.getId(), 1);
                File tempFile = new File(  rootPath + "/attendance", mAttendance.getRpic());
                if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
                    tempFile.delete();
                }
            } else if (res == 2) {
                // res 2: the record stays unsent for a later batch, and this batch ends here.
                return;
            } else {
                Logger.logE(UploadAttPhotoRequest.this, "上传考勤图片失败：" + mAttendance.toString());
                // Any other res counts as a rejected upload: the counter drops by one, for example
                // 2 becomes 1.
                int hasUploadPhoto = mAttendance.getHasUploadPhoto();
                mSession.updatePhoto(mAttendance.getId(), hasUploadPhoto - 1);
            }
        }
        // Runs after every response except res 2, including non-200 status, so the remaining unsent
        // records keep being picked up.
        nextRequest();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Logger.logW(UploadAttPhotoRequest.this, "上传考勤图片失败：" + content);
        // No unsent record was left: the batch ends here.
        if (mAttendance == null) {
            return;
        }
        // Only a missing file lowers the counter. Other errors leave the record as it was, and
        // while its file is there the batch ends, so a later batch picks it again.
        if (error instanceof FileNotFoundException) {
            int hasUploadPhoto = mAttendance.getHasUploadPhoto();
            mSession.updatePhoto(mAttendance.getId(), hasUploadPhoto - 1);
        } else if (mFile != null && mFile.exists()) {
            return;
        }
        nextRequest();
    }

    private void nextRequest() {
        // The new instance queries the next unsent record in its constructor, and reusing mSession
        // keeps every request on one session.
        ServerClient.getInstance().uploadPublicRequest(new UploadAttPhotoRequest(mSession));
    }
}
