/*
 * Maps numeric result codes from the face-recognition SDK and its activation service to Chinese
 * text messages. Each constant pairs an int code with a message. The general codes 1 to 15 are
 * derived as offsets from MOK, and the rest are fixed hex values grouped by range (0x7xxx for app
 * and SDK keys, 0x12xxx to 0x15xxx for processing, 0x16xxx to 0x19xxx for activation and
 * licensing, 0x25xxx for face search). getInstance scans every constant to turn a returned code
 * into a message, with a generic fallback when no constant matches.
 */
package com.quarelor.comm.utils;

/**
 * MOK must stay declared before every constant that reads MOK.errorCode. Enum constants are
 * created in declaration order, so MOK's field is already set when, for example, MERR_NO_MEMORY
 * evaluates MOK.errorCode + 4 and gets 4.
 */
public enum ArcErrorCode {
    //通用
    /***成功****/
    MOK(0,"成功"),
    /***错误原因不明****/
    MERR_UNKNOWN(MOK.errorCode +1,"错误原因不明"),
    /***无效的参数****/
    MERR_INVALID_PARAM(MOK.errorCode +2,"无效的参数"),
    /***引擎不支持****/
    MERR_UNSUPPORTED(MOK.errorCode +3,"引擎不支持"),
    /***内存不足****/
    MERR_NO_MEMORY(MOK.errorCode +4,"内存不足"),
    /***状态错误****/
    MERR_BAD_STATE(MOK.errorCode +5,"状态错误"),
    /***用户取消相关操作****/
    MERR_USER_CANCEL(MOK.errorCode +6,"用户取消相关操作"),
    /***操作时间过期****/
    MERR_EXPIRED(MOK.errorCode +7,"操作时间过期"),
    /***用户暂停操作****/
    MERR_USER_PAUSE(MOK.errorCode +8,"用户暂停操作"),
    /***缓冲上溢****/
    MERR_BUFFER_OVERFLOW(MOK.errorCode +9,"缓冲上溢"),
    /***缓冲下溢****/
    MERR_BUFFER_UNDERFLOW(MOK.errorCode +10,"缓冲下溢"),
    /***存贮空间不足****/
    MERR_NO_DISKSPACE(MOK.errorCode +11,"存贮空间不足"),
    /***组件不存在****/
    MERR_COMPONENT_NOT_EXIST(MOK.errorCode +12,"组件不存在"),
    /***全局数据不存在****/
    MERR_GLOBAL_DATA_NOT_EXIST(MOK.errorCode +13,"全局数据不存在"),

    //图像处理
    /***暂未用到****/
    MERRP_IMGCODEC(MOK.errorCode +14,"暂未用到"),
    //文件操作
    /***暂未用到****/
    MERR_FILE_GENERAL(MOK.errorCode +15,"暂未用到"),

    /***无效的APP_ID****/
    MERR_FSDK_INVALID_APP_ID(0x7001,"无效的APP_ID"),

    /**
     * The codes from here on are literal hex values, not offsets. Reordering or inserting
     * constants therefore leaves their numbers unchanged, whereas the offset-based codes above
     * depend only on MOK's value.
     */
    MERR_FSDK_INVALID_SDK_ID(0x7002,"/无效的SDK_KEY"),

    /***APP_ID和SDK_KEY不匹配****/
    MERR_FSDK_INVALID_ID_PAIR(0x7003,"APP_ID和SDK_KEY不匹配"),

    /***SDK_KEY和使用的SDK不匹配（注意：调用初始化引擎接口时请确认激活接口传入的参数并重新激活）****/
    MERR_FSDK_MISMATCH_ID_AND_SDK(0x7004,"SDK_KEY和使用的SDK不匹配（注意：调用初始化引擎接口时请确认激活接口传入的参数并重新激活"),

    /***系统版本不被当前SDK所支持****/
    MERR_FSDK_SYSTEM_VERSION_UNSUPPORTED(0x7005,"系统版本不被当前SDK所支持"),


    /*****以下是接口返回错误码******/

    /***无效的输入内存****/
    MERR_FSDK_FR_INVALID_MEMORY_INFO(0x12001,"无效的输入内存"),

    /***无效的输入图像参数****/
    MERR_FSDK_FR_INVALID_IMAGE_INFO(0x12002,"无效的输入图像参数"),

    /***无效的脸部信息****/
    MERR_FSDK_FR_INVALID_FACE_INFO(0x12003,"无效的脸部信息"),

