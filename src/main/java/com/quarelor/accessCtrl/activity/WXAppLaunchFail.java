/*
 * Callback for reporting that launching the mini program failed.
 */
package com.quarelor.accessCtrl.activity;

public interface WXAppLaunchFail {
    void onFail();
}
