/*
 * Declares the async deauthorize task and its error codes. NONE and SYS carry explicit values,
 * while the other constants take their values from their position.
 */
package com.tencent.wmpf.cli.task;

import androidx.annotation.Keep;

import com.tencent.wmpf.proto.WMPFDeauthorizeRequest;
import com.tencent.wmpf.proto.WMPFDeauthorizeResponse;

@Keep
public class IPCInvokerTask_Deauthorize extends
    WMPFAsyncInvokeTask<IPCInvokerTask_Deauthorize,
        WMPFDeauthorizeRequest,
        WMPFDeauthorizeResponse> {
  public enum Err {
    NONE(0), // success
    SYS(-1),
    START_QRCODE_UI,
    QRCODE_TO_CODE,
    JSLOGIN
    ;
    /**
     * hint stays null for every current constant, because none of them uses the String
     * constructor.
     */
    public String hint;
    public int value;

    private static final int ERR_BASE = 10000;

    Err(String hint) {
      // The value comes from the ordinal, so START_QRCODE_UI, at ordinal 2, gets 10000 + 2 =
      // 10002. Inserting or reordering constants shifts these codes.
      this.value = ERR_BASE + ordinal();
      this.hint = hint;
    }

    Err() {
      this.value = ERR_BASE + ordinal();
    }

    Err(int value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return name() + "(" + value + ")";
    }
  }
}
