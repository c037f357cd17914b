/*
 * Describes a task failure as an error type, a numeric code and a message, and predefines the
 * shared instances that task dispatch returns to callers. errType holds one of the ErrType_
 * values. OK and FAIL use codes 0 and -1, and the other instances use codes from 10002 upward.
 */
package com.tencent.wmpf.cli.task;

import androidx.annotation.NonNull;

public class TaskError {
  /**
   * These are the categories stored in errType. The instances below pass raw numbers, so 1 means
   * ErrType_NORMAL and 2 means ErrType_WMPF.
   */
  public static final int ErrType_OK = 0;
  public static final int ErrType_NORMAL = 1;
  public static final int ErrType_WMPF = 2;
  public static final int ErrType_WMPF_SERVER = 3;
  public static final int ErrType_WXPAY = 4;


  /**
   * OK is the only predefined instance whose errType is ErrType_OK.
   */
  public static final TaskError OK = new TaskError(0, 0, "ok");
  public static final TaskError FAIL = new TaskError(2, -1, "internal error");
  @Deprecated
  public static final TaskError START_QRCODE_UI = new TaskError(1, 10002, "duplicate request");
  @Deprecated
  public static final TaskError QRCODE_TO_CODE = new TaskError(1, 10003, "may be missing permissions");
  @Deprecated
  public static final TaskError AUTHORZIE_LOGIN = new TaskError(1, 10004, "may be missing app permissions");
  public static final TaskError NO_AUTHORIZE = new TaskError(1, 10005, "no authorize");
  public static final TaskError NO_ACTIVATE = new TaskError(1, 10006, "inactive");
  /**
   * TaskImpl.invoke returns INVALID_DATA when checkArgsValid rejects the request and NOT_SUPPORT
   * when no suitable implementation is registered.
   */
  public static final TaskError INVALID_DATA = new TaskError(1, 10007, "invalid data");
  public static final TaskError NOT_SUPPORT = new TaskError(1, 10008, "not support");
  /**
   * TaskImpl.invoke returns this when checkInvokeToken rejects the request's token for the calling
   * uid.
   */
  public static final TaskError ERR_INVOKE_TOKEN = new TaskError(1, 10010, "inactive or expired");
  public static final TaskError CANCEL = new TaskError(1, 10011, "user cancel");
  public static final TaskError ACTIVATE_FAIL = new TaskError(2, 10012, "activate device fail");
  public static final TaskError TIME_OUT = new TaskError(2, 10013, "request timeout");
  public static final TaskError ACTIVATE_FAIL_ERR_SIGNAUTRE_0 = new TaskError(1, 10014, "signature err 0");
  public static final TaskError ACTIVATE_FAIL_ERR_SIGNAUTRE_1 = new TaskError(1, 10015, "signature err 1");
  public static final TaskError ACTIVATE_FAIL_ERR_SIGNAUTRE_DECODE_FAIL = new TaskError(1, 10016, "signature err: decode fail");
  public static final TaskError ACTIVATE_FAIL_ERR_DEVICE_ID = new TaskError(1, 10017, "device id not registered");
  public static final TaskError ACTIVATE_FAIL_ERR_IOT_FAIL = new TaskError(1, 10018, "iot not activate");
  // 前装微信登录错误码
  public static final TaskError AUTH_ERR_USER_CANCEL = new TaskError(1, 100019, "user cancel");
  public static final TaskError AUTH_ERR_USER_DENIED = new TaskError(1, 100020, "user denied");
  public static final TaskError AUTH_ERR_USER_OTHERS = new TaskError(1, 100021, "others");
  public static final TaskError AUTH_ERR_NOT_SUPPORT = new TaskError(1, 100022, "car wechat not support");
  public static final TaskError AUTH_ERR_HOST_APPID_CHECK_FAIL = new TaskError(1, 100023, "hostAppId check fail");



  public int errType;
  public int errCode;
  public String errMsg;

  /**
   * The arguments are stored as given, and nothing checks that errType is one of the ErrType_
   * values.
   */
  public TaskError(int errType, int errCode, String errMsg) {
    this.errType = errType;
    this.errCode = errCode;
    this.errMsg = errMsg;
  }

  @NonNull
  @Override
  public String toString() {
    return "TaskError{" +
        "errType=" + errType +
        ", errCode=" + errCode +
        ", errMsg=" + errMsg +
        '}';
  }
}
