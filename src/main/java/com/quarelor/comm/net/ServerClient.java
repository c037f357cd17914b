/*
 * Holds the device identity and an AES key used to call the HTTP API, plus the TCP and resource
 * addresses the server reports. setServerAddress sets the base URL; initial then stores the
 * identity, loads cached addresses, asks the server for fresh ones and builds the encrypt and
 * decrypt ciphers from a password, reporting through OnInitialCallback. Request methods gate each
 * Request on enableRequest(atp) and send either its own parameters, the identity in plain text, or
 * the identity with the request body encrypted into _pss. Addresses live in static fields mirrored
 * into ApplicationConfiguration and read back from it when empty.
 */
package com.quarelor.comm.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quarelor.comm.net.request.Request;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.ApplicationConfiguration;
import com.quarelor.comm.utils.DateUtils;
import com.quarelor.comm.utils.LogUtils;
import com.quarelor.comm.utils.Logger;
import com.google.gson.Gson;
import org.apache.commons.codec.binary.Base64;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * Description: HTTP服务器链接接口
 *
 * API:
 *     1、getHost()
 *         获取TCP服务器连接信息
 *         String getSocketAddress()、String getResAddr()
 * </pre>
 */
public class ServerClient {
    /*AES 加密算法关键参数*/
    private Cipher mEncryptCipher, mDecryptCipher;
    private SecureRandom mRandom = new SecureRandom();
    private Base64 B64 = new Base64();
    private Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Volatile because initial may set it from an HTTP callback thread while request methods read
     * it; true only when identity and addresses are known and both ciphers were built.
     */
    private volatile boolean mIsInitial;

    private static String TAG = "ServerClient";

    public static final String PARAMS_DEVICE_KEY = "_dkey";
    public static final String PARAMS_DEVICE_ID = "dcode";
    public static final String PARAMS_DEVICE_TYPE = "dtype";
    public static final String PARAMS_SCHOOL_ID = "hid";
    public static final String PARAMS_STUDENT_ID = "sid";
    public static final String PARAMS_PSS = "_pss";
    public static final String PARAMS_PSW_TIME_STAMP = "_ts";
    public static final String PARAMS_ATP = "atp";
    private String atp, dcode, dType, dkey, hid;

    public static final String GET_RESOURCE = "/pub/host_res";

    /////////////      系统参数      /////////////
    public static final String GET_DEV_AIKEY = "/sv-data/dev/getAiKey";
    public static final String GET_VER_SDK = "/pub/sdk_ver";
    public static final String GET_LAST_SDK = "/pub/sdk_lastest_ver";
    public static final String SAVE_DEV_DATA = "/sv-data/dev/save_dev_data";
    public static final String PUB_COMMIT_DEV_MAC = "/sv-data/dev/commitDevMac";


    /////////////      用户信息      /////////////
    public static final String FAM_LIST_BY_SID = "/sv-data/data/stu/fam_list_by_sid";//（教务）
    public static final String WX__MINI__FAM_LIST_BY_SID = "/pub/miniapp/fam_list_by_sid";//（微信）
    public static final String GET_STU_GROUPDTS_LIST = "/sv-kq/kq/groupdts_list";//学生考勤 设备列表


    /////////////      微信相关      /////////////
    public static final String WX__MINI__VOIP_ADD_DEV = "/sv-sys/wx/mini/voip_add_dev";//绑定设备
    public static final String WX__MINI__SIGNATURE = "/sv-sys/wx/mini/get_signature";
    public static final String WX__MINI__SN_TICKET= "/sv-sys/wx/mini/get_sn_ticket";


    /////////////      宿舍信息      /////////////
    //考勤
    public static final String GET_DORM_ATT_CONFIG = "/sv-dkq/dkq/group_get_dau";
    public static final String GET_DORM_ATTENDANCE = "/sv-dkq/dkq/stu_detail_paging";
    //信息
    public static final String GET_DORM_PUBLISH_LIST = "/sv-xy/dorm/notice/paging";//宿舍通知分页
    public static final String GET_DORM_PUBLISH = "/sv-xy/dorm/notice/get";//单个宿舍通知
    //宿舍
    public static final String GET_DORM_ROOM_LIST = "/sv-data/dorm/room/room_paging";
    public static final String GET_DORM_BUILDING = "/sv-data/dorm/building/get";


