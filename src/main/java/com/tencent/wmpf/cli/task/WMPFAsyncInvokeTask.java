package com.tencent.wmpf.cli.task;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCInvoker;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.app.WMPFService;
import com.tencent.wmpf.cli.task.pb.WMPFBaseResponseHelper;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A call the client sends to the WMPF host. In the host process invoke hands the request to
 * TaskImpl, which runs the implementation registered for the task class (its onInvoke).
 */
public class WMPFAsyncInvokeTask<T extends IPCAsyncInvokeTask<InputType, ResultType>, InputType extends WMPFRequest, ResultType extends WMPFResponse>
    implements IPCAsyncInvokeTask<InputType, ResultType> {

  /**
   * Client side: sends data to the host process; the reply comes back through callback.
   */
  public static <InputType extends WMPFRequest, ResultType extends WMPFResponse>
  void invokeAsync(InputType data, Class<? extends WMPFAsyncInvokeTask<?, InputType, ResultType>> task,
                   IPCInvokeCallback<ResultType> callback) {
    IPCInvokeCallbackDelegate<ResultType> delegate = new IPCInvokeCallbackDelegate<>(callback);
    delegate.setReqTimestamp(data.baseRequest.invokeTimestamp);
    IPCInvoker.invokeAsync(WMPFService.WMPF_SERVICE_PROCESS_NAME, data, task, delegate);
  }

  @Override
  public void invoke(InputType data, IPCInvokeCallback<ResultType> callback) {
    TaskImpl.invoke(this, data, callback);
  }

  public boolean checkArgsValid(InputType data) {
    return data != null && data.baseRequest != null;
  }

  public boolean checkInvokeToken(String invokeToken, int uid) {
    return WMPFInvokeToken.INSTANCE.checkInvokeToken(invokeToken, uid);
  }

  /**
   * Host side: the registered implementation answers here. Unimplemented calls answer NOT_SUPPORT.
   */
  public void onInvoke(InputType data, IPCInvokeCallback<ResultType> callback) {
    ResultType result = createResult();
    result.baseResponse = WMPFBaseResponseHelper.checked(TaskError.NOT_SUPPORT);
    callback.onCallback(result);
  }

  /**
   * A new, empty response of the type named by the third generic argument.
   */
  @SuppressWarnings("unchecked")
  public ResultType createResult() {
    Class<?> cls = getClass();
    while (cls.getSuperclass() != WMPFAsyncInvokeTask.class) {
      cls = cls.getSuperclass();
    }
    Type resultType = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[2];
    try {
      return (ResultType) ((Class<?>) resultType).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
