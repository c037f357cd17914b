/*
 * Wraps an IPC result callback so that each response carries the request timestamp and the
 * round-trip time is logged before the response goes to the wrapped callback. setReqTimestamp must
 * run before the response arrives, or the default -1 is stamped and no time is computed.
 */
package com.tencent.wmpf.cli.task;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.tools.Log;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

public class IPCInvokeCallbackDelegate<ResultType extends WMPFResponse> implements
    IPCInvokeCallback<ResultType> {
  private static final String TAG = "WMPF.CLI.IPCInvokeCallbackDelegate";
  private IPCInvokeCallback<ResultType> impl;
  private long invokeTimestamp = -1;

  IPCInvokeCallbackDelegate(IPCInvokeCallback<ResultType> impl) {
    this.impl = impl;
  }

  @Override
  public void onCallback(ResultType resp) {
    // The timestamp is stamped even when it is -1, and resp and its baseResponse must be non-null
    // here.
    resp.baseResponse.reqTimestamp = invokeTimestamp;
    if (invokeTimestamp >= 0) {
      long sumTimeCost = System.currentTimeMillis() - invokeTimestamp;
      Log.i(TAG, "onCallback: resp [%s] time cost = [%d]ms",resp.getClass().getCanonicalName(), sumTimeCost);
    } else {
      Log.i(TAG, "onCallback: resp [%s] aar is unsupported to compute time cost", resp.getClass().getCanonicalName());
    }
    impl.onCallback(resp);
  }

  public void setReqTimestamp(long timestamp) {
    invokeTimestamp = timestamp;
  }
}
