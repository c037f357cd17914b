/*
 * Base class for sync IPC tasks: invoke forwards to the implementation registered in TaskImpl for
 * the subclass's own class, and returns null when none is registered.
 */
package com.tencent.wmpf.cli.task;

import com.tencent.mm.ipcinvoker.IPCSyncInvokeTask;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

public class WMPFSyncInvokeTask<T extends IPCSyncInvokeTask<InputType, ResultType>, InputType extends WMPFRequest, ResultType extends WMPFResponse>
  implements IPCSyncInvokeTask<InputType, ResultType> {
  private Class<T> tClass;
  protected WMPFSyncInvokeTask() {
    // getClass gives the runtime subclass, so each subclass is looked up under its own class.
    tClass = (Class<T>)getClass();
  }
  @Override
  public ResultType invoke(InputType data) {
    return TaskImpl.invoke(tClass, data);
  }

}
