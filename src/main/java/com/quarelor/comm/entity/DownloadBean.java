/*
 * Pairs a download URL with a path; both are set once in the constructor and only read afterwards.
 */
package com.quarelor.comm.entity;

public class DownloadBean {
    private String mUrl;
    private String mPath;

    public DownloadBean(String url, String path) {
        mUrl = url;
        mPath = path;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPath() {
        return mPath;
    }

}
