/*
 * Accepts data update notices. releaseData stores op, dt, did, cid and content from the payload,
 * and resolveCommand replies with success or an auth failure without acting on those values. As a
 * Request.Callback, the class also receives status broadcasts and forwards them to the UI through
 * the base class, dropping repeated statuses and ones that come too fast. The string constants
 * list the category codes f1 to f23 and the operation words add, del and upd.
 */
package com.quarelor.comm.command.resolver;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.net.request.Request;

import org.json.JSONObject;

public class DataUpdateResolver extends Resolver implements Request.Callback{

    private String op;
    private String dt;
    private String did;
    private String cid;
    private String content;

    /**
     * Status and time of the last broadcast that was forwarded; both start at 0.
     */
    private int lastBroadcastCode;
    private long lastBroadcastTime;

    private Context context;

    public DataUpdateResolver(Context context) {
        this.context = context;
    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            responseSuccess();
        } else {
            responseAuthFail();
        }
    }

    @Override
    public JSONObject generateData() {
        return null;
    }

    @Override
    public void releaseData(JSONObject data) {
        op = data.optString("op");
        dt = data.optString("dt");
        did = data.optString("did");
        cid = data.optString("cid");
        content = data.optString("content");
    }

    @Override
    public void onBroadcast(String cmd, int status, String data) {
        // Forwards only when the status differs from the last one forwarded and at least 1000 ms
        // have passed since then. Example: if status 5 is forwarded at time T, then 6 at T+500 is
        // dropped, 6 at T+1200 passes, and a later 6 is dropped as a repeat. A first status of 0
        // is dropped because it equals the initial code.
        if (lastBroadcastCode != status && System.currentTimeMillis() - lastBroadcastTime >= 1000) {
            lastBroadcastTime = System.currentTimeMillis();
            lastBroadcastCode = status;
            sendBroadcast(cmd, status, data);
        }
    }

    /**
     * Category codes carried as strings; each label comment names a kind of content.
     */
    private static final String DATA_TYPE_SUBJECT = "f1";//学科
    private static final String DATA_TYPE_COURSE = "f2";//课程
    private static final String DATA_TYPE_SCHOOL_PROFILE = "f3";//学校简介
    private static final String DATA_TYPE_NOTICE = "f4";//通知公告
    private static final String DATA_TYPE_STYPE = "f5";//活动风采
    private static final String DATA_TYPE_HONOR = "f6";//学生荣誉
    private static final String DATA_TYPE_MORALITY = "f7";//德育文化
    private static final String DATA_TYPE_ADVERTISE = "f8";//广告信息
    private static final String DATA_TYPE_ACTIVITY = "f9";//校园活动
    private static final String DATA_TYPE_RECIPE = "f10";//菜谱信息
    private static final String DATA_TYPE_TEACHER = "f11";//老师信息
    private static final String DATA_TYPE_ALBUM = "f12";//相册
    private static final String DATA_TYPE_VIDEO = "f13";//视频集锦
    private static final String DATA_TYPE_WECHAT = "f14";//微信留言
    private static final String DATA_TYPE_AGENT = "f15";//代理消息
    private static final String DATA_TYPE_LEAVE = "f16";//请假信息
    private static final String DATA_TYPE_ATT_CONFIG = "f17";//考勤配置
    private static final String DATA_TYPE_DORM_PUBLISH = "f18";//宿舍发布
    private static final String DATA_TYPE_DORM_SCORE = "f19";//宿舍积分
    private static final String DATA_TYPE_CLASS_INFO = "f20";//班级信息
    private static final String DATA_TYPE_COUNT_DOWN = "f21";//倒计时
    private static final String DATA_TYPE_STU_DUTY = "f22";//值日生安排
    private static final String DATA_TYPE_NEWS = "f23";//新闻播报

    private static final String OPTION_ADD = "add";
    private static final String OPTION_DEL = "del";
    private static final String OPTION_UPD = "upd";
}
