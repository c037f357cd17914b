/*
 * Stand-in for the download library's progress report (not served by any registry): says whether
 * a FileDownload job finished.
 */
package com.union.edu.fsf.comm;

public class CallBackInfo {
    private final boolean completed;

    public CallBackInfo(boolean completed) {
        this.completed = completed;
    }

    public boolean getCompleted() {
        return completed;
    }
}
