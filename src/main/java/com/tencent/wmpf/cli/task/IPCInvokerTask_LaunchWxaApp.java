/*
 * Binds the launch-app call to its request and response types. @Keep keeps the class through code
 * shrinking.
 */
package com.tencent.wmpf.cli.task;

import androidx.annotation.Keep;

import com.tencent.wmpf.proto.WMPFLaunchWxaAppRequest;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppResponse;

@Keep
public class IPCInvokerTask_LaunchWxaApp extends
    WMPFAsyncInvokeTask<IPCInvokerTask_LaunchWxaApp,
        WMPFLaunchWxaAppRequest,
        WMPFLaunchWxaAppResponse> {

}
