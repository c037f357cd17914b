/*
 * Binds the device-activation call to its request and response types. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.tencent.wmpf.cli.task;

import androidx.annotation.Keep;

import com.tencent.wmpf.proto.WMPFActivateDeviceRequest;
import com.tencent.wmpf.proto.WMPFActivateDeviceResponse;

@Keep
public class IPCInvokerTask_ActivateDevice extends
    WMPFAsyncInvokeTask<IPCInvokerTask_ActivateDevice,
        WMPFActivateDeviceRequest,
        WMPFActivateDeviceResponse> {

}
