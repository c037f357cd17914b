/*
 * Binds the runtime-preload call to its request and response types. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.tencent.wmpf.cli.task;

import androidx.annotation.Keep;

import com.tencent.wmpf.proto.WMPFPreloadRuntimeRequest;
import com.tencent.wmpf.proto.WMPFPreloadRuntimeResponse;

@Keep
public class IPCInvokerTask_PreloadRuntime extends
    WMPFAsyncInvokeTask<IPCInvokerTask_PreloadRuntime,
        WMPFPreloadRuntimeRequest,
        WMPFPreloadRuntimeResponse> {

}
