/*
 * Declares the async task that pairs a car WeChat login request with its response. All behaviour
 * comes from WMPFAsyncInvokeTask.
 */
package com.tencent.wmpf.cli.task;

import androidx.annotation.Keep;

import com.tencent.wmpf.proto.WMPFLoginByCarWeChatRequest;
import com.tencent.wmpf.proto.WMPFLoginByCarWeChatResponse;

@Keep
public class IPCInvokerTask_AuthorizeByCarWeChat extends
    WMPFAsyncInvokeTask<IPCInvokerTask_AuthorizeByCarWeChat,
        WMPFLoginByCarWeChatRequest,
        WMPFLoginByCarWeChatResponse> {

}