    /***当前设备无GPU可用****/
    MERR_FSDK_FR_NO_GPU_AVAILABLE(0x12004,"当前设备无GPU可用"),

    /***待比较的两个人脸特征的版本不一致****/
    MERR_FSDK_FR_MISMATCHED_FEATURE_LEVEL(0x12005,"待比较的两个人脸特征的版本不一致"),

    /*****以下是接口返回错误码******/

    /***人脸特征检测错误未知****/
    MERR_FSDK_FACEFEATURE_UNKNOWN(0x14001,"人脸特征检测错误未知"),

    /***人脸特征检测内存错误****/
    MERR_FSDK_FACEFEATURE_MEMORY(0x14002,"人脸特征检测内存错误"),

    /***人脸特征检测格式错误****/
    MERR_FSDK_FACEFEATURE_INVALID_FORMAT(0x14003,"人脸特征检测格式错误"),

    /***人脸特征检测参数错误****/
    MERR_FSDK_FACEFEATURE_INVALID_PARAM(0x14004,"人脸特征检测参数错误"),

    /***人脸特征检测结果置信度低****/
    MERR_FSDK_FACEFEATURE_LOW_CONFIDENCE_LEVEL(0x14005,"人脸特征检测结果置信度低"),

    /***人脸特征检测结果操作过期****/
    MERR_FSDK_FACEFEATURE_EXPIRED(0x14006,"人脸特征检测结果操作过期"),

    /***人脸特征检测人脸丢失人脸特征检测结果置信度低****/
    MERR_FSDK_FACEFEATURE_MISSFACE(0x14007,"人脸特征检测人脸丢失人脸特征检测结果置信度低"),

    /***人脸特征检测没有人脸****/
    MERR_FSDK_FACEFEATURE_NO_FACE(0x14008,"人脸特征检测没有人脸"),

    /***人脸特征检测人脸信息错误****/
    MERR_FSDK_FACEFEATURE_FACEDATA(0x14009,"人脸特征检测人脸信息错误"),

    /*****以下是接口返回错误码******/

    /***Engine不支持的检测属性****/
    MERR_ASF_EX_FEATURE_UNSUPPORTED_ON_INIT(0x15001,"Engine不支持的检测属性"),

    /***需要检测的属性未初始化****/
    MERR_ASF_EX_FEATURE_UNINITED(0x15002,"需要检测的属性未初始化"),

    /***待获取的属性未在process中处理过****/
    MERR_ASF_EX_FEATURE_UNPROCESSED(0x15003,"待获取的属性未在process中处理过"),

    /***PROCESS不支持的检测属性例如FR有自己独立的处理函数****/
    MERR_ASF_EX_FEATURE_UNSUPPORTED_ON_PROCESS(0x15004,"PROCESS不支持的检测属性例如FR有自己独立的处理函数"),

    /***无效的输入图像****/
    MERR_ASF_EX_INVALID_IMAGE_INFO(0x15005,"无效的输入图像"),

    /***无效的脸部信息****/
    MERR_ASF_EX_INVALID_FACE_INFO(0x15006,"无效的脸部信息"),

    /***离线模式下可能出现的错误码****/

    /***SDK激活失败请打开读写权限****/
    MERR_ASF_ACTIVATION_FAIL(0x16001,"SDK激活失败请打开读写权限"),

    /***SDK已激活****/
    MERR_ASF_ALREADY_ACTIVATED(0x16002,"SDK已激活"),

    /***SDK未激活****/
    MERR_ASF_NOT_ACTIVATED(0x16003,"SDK未激活"),

    /***detectFaceScaleVal不支持****/
    MERR_ASF_SCALE_NOT_SUPPORT(0x16004,"detectFaceScaleVal不支持"),

    /***激活文件与SDK类型不匹配请确认使用的sdk****/
    MERR_ASF_ACTIVEFILE_SDKTYPE_MISMATCH(0x16005,"激活文件与SDK类型不匹配请确认使用的sdk"),

    /***设备不匹配****/
    MERR_ASF_DEVICE_MISMATCH(0x16006,"设备不匹配"),

    /***唯一标识不合法****/
    MERR_ASF_UNIQUE_IDENTIFIER_ILLEGAL(0x16007,"唯一标识不合法"),

    /***参数为空****/
    MERR_ASF_PARAM_NULL(0x16008,"参数为空"),

    /***版本不支持****/
    MERR_ASF_VERSION_NOT_SUPPORT(0x1600a,"版本不支持"),

    /***签名错误****/
    MERR_ASF_SIGN_ERROR(0x1600b,"签名错误"),

