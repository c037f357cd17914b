/*
 * Routes IPC task calls to implementations registered per task class. The setup methods store an
 * implementation under a task class in a static map, and the invoke overloads look it up at call
 * time, so setup must run before the first invoke of that task. The async path checks the
 * arguments and the caller's invoke token before handing off. It answers each failure with a fresh
 * result whose baseResponse is built from a TaskError. The sync path returns null when nothing
 * suitable is registered.
 */
package com.tencent.wmpf.cli.task;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tencent.mm.ipcinvoker.IPCAsyncInvokeTask;
import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.mm.ipcinvoker.IPCSyncInvokeTask;
import com.tencent.mm.ipcinvoker.tools.Log;
import com.tencent.wmpf.app.WMPFService;
import com.tencent.wmpf.cli.task.pb.WMPFBaseResponseHelper;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.util.HashMap;

public class TaskImpl {
  private static final String TAG = "WMPF.CLI.TaskImpl";
  /**
   * The map is keyed by exact task class, so a later setup call for the same class replaces the
   * earlier implementation. It is a plain HashMap with no synchronization.
   */
  private final static HashMap<Class<?>, Object> IMPLEMENTATIONS = new HashMap<>();
  /**
   * @exclude
   */
  public static <T extends IPCAsyncInvokeTask<InputType, ResultType>, InputType extends Parcelable, ResultType extends Parcelable>
  void setupAsyncTaskImpl(Class<T> asyncTask, Object impl) {
    IMPLEMENTATIONS.put(asyncTask, impl);
  }
  /**
   * @exclude
   */
  public static <T extends IPCSyncInvokeTask<InputType, ResultType>, InputType extends Parcelable, ResultType extends Parcelable>
  void setupSyncTaskImpl(Class<T> syncTask, Object impl) {
    IMPLEMENTATIONS.put(syncTask, impl);
  }
  /**
   * @exclude
   */
  public static <T extends WMPFAsyncInvokeTask, InputType extends WMPFRequest, ResultType extends WMPFResponse>
  void invoke(@NonNull T task, InputType data, IPCInvokeCallback<ResultType> callback) {

    // The lookup uses the runtime class, so an instance of a subclass does not find an
    // implementation registered for its parent.
    Class taskClass = task.getClass();
    Object impl = IMPLEMENTATIONS.get(taskClass);
    // isInstance also covers a missing entry. null is never an instance, so an unregistered class
    // and an implementation of the wrong type both end in NOT_SUPPORT.
    if (!taskClass.isInstance(impl)) {
      Log.e(TAG, " no suitable implementation to async invoke: %s", taskClass);
      callback(task, callback, TaskError.NOT_SUPPORT);
      return;
    }
    // Validation runs on the registered implementation, not on the task instance the caller
    // passed.
    if (!((WMPFAsyncInvokeTask)impl).checkArgsValid(data)) {
      Log.e(TAG, " invalid data to async inovke: %s", taskClass);
      callback(task, callback, TaskError.INVALID_DATA);
      return;
    }

    // data and its baseRequest must be non-null. The token is checked against the uid of the
    // current IPC caller, as WMPFService reports it.
    String compareInvokeToken = data.baseRequest.clientInvokeToken;
    boolean compareInvokeTokenSuc = ((WMPFAsyncInvokeTask)impl).checkInvokeToken(compareInvokeToken, WMPFService.getIPCThreadLocalCallingUid());
    if (!compareInvokeTokenSuc) {
      callback(task, callback, TaskError.ERR_INVOKE_TOKEN);
      return;
    }
    // A value of -1 means the calling side set no timestamp, so elapsed time is logged only for a
    // real timestamp.
    long reqTimestamp = data.baseRequest.invokeTimestamp;
    if (reqTimestamp != -1) {
      long sumTimeCost = System.currentTimeMillis() - reqTimestamp;
      Log.i(TAG, "invoke [%s]: timeCost = [%d]ms", data.getClass().getCanonicalName(), sumTimeCost);
    } else {
      Log.i(TAG, "invoke [%s]: aar is unsupported to compute time cost", data.getClass().getCanonicalName());
    }
    ((WMPFAsyncInvokeTask)impl).onInvoke(data, callback);
  }

  private static <ResultType extends WMPFResponse>
  void callback(@NonNull WMPFAsyncInvokeTask task, IPCInvokeCallback<ResultType> callback, TaskError taskError) {
    // The result object comes from the task that was passed in. If createResult returns null, the
    // callback is never called, so the caller gets no answer.
    ResultType result = (ResultType)task.createResult();
    if (result == null) {
      Log.e(TAG, "result is null, return");
      return;
    }
    Log.w(TAG, "callback: task=[%s],taskError=[%s]", task.getClass().getSimpleName(), taskError.toString());
    // Any baseResponse set by createResult is replaced with one built from taskError.
    result.baseResponse = WMPFBaseResponseHelper.checked(taskError);
    callback.onCallback(result);
  }
  /**
   * @exclude
   */
  public static <T extends IPCSyncInvokeTask<InputType, ResultType>, InputType extends WMPFRequest, ResultType extends WMPFResponse>
  ResultType invoke(@NonNull Class<T> taskClass, InputType data) {
    Object impl = IMPLEMENTATIONS.get(taskClass);
    if (!taskClass.isInstance(impl)) {
      Log.e(TAG, " no suitable implementation to sync invoke: %s", taskClass);
      return null;
    }
    // Sync calls skip the argument and token checks that the async path performs.
    return ((T)impl).invoke(data);
  }
}
