/*
 * Defines the JSON keys and default values for the global configuration given to the
 * init-global-config async task. It also builds that default configuration as a JSON string.
 * getDefaultConfigJson puts one entry per default setting into a map and serializes it, so callers
 * get a full baseline and can override it key by key.
 */
package com.tencent.wmpf.cli.task;

import androidx.annotation.Keep;

import com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigResponse;

import java.util.HashMap;

import org.json.JSONObject;

@Keep
public class IPCInvokerTask_InitGlobalConfig extends
        WMPFAsyncInvokeTask<IPCInvokerTask_InitGlobalConfig,
                WMPFInitGlobalConfigRequest,
                WMPFInitGlobalConfigResponse> {
  // 默认注入值的读取参数
  // ui相关的缩放
  public static final String UI_ZOOM = "uiZoom";

  public static final String PRESENTATION_BACKGROUND_ALIVE_TIME = "presentationBackgroundAliveTime";
  /**
   * The value is in milliseconds: 2 * 1000L = 2000, narrowed to int.
   */
  public static final int PRESENTATION_BACKGROUND_ALIVE_TIME_DEFAULT = (int) (2 * 1000L);
  /**
   * 关闭按钮处理类型
   */
  public static final String CloseButtonActionType = "closeButtonActionType";
  /**
   * These are the values for the closeButtonActionType key, and the default JSON uses
   * TYPE_CLOSE_OR_LOGOUT (1).
   */
  public static final int TYPE_NULL = 0;             // 0, 无，业务方处理
  public static final int TYPE_CLOSE_OR_LOGOUT = 1;  // 1, 友好提示，直接关闭
  public static final int TYPE_LOGOUT = 2;           // 2, 友好提示，确认后登出
  public static final int TYPE_CLOSE = 3;            // 3, 直接关闭
  /**
   * 启动器页面右上角胶囊功能按钮兼容模式缩放比例
   * 默认1.0
   */
  public static final String CAPSULE_COMPAT_MODE_SCALE = "capsuleCompatModeScale";
  public final static String CAPSULE_SCALE = "capsuleScale";
  public final static String USB_CAMERA_NAME = "usbCameraName";
  public final static String USB_CAMERA_PRODUCT_ID = "usbCameraProductId";
  public final static String USB_CAMERA_VENDOR_ID = "usbCameraVendorId";
  public final static String USB_CAMERA_SERIAL_NUMBER = "usbSerialNumber";
  public final static String USB_CAMERA_ROTATION_ANGLE = "usbCameraRotationAngle";
  public final static String USB_CAMERA_PUSH_FLIP = "usbCameraPushFlip";
  /**
   * This is the shared default scale for uiZoom, capsuleCompatModeScale and capsuleScale.
   */
  public static final float ZOOM_DEFAULT = 1.0f;

  public static final String SKYLINE = "skyline";
  public static final String WEBVIEW = "webview";
  public static final String DEFAULT_RENDERER = "defaultRenderer";

  /**
   * This is the default USB device path written under usbCameraName.
   */
  public static final String DEFAULT_USB_NAME = "/dev/bus/usb/002/007";
  public static final String DEFAULT_USB_CAMERA_SERIALNUMBER = "";
  public static final int DEFAULT_USB_CAMERA_ROTATION_ANGLE = 0;
  public static final boolean DEFAULT_USB_CAMERA_PUSH_FLIP = true;
  public static final int DEFAULT_USB_CAMERA_PRODUCT_ID = 0;
  public static final int DEFAULT_USB_CAMERA_VENDOR_ID = 0;

  /**
   * A new map and string are built on each call, so callers never share or alter one default
   * object. Because the source is a HashMap, the key order in the output is not fixed.
   */
  public static String getDefaultConfigJson() {
    HashMap<String, Object> defaultConfig = new HashMap<>();
    defaultConfig.put(UI_ZOOM, ZOOM_DEFAULT);
    defaultConfig.put(PRESENTATION_BACKGROUND_ALIVE_TIME, PRESENTATION_BACKGROUND_ALIVE_TIME_DEFAULT);
    defaultConfig.put(CloseButtonActionType, TYPE_CLOSE_OR_LOGOUT);
    defaultConfig.put(IPCInvokerTask_InitGlobalConfig.CAPSULE_COMPAT_MODE_SCALE, ZOOM_DEFAULT);
    defaultConfig.put(IPCInvokerTask_InitGlobalConfig.CAPSULE_SCALE, ZOOM_DEFAULT);
    defaultConfig.put(IPCInvokerTask_InitGlobalConfig.USB_CAMERA_NAME, DEFAULT_USB_NAME);
    defaultConfig.put(IPCInvokerTask_InitGlobalConfig.USB_CAMERA_PRODUCT_ID, DEFAULT_USB_CAMERA_PRODUCT_ID);
    defaultConfig.put(IPCInvokerTask_InitGlobalConfig.USB_CAMERA_VENDOR_ID, DEFAULT_USB_CAMERA_VENDOR_ID);
    defaultConfig.put(IPCInvokerTask_InitGlobalConfig.USB_CAMERA_SERIAL_NUMBER, DEFAULT_USB_CAMERA_SERIALNUMBER);
    defaultConfig.put(IPCInvokerTask_InitGlobalConfig.USB_CAMERA_ROTATION_ANGLE, DEFAULT_USB_CAMERA_ROTATION_ANGLE);
    defaultConfig.put(IPCInvokerTask_InitGlobalConfig.USB_CAMERA_PUSH_FLIP, DEFAULT_USB_CAMERA_PUSH_FLIP);
    // The map is serialized with org.json, so the int, float and boolean defaults become JSON
    // numbers and booleans rather than strings.
    JSONObject config = new JSONObject(defaultConfig);
    return config.toString();
  }

}
