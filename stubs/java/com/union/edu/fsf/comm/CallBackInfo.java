package com.union.edu.fsf.comm;

/**
 * Stand-in for the download library's progress report (not served by any registry): says whether
 * a FileDownload job finished.
 */
public class CallBackInfo {
    private final boolean completed;

    public CallBackInfo(boolean completed) {
        this.completed = completed;
    }

    public boolean getCompleted() {
        return completed;
    }
}
