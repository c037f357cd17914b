/*
 * Acts as a process-wide singleton that forwards token generation and checking to an
 * implementation supplied through initInvokeToken. Until one is set, the generate and consume
 * calls return an empty string and checkInvokeToken returns false, so every check fails instead of
 * throwing.
 */
package com.tencent.wmpf.app;

import com.tencent.wmpf.cli.task.IInvokeToken;

/**
 * 用于生成校验WMPFCliSDK 与 WMPFApp 调用上下文是否合法的 InvokeToken
 */
public class WMPFInvokeToken implements IInvokeToken {
    public static WMPFInvokeToken INSTANCE = new WMPFInvokeToken();

    /**
     * Replaced on each initInvokeToken call; null means no implementation is installed yet.
     */
    private IInvokeToken IMPL = null;

    public void initInvokeToken(IInvokeToken invokeToken) {
        IMPL = invokeToken;
    }

    @Override
    public String genPkgToken(String pkg) {
        if (IMPL == null) {
            return "";
        } else {
            return IMPL.genPkgToken(pkg);
        }
    }

    @Override
    public String consumePkgToken(String pkgToken) {
        if (IMPL == null) {
            return "";
        } else {
            return IMPL.consumePkgToken(pkgToken);
        }
    }

    @Override
    public String genInvokeToken(int uid) {
        if (IMPL == null) {
            return "";
        } else {
            return IMPL.genInvokeToken(uid);
        }
    }

    @Override
    public boolean checkInvokeToken(String token, int uid) {
        if (IMPL == null) {
            return false;
        } else {
            return IMPL.checkInvokeToken(token, uid);
        }
    }
}
