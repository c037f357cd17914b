package com.tencent.wmpf.cli.task.pb;

import com.tencent.wmpf.cli.task.TaskError;
import com.tencent.wmpf.proto.WMPFBaseResponse;

public class WMPFBaseResponseHelper {
    /**
     * A new result header carrying the error's type, code and message.
     */
    public static WMPFBaseResponse checked(TaskError taskError) {
        WMPFBaseResponse baseResponse = new WMPFBaseResponse();
        baseResponse.errType = taskError.errType;
        baseResponse.errCode = taskError.errCode;
        baseResponse.errMsg = taskError.errMsg;
        return baseResponse;
    }
}