    /////////////      教学信息      /////////////
    public static final String GET_STU_ATTENDANCE_CONFIG = "/sv-kq/kq/group_get_dau";

    public static final String WST__USER_GET = "/sv-tel/tel/wst/user_get";


    /* 请求应答报文格式 */
    public static final String RESPONSE_STATUS = "s";
    public static final String RESPONSE_MESSAGE = "m";
    public static final String RESPONSE_DATA = "d";

    /* 请求结果 */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_SERVER_ERROR = 3;
    public static final int STATUS_SERVER_TIME_OUT = 4;
    public static final int STATUS_NO_DATA_PERMISSION = 13;//无操作权限

    public static final int STATUS_API_ERROR = 500;//服务器内部错误
    public static final int STATUS_PARAMS_ERROR = 400;//参数不合法
    public static final int STATUS_USER_NO_ACCESS = 401;//用户未登录或未激活
    public static final int STATUS_USER_NO_PERMISSION = 403;//无访问权限
    public static final int STATUS_NO_API = 404;//无指定地址资源
    public static final int STATUS_API_TYPE_ERROR = 405;//请求类型错误

    /* 远程接口地址 */
    public static String SERVER_ADDRESS = "";
    private static String SOCKET_ADDRESS = "";
    private static String RESOURCE_ADDRESS = "";
    /**
     * Replaced by the cached "port" property in initial and by the server's reply in getHost.
     */
    public static int SOCKET_PORT = 20970;

    /* 请求地址 */
    public static final String REQUEST_SOCKET_ADDRESS = "/pub/protocol/c80";//socket接口
    public static final String REQUEST_UPLOAD_FILE = "/pub/protocol/c81";//上传文件
    public static final String REQUEST_LATEST_VERSION = "/pub/protocol/c82";
    public static final String REQUEST_WEATHER = "/pub/protocol/c83";//获取天气

    private static ServerClient SERVER_CLIENT;
    /**
     * syncInit creates the instance under the class lock, so concurrent first calls get the same
     * object.
     */
    public static ServerClient getInstance() {
        syncInit();
        return SERVER_CLIENT;
    }

    private synchronized static void syncInit() {
        if (SERVER_CLIENT == null) {
            SERVER_CLIENT = new ServerClient();
        }
    }

    private ServerClient() {

    }
    public static void setServerAddress(String serverAddress) {
        if(serverAddress == null || serverAddress.isEmpty()) return;
        if(serverAddress.startsWith("https://")) SERVER_ADDRESS = serverAddress;
        else SERVER_ADDRESS = "https://" + serverAddress;
    }