    /***激活信息保存异常****/
    MERR_ASF_DATABASE_ERROR(0x1600c,"激活信息保存异常"),

    /***唯一标识符校验失败****/
    MERR_ASF_UNIQUE_CHECKOUT_FAIL(0x1600d,"唯一标识符校验失败"),

    /***颜色空间不支持****/
    MERR_ASF_COLOR_SPACE_NOT_SUPPORT(0x1600e,"颜色空间不支持"),

    /***图片宽高不支持宽度需四字节对齐****/
    MERR_ASF_IMAGE_WIDTH_HEIGHT_NOT_SUPPORT(0x1600f,"图片宽高不支持宽度需四字节对齐"),

    /***android.permission.READ_PHONE_STATE权限被拒绝****/
    MERR_ASF_READ_PHONE_STATE_DENIED(0x16010,"android.permission.READ_PHONE_STATE权限被拒绝"),

    /***激活数据被破坏请删除激活文件重新进行激活****/
    MERR_ASF_ACTIVATION_DATA_DESTROYED(0x16011,"激活数据被破坏请删除激活文件重新进行激活"),

    /***服务端未知错误****/
    MERR_ASF_SERVER_UNKNOWN_ERROR(0x16012,"服务端未知错误"),

    /***android.permission.INTERNET权限被拒绝****/
    MERR_ASF_INTERNET_DENIED(0x16013,"android.permission.INTERNET权限被拒绝"),

    /***激活文件与SDK版本不匹配请重新激活****/
    MERR_ASF_ACTIVEFILE_SDK_MISMATCH(0x16014,"激活文件与SDK版本不匹配请重新激活"),

    /***设备信息太少不足以生成设备指纹****/
    MERR_ASF_DEVICEINFO_LESS(0x16015,"设备信息太少不足以生成设备指纹"),

    /***客户端时间与服务器时间（即北京时间）前后相差在30分钟以上****/
    MERR_ASF_LOCAL_TIME_NOT_CALIBRATED(0x16016,"客户端时间与服务器时间（即北京时间前后相差在30分钟以上"),

    /***数据校验异常****/
    MERR_ASF_APPID_DATA_DECRYPT(0x16017,"数据校验异常"),

    /***传入的APP_ID和AppKey与使用的SDK版本不一致****/
    MERR_ASF_APPID_APPKEY_SDK_MISMATCH(0x16018,"传入的APP_ID和AppKey与使用的SDK版本不一致"),

    /***短时间大量请求会被禁止请求30分钟之后解封****/
    MERR_ASF_NO_REQUEST(0x16019,"短时间大量请求会被禁止请求30分钟之后解封"),

    /***激活文件不存在****/
    MERR_ASF_ACTIVE_FILE_NO_EXIST(0x1601a,"激活文件不存在"),

    /***当前设备时间不正确请调整设备时间****/
    MERR_ASF_CURRENT_DEVICE_TIME_INCORRECT(0x1601b,"当前设备时间不正确请调整设备时间"),

    /***检测模型不支持请查看对应接口说明使用当前支持的检测模型****/
    MERR_ASF_DETECT_MODEL_UNSUPPORTED(0x1601c,"检测模型不支持请查看对应接口说明使用当前支持的检测模型"),

    /***在线模式下可能出现的错误码****/

    /***无法解析主机地址****/
    MERR_ASF_NETWORK_COULDNT_RESOLVE_HOST(0x17001,"无法解析主机地址"),

    /***无法连接服务器****/
    MERR_ASF_NETWORK_COULDNT_CONNECT_SERVER(0x17002,"无法连接服务器"),

    /***网络连接超时****/
    MERR_ASF_NETWORK_CONNECT_TIMEOUT(0x17003,"网络连接超时"),

    /***网络未知错误****/
    MERR_ASF_NETWORK_UNKNOWN_ERROR(0x17004,"网络未知错误"),

    /***激活服务器错误码定义16进制****/

    /***无法连接激活服务器****/
    MERR_ASF_ACTIVEKEY_COULDNT_CONNECT_SERVER(0x18001,"无法连接激活服务器"),

    /***服务器系统错误****/
    MERR_ASF_ACTIVEKEY_SERVER_SYSTEM_ERROR(0x18002,"服务器系统错误"),

    /***请求参数错误****/
    MERR_ASF_ACTIVEKEY_POST_PARM_ERROR(0x18003,"请求参数错误"),

    /***ACTIVE_KEY与APP_ID、SDK_KEY不匹配****/
    MERR_ASF_ACTIVEKEY_PARM_MISMATCH(0x18004,"ACTIVE_KEY与APP_ID、SDK_KEY不匹配"),

