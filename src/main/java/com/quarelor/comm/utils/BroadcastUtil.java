/*
 * Sends application-wide broadcasts for network-status changes, platform command results and
 * face-engine initialisation, all through the context from BaseAppContext.getInstance().
 * getDevAikey runs the license flow. It posts the device's MAC record, then requests a key for the
 * school and device. A non-empty key is saved to the "active_key" property, and the init broadcast
 * is then posted on the main thread. Every other outcome shows a toast instead. Receivers tell
 * these broadcasts apart by action string and read their payloads through the shared extra keys
 * below.
 */
package com.quarelor.comm.utils;

import android.content.Intent;
import android.widget.Toast;

import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.net.request.CommitDevMac;
import com.quarelor.comm.net.request.GetDevAiKey;
import com.quarelor.comm.net.subscribe.GetDevAiKeySubscribe;
import com.quarelor.comm.net.subscribe.Subscribe;
import com.quarelor.comm.thread.ThreadPoolManager;
import com.quarelor.comm.thread.ThreadPoolTask;
import com.gt.Manager;

public class BroadcastUtil {
    /**
     * Action string receivers filter on to learn of network changes; the int status travels under
     * KEY.
     */
    public static String ACTION_NET_STATUS = "ACTION_NET_STATUS";
    public static final String ACTION_INIT_FACEENGINE = "ACTION_INIT_FACEENGINE";
    /**
     * Shared extra name. It carries the int network status in status broadcasts and the int result
     * code in command broadcasts, so receivers must check the action before interpreting it.
     */
    public static final String KEY = "DATA_KEY";
    public static final String ACTION_COMMAND = "ACTION_COMMAND";
    public static final String KEY_CMD = "DATA_CMD";
    public static final String KEY_MSG = "DATA_MSG";

    /**
     * 网络状态变化广播
     *
     * @param netStatus 网络状态
     */
    public static void sendActionNetStatus(int netStatus) {
        // A new Intent with only an action and extras is built per call, so it reaches whichever
        // receivers registered for that action.
        Intent intent = new Intent();
        intent.setAction(ACTION_NET_STATUS);
        intent.putExtra(KEY, netStatus);
        BaseAppContext.getInstance().sendBroadcast(intent);
    }

    /**
     * 平台命令处理结果广播
     *
     * @param cmd  命令号
     * @param code 处理状态码
     * @param msg  回传值
     */
    public static void sendActionCommand(String cmd, int code, String msg) {
        // The command id, status code and message go in as three separate extras, so a receiver
        // reads KEY_CMD, KEY and KEY_MSG from the same intent.
        Intent intent = new Intent();
        intent.setAction(ACTION_COMMAND);
        intent.putExtra(KEY_CMD, cmd);
        intent.putExtra(KEY, code);
        intent.putExtra(KEY_MSG, msg);
        BaseAppContext.getInstance().sendBroadcast(intent);
    }

    /**
     * 发送初始化人脸识别的广播
     */
    public static void sendInitFaceEngine() {
        // Carries no extras; receivers are expected to read any needed state, such as the saved
        // "active_key", on their own.
        Intent intent = new Intent();
        intent.setAction(ACTION_INIT_FACEENGINE);
        BaseAppContext.getInstance().sendBroadcast(intent);
    }

    /**
     * Both requests identify the device as serial number, underscore, then Ethernet MAC without
     * colons. For example, serial "SN123" and MAC "00:11:22:33:44:55" give "SN123_001122334455".
     */
    public static void getDevAikey() {
        // Falls back to an empty school id when the property is unset, and the requests are still
        // sent with it.
        String schoolId = ApplicationConfiguration.getInstance().readProperty("school_id", "");
        CommitDevMac postMac = new CommitDevMac(schoolId,
                Manager.getDeviceSN(BaseAppContext.getInstance()) + "_" +
                        DeviceUtils.getEthMac().replaceAll(":",""),ApplicationConfiguration.getInstance().getDeviceID());
        // The MAC commit is posted first, and its outcome is not observed by this method.
        ServerClient.getInstance().postRequest(postMac);

        GetDevAiKey getDevAikey = new GetDevAiKey(schoolId,
                 Manager.getDeviceSN(BaseAppContext.getInstance()) + "_" +
                         DeviceUtils.getEthMac().replaceAll(":",""));
        // The callback is attached before the request is posted at the end of the method. Every UI
        // reaction inside it goes through postMainThread, because Toast.makeText needs a thread
        // with a Looper and the callback's thread is not fixed here.
        getDevAikey.subscribe(new GetDevAiKeySubscribe(new Subscribe.Callback<String>() {
            @Override
            public void onResult(final Subscribe<String> key) {
                if (key != null) {
                    if (key.isSuccess()) {
                        // An empty string counts as no key and leads to the "key=null" toast
                        // instead of a save.
                        if (!"".equals(key.getData())) {
                            //保存key
                            ApplicationConfiguration.getInstance().saveProperty(
                                    "active_key", key.getData());
                            ThreadPoolManager.postMainThread(new ThreadPoolTask<Void>("GET_DEV_AIKEY") {
                                @Override
                                public void doTask(Void parameter) {
                                    BroadcastUtil.sendInitFaceEngine();
                                }
                            });
                        } else {
                            ThreadPoolManager.postMainThread(new ThreadPoolTask<Void>("GET_DEV_AIKEY") {
                                @Override
                                public void doTask(Void parameter) {
                                    Toast.makeText(BaseAppContext.getInstance(),
                                            "获取Face Engine Lisence 失败,key=null", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        // A failed result with a non-empty failure message shows that message; an
                        // empty one falls back to the plain failure toast.
                        if (!"".equals(key.getFailMsg())) {
                            ThreadPoolManager.postMainThread(new ThreadPoolTask<Void>("GET_DEV_AIKEY") {
                                @Override
                                public void doTask(Void parameter) {
                                    Toast.makeText(BaseAppContext.getInstance(),
                                            "获取Face Engine Lisence 失败,msg=" + key.getFailMsg(), Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            ThreadPoolManager.postMainThread(new ThreadPoolTask<Void>("GET_DEV_AIKEY") {
                                @Override
                                public void doTask(Void parameter) {
                                    Toast.makeText(BaseAppContext.getInstance(),
                                            "获取Face Engine Lisence 失败", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }else{
                    // A null result is treated like a failure without a message and shows the same
                    // plain toast.
                    ThreadPoolManager.postMainThread(new ThreadPoolTask<Void>("GET_DEV_AIKEY") {
                        @Override
                        public void doTask(Void parameter) {
                            Toast.makeText(BaseAppContext.getInstance(),
                                    "获取Face Engine Lisence 失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

        }));
        // This sends the key request whose response drives the callback above.
        ServerClient.getInstance().postRequest(getDevAikey);
    }
}
