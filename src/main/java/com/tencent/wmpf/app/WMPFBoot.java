/*
 * Stores the application context for static access and starts the IPC invoker with a delegate that
 * registers two IPC services. One is keyed by this app's own package name, which is its main
 * process name, and one by the WMPF process name. init must run before getAppContext is used
 * elsewhere here, because the context field stays null until then.
 */
package com.tencent.wmpf.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mm.ipcinvoker.BaseIPCService;
import com.tencent.mm.ipcinvoker.IPCInvokerBoot;
import com.tencent.mm.ipcinvoker.activate.DefaultInitDelegate;
import com.tencent.mm.ipcinvoker.activate.IPCInvokerInitializer;

public class WMPFBoot {
    private static Context sApplicationContext;
    private WMPFBoot(){}

    public static Context getAppContext(){
        return sApplicationContext;
    }

    public static void init(Application application){
        // save context
        sApplicationContext = application;

        // init ipc_invoker
        IPCInvokerBoot.setup(application, new IPCInvokerInitDelegate(application));
    }


    public static class IPCInvokerInitDelegate extends DefaultInitDelegate {
        private final Context mContext;

        public IPCInvokerInitDelegate(@NonNull Context context) {
            mContext = context;
        }

        @Override
        public void onAttachServiceInfo(IPCInvokerInitializer initializer) {
            // The key must equal this service's getProcessName result, which returns the package
            // name.
            initializer.addIPCService(mContext.getPackageName(), WMPFCliMainProcessService.class);
            initializer.addIPCService(WMPFService.WMPF_SERVICE_PROCESS_NAME, WMPFService.class);
        }
    }

    public static class WMPFCliMainProcessService extends BaseIPCService {
        @Override
        public String getProcessName() {
            return getPackageName();
        }
    }
}