    /***ACTIVE_KEY已经被使用****/
    MERR_ASF_ACTIVEKEY_ACTIVEKEY_ACTIVATED(0x18005,"ACTIVE_KEY已经被使用"),

    /***ACTIVE_KEY信息异常****/
    MERR_ASF_ACTIVEKEY_ACTIVEKEY_FORMAT_ERROR(0x18006,"ACTIVE_KEY信息异常"),

    /***ACTIVE_KEY与APP_ID不匹配****/
    MERR_ASF_ACTIVEKEY_APPID_PARM_MISMATCH(0x18007,"ACTIVE_KEY与APP_ID不匹配"),

    /***SDK与激活文件版本不匹配****/
    MERR_ASF_ACTIVEKEY_SDK_FILE_MISMATCH(0x18008,"SDK与激活文件版本不匹配"),

    /***ACTIVE_KEY已过期****/
    MERR_ASF_ACTIVEKEY_EXPIRED(0x18009,"ACTIVE_KEY已过期"),

    /***离线授权相关错误码定义****/

    /***离线授权文件不存在或无读写权限****/
    MERR_ASF_LICENSE_FILE_NOT_EXIST(0x19001,"离线授权文件不存在或无读写权限"),

    /***离线授权文件已损坏****/
    MERR_ASF_LICENSE_FILE_DATA_DESTROYED(0x19002,"离线授权文件已损坏"),

    /***离线授权文件与SDK版本不匹配****/
    MERR_ASF_LICENSE_FILE_SDK_MISMATCH(0x19003,"离线授权文件与SDK版本不匹配"),

    /***离线授权文件与SDK信息不匹配****/
    MERR_ASF_LICENSE_FILEINFO_SDKINFO_MISMATCH(0x19004,"离线授权文件与SDK信息不匹配"),

    /***离线授权文件与设备指纹不匹配****/
    MERR_ASF_LICENSE_FILE_FINGERPRINT_MISMATCH(0x19005,"离线授权文件与设备指纹不匹配"),

    /***离线授权文件已过期****/
    MERR_ASF_LICENSE_FILE_EXPIRED(0x19006,"离线授权文件已过期"),

    /***离线授权文件不可用本地原有激活文件可继续使用****/
    MERR_ASF_LOCAL_EXIST_USEFUL_ACTIVE_FILE(0x19007,"离线授权文件不可用本地原有激活文件可继续使用"),

    /***离线授权文件版本过低请使用新版本激活助手重新进行离线激活****/
    MERR_ASF_LICENSE_FILE_VERSION_TOO_LOW(0x19008,"离线授权文件版本过低请使用新版本激活助手重新进行离线激活"),




    /*****人脸查找****/

    /***人脸列表为空****/
    MERR_ASF_SEARCH_EMPTY(0x25001,"人脸列表为空"),

    /***人脸不存在****/
    MERR_ASF_SEARCH_NO_EXIST(0x25002,"人脸不存在"),

    /***特征值长度不匹配****/
    MERR_ASF_SEARCH_FEATURE_SIZE_MISMATCH(0x25003,"特征值长度不匹配"),

    /***相似度异常****/
    MERR_ASF_SEARCH_LOW_CONFIDENCE(0x25004,"相似度异常");
    /**
     * The numeric code compared against the caller's value in getInstance; each constant's value
     * is set once by the constructor.
     */
    public int errorCode;
    /**
     * The text getInstance hands back for a matching code.
     */
    public String errorMsg;
    /**
     * Called once per constant as the enum class initialises, with the arguments listed in that
     * constant's declaration.
     */
    ArcErrorCode(int code,String msg){
        this.errorCode=code;
        errorMsg=msg;
    }

    /**
     * Returns the message text, not a constant, by scanning values() in declaration order. If two
     * constants ever shared a code, the one declared first would win. For example,
     * getInstance(0x16002) returns "SDK已激活". getInstance(0x16009) matches nothing, because the
     * list jumps from 0x16008 to 0x1600a, so it falls through to the default.
     */
    public static String getInstance(int code){
        // values() returns a fresh array on every call, so each lookup costs a linear pass over
        // all constants.
        for(ArcErrorCode errorCode:values()){
            if(code==errorCode.errorCode){
                return errorCode.errorMsg;
            }
        }
        // Any code with no matching constant, including negative values or codes from other
        // subsystems, yields this generic message rather than null.
        return "未知异常";
    }

}