    /*
     * 获取sever配置
     */
    public synchronized void initial(final String atp, final String dType, final String hId, final String dcode, final String dkey, final String psw, @NonNull final OnInitialCallback callback) {
        /* 读取配置文件 */
        SOCKET_ADDRESS = ApplicationConfiguration.getInstance().readProperty("socket_address", "");
        RESOURCE_ADDRESS = ApplicationConfiguration.getInstance().readProperty("resource_address", "");
        SOCKET_PORT = ApplicationConfiguration.getInstance().readProperty("port", 20970);
        // Stored for every later request; getParams and getHost read these fields.
        this.atp = atp;
        this.dType = dType;
        this.hid = hId;
        this.dkey = dkey;
        this.dcode = dcode;
        // The fast path needs atp, hId, dkey, dcode and both cached addresses to be non-empty;
        // dType and psw are not checked. A first run with nothing cached fails this test and takes
        // the server lookup below.
        mIsInitial = !TextUtils.isEmpty(atp) && !TextUtils.isEmpty(hId) && !TextUtils.isEmpty(dkey) && !TextUtils.isEmpty(dcode) && !TextUtils.isEmpty(SOCKET_ADDRESS) && !TextUtils.isEmpty(RESOURCE_ADDRESS);

        if(mIsInitial) {
            System.out.println("NettyService:_8_初始化接口");
            // With usable cached addresses, the lookup only refreshes the stored addresses in the
            // background and does not affect the callback below.
            getHost(null);
            try {
                // A null psw or any cipher error lands in the catch, which clears both ciphers and
                // reports false.
                SecretKeySpec aesKey = aesKey(psw);
                mEncryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                mEncryptCipher.init(Cipher.ENCRYPT_MODE, aesKey, mRandom);
                mDecryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                mDecryptCipher.init(Cipher.DECRYPT_MODE, aesKey, mRandom);
            } catch (Exception e) {
                e.printStackTrace();
                mEncryptCipher = null;
                mDecryptCipher = null;
                mIsInitial = false;
            }
            // Called synchronously on this path, before the background lookup completes.
            callback.onInitial(mIsInitial);
        }else {
            System.out.println("NettyService:_81_初始化接口");
            // If SERVER_ADDRESS is empty, getHost returns without a request, and this handler, and
            // so the callback, is not called.
            getHost(new HttpClientResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    System.out.println("NettyService:_82_初始化接口");
                    Logger.logI(TAG, content);
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        if (content != null) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                // Only a reply whose res is 1 updates the addresses and builds the
                                // ciphers; any other reply, a non-200 status or a parse or cipher
                                // error leaves the flag as it was and still reaches the callback.
                                if (obj.optInt("res") == 1) {

                                    String srvTms = obj.optString("srv_tms");
                                    // optInt and optString yield 0 and an empty string for absent
                                    // fields, and those values are saved as they are.
                                    SOCKET_PORT = obj.optInt("port");
                                    SOCKET_ADDRESS = obj.optString("ip");
                                    RESOURCE_ADDRESS = obj.optString("srv_res");
                                    /* 更新保存地址 */
                                    ApplicationConfiguration.getInstance().saveProperty("socket_address", SOCKET_ADDRESS);
                                    ApplicationConfiguration.getInstance().saveProperty("resource_address", RESOURCE_ADDRESS);
                                    ApplicationConfiguration.getInstance().saveProperty("port", SOCKET_PORT);

                                    SecretKeySpec aesKey = aesKey(psw);
                                    mEncryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                                    mEncryptCipher.init(Cipher.ENCRYPT_MODE, aesKey, mRandom);
                                    mDecryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                                    mDecryptCipher.init(Cipher.DECRYPT_MODE, aesKey, mRandom);
                                    mIsInitial = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    callback.onInitial(mIsInitial);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    System.out.println("NettyService:_83_初始化接口");
                    // The flag was set false when this branch began, so this reports false unless
                    // it was set since.
                    callback.onInitial(mIsInitial);
                }
            });
        }
    }

    /**
     * Uses the UTF-8 bytes of the password as a 16-byte AES key: Arrays.copyOf pads shorter input
     * with zero bytes and cuts longer input. A 10-byte password gets 6 zero bytes appended; a
     * 20-byte one keeps its first 16.
     */
    private SecretKeySpec aesKey(String data) throws UnsupportedEncodingException {
        byte[] keyBytes = data.getBytes("UTF-8");
        if(keyBytes.length != 16)
            keyBytes = Arrays.copyOf(keyBytes, 16);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public boolean isInitial() {
        return mIsInitial;
    }

    /**
     * 前提：已初始化HTTP接口
     * @param handler 请求回调
     */
    public void getHost(HttpClientResponseHandler handler) {
        // Returns without calling the handler when no base URL is set. The request carries only
        // atp, hid and dcode, so it needs no cipher.
        if(SERVER_ADDRESS == null || SERVER_ADDRESS.isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put(PARAMS_ATP, atp);
        params.put(PARAMS_SCHOOL_ID, hid);
        params.put(PARAMS_DEVICE_ID, dcode);
        System.out.println(new Gson().toJson(params));
        // With no handler, a default one stores and persists the returned addresses but leaves the
        // ciphers and mIsInitial untouched; initial uses this form to refresh its cache.
        if(handler == null) {
            HttpClient.post(SERVER_ADDRESS + REQUEST_SOCKET_ADDRESS, params, null, new HttpClientResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.logE("ServerClient", content);
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        if (content != null) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(content);
                                if (obj.optInt("res") == 1) {

                                    String srvTms = obj.optString("srv_tms");
                                    SOCKET_PORT = obj.optInt("port");
                                    SOCKET_ADDRESS = obj.optString("ip");
                                    RESOURCE_ADDRESS = obj.optString("srv_res");
                                    /* 更新保存地址 */
                                    ApplicationConfiguration.getInstance().saveProperty("socket_address", SOCKET_ADDRESS);
                                    ApplicationConfiguration.getInstance().saveProperty("resource_address", RESOURCE_ADDRESS);
                                    ApplicationConfiguration.getInstance().saveProperty("port", SOCKET_PORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }else HttpClient.post(SERVER_ADDRESS + REQUEST_SOCKET_ADDRESS, params, null, handler);
    }

    /**
     * 公共请求代理用户请求
     *
     * @param request 请求
     * @return 返回处理线程
     */
    public Runnable postPublicRequest(@NonNull Request request) {
        // Sends the request's own parameters unencrypted through SingleHttpClient; when
        // enableRequest rejects atp it returns null without calling the request back.
        if (request.enableRequest(atp)) {
            return SingleHttpClient.post(request.getServerAddress(SERVER_ADDRESS), request.getParams(null), null, request);
        }
        return null;
    }
    /**
     * 公共请求文件上传代理用户请求
     *
     * @param request 请求
     */
    public void uploadPublicRequest(@NonNull Request request) {
        if (request.enableRequest(atp)) {
            // Identity fields go in plain text, with the device key under the name dkey rather
            // than _dkey, and are passed to request.getParams.
            Map<String, String> params = new HashMap<>();
            params.put(PARAMS_ATP, atp);
            params.put(PARAMS_DEVICE_TYPE, dType);
            params.put(PARAMS_SCHOOL_ID, hid);
            params.put(PARAMS_DEVICE_ID, dcode);
            params.put("dkey", dkey);
            HttpClient.uploadFile(request.getServerAddress(SERVER_ADDRESS), request.getParams(params), request.getFile(), request);
        } else {
            LogUtils.logE(DateUtils.getFullDateString(System.currentTimeMillis()), "请求失败2，atp：" + atp + "，url:" + request.getServerAddress("") +",mIsInitial"+mIsInitial);
            LogUtils.logE(TAG, "请求失败2，atp：" + atp + "，url:" + request.getServerAddress("") +",mIsInitial"+mIsInitial);
            // Unlike the post methods, a rejected upload is reported to the request through
            // onFailure.
            request.onFailure(new IllegalArgumentException("ServerClient unEnableRequest."), "ServerClient has not initial.");
        }
    }
    /**
     * 用户请求
     *
     * @param request 请求
     * @return 返回处理线程
     */
    public Runnable postRequest(@NonNull Request request) {
        if (request.enableRequest(atp)) {
            try {
                // The JSONException caught here comes from request.getParams(), since the private
                // getParams handles its own.
                return SingleHttpClient.post(request.getServerAddress(SERVER_ADDRESS), getParams(request.getParams()), null, request);
            } catch (JSONException e) {
                request.onFailure(e, "getParams() error");
                return null;
            }
        }
        return null;
    }
    /**
     * 获取公共请求头
     *
     * @return 公共参数集合
     */
    public Map<String, String> getParams() {
        // Plain identity parameters with no timestamp or encryption; the device key is sent under
        // both _dkey and dkey.
        Map<String, String> params = new HashMap<>();
        params.put("atp", atp);
        params.put("dtype", dType);
        params.put("hid", hid);
        params.put("dcode", dcode);
        params.put("_dkey", dkey);
        params.put("dkey", dkey);
        return params;
    }

    /**
     * 立即开始用户请求
     *
     * @param request 请求
     * @return 返回处理线程
     */
    public Runnable postRequestImmediately(@NonNull Request request) {
        // Unlike postRequest, this checks mIsInitial first and sends through HttpClient instead of
        // SingleHttpClient.
        if (!mIsInitial) {
            request.onFailure(new IllegalArgumentException("ServerClient has not initial."), "ServerClient has not initial.");
            return null;
        }
        if (request.enableRequest(atp)) {
            try {
                return HttpClient.post(request.getServerAddress(SERVER_ADDRESS), getParams(request.getParams()), null, request);
            } catch (JSONException e) {
                request.onFailure(e, "getParams() error");
                return null;
            }
        }
        return null;
    }

    private Map<String, String> getParams(@Nullable JSONObject data) {
        // Writes _ts and hid into data, changing the caller's object, encrypts the whole JSON into
        // _pss and also sends the same timestamp in plain as _ts beside the identity fields.
        String ts = String.valueOf(System.currentTimeMillis());
        // A null body still yields a _pss holding just the timestamp and hid.
        if(data == null) data = new JSONObject();
        try {
            data.put("_ts", ts);
            data.put("hid", hid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String pss = encrypt(data.toString());

        Map<String, String> params = new HashMap<>();
        params.put(PARAMS_SCHOOL_ID, hid);
        params.put(PARAMS_ATP, atp);
        params.put(PARAMS_DEVICE_TYPE, dType);
        params.put(PARAMS_DEVICE_ID, dcode);
        params.put(PARAMS_DEVICE_KEY, dkey);
        params.put(PARAMS_PSW_TIME_STAMP, ts);
        params.put("_pss", pss);
        return params;
    }
    public Map<String, String> getParams11() {
        // Same identity and timestamp as the private getParams but without _pss.
        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put(PARAMS_SCHOOL_ID, hid);
        params.put(PARAMS_ATP, atp);
        params.put(PARAMS_DEVICE_TYPE, dType);
        params.put(PARAMS_DEVICE_ID, dcode);
        params.put(PARAMS_DEVICE_KEY, dkey);
        params.put(PARAMS_PSW_TIME_STAMP, ts);
        return params;
    }

    /* AES 加解密算法 **/
    private synchronized String encrypt(String plain) {
        // Synchronized because all requests share one Cipher, which doFinal resets for reuse.
        // Returns URL-safe Base64 without padding, or null on any failure, including ciphers not
        // yet built.
        try {
            byte[] cipherBlock = mEncryptCipher.doFinal(plain.getBytes(UTF8));
            return Base64.encodeBase64URLSafeString(cipherBlock);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Commons Base64 decoding accepts both the URL-safe and standard alphabets, so output of
     * encrypt decodes here; returns null if the cipher is not built or the input is invalid.
     */
    public synchronized String decrypt(String cipher) {
        try {
            byte[] decodeB64 = B64.decode(cipher);
            byte[] plain = mDecryptCipher.doFinal(decodeB64);
            return new String(plain, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下载文件
     * @param url       下载地址
     * @param filePath  文件保存路径
     * @param handler   回调
     */
    public static void downloadFile(String url, String filePath, HttpClientResponseHandler handler) {
        HttpClient.downloadFile(url, filePath, handler);
    }


    /* 获取服务器返回地址 */
    public static String getResAddr() {
        // Falls back to the persisted value while the static field is empty, such as before
        // initial runs, and keeps it in the field.
        if (TextUtils.isEmpty(RESOURCE_ADDRESS)) {
            RESOURCE_ADDRESS = ApplicationConfiguration.getInstance().readProperty("resource_address", "");
        }
        return RESOURCE_ADDRESS;
    }
    public static String getSocketAddress() {
        if (TextUtils.isEmpty(SOCKET_ADDRESS)) {
            SOCKET_ADDRESS = ApplicationConfiguration.getInstance().readProperty("socket_address", "");
        }
        return SOCKET_ADDRESS;
    }

    /**
     * 初始化回调
     */
    public interface OnInitialCallback {
        /**
         * Receives true only when identity, addresses and both ciphers are ready.
         */
        void onInitial(boolean isCompleted);
    }
}
