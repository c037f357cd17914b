/*
 * Base for device SDKs: it shares a card reader thread and a single-thread executor that runs
 * queued tasks one at a time, in order.
 */
package com.quarelor.comm.presenter.devsdk;

import com.quarelor.comm.presenter.devsdk.card.SimpleCardReadRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ADevSDK implements DevSDKImpl {
    SimpleCardReadRunnable mReaderThread;
    ExecutorService executorService = Executors.newSingleThreadExecutor();
}
