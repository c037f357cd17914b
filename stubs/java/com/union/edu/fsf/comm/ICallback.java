/*
 * Stand-in for the download library's callback (not served by any registry): told once when a
 * FileDownload job ends.
 */
package com.union.edu.fsf.comm;

public interface ICallback {
    void callback(CallBackInfo callBackInfo);
}
