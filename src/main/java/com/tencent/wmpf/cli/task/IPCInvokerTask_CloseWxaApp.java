/*
 * Binds the close-app call to its request and response types. @Keep keeps the class through code
 * shrinking.
 */
package com.tencent.wmpf.cli.task;

import androidx.annotation.Keep;

import com.tencent.wmpf.proto.WMPFCloseWxaAppRequest;
import com.tencent.wmpf.proto.WMPFCloseWxaAppResponse;

@Keep
public class IPCInvokerTask_CloseWxaApp extends
    WMPFAsyncInvokeTask<IPCInvokerTask_CloseWxaApp,
        WMPFCloseWxaAppRequest,
        WMPFCloseWxaAppResponse> {

}
