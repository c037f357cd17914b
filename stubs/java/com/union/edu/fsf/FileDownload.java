/*
 * Stand-in for the download library's FileDownload (not served by any registry). siteFileFetch
 * really downloads: on its own thread it GETs the URL (HTTP or HTTPS, through the JVM's default
 * TLS setup) into the temp file, moves it to saveDir/fileName and reports the result once through
 * the callback. The thread count is accepted and a single connection is used.
 */
package com.union.edu.fsf;

import com.union.edu.fsf.comm.CallBackInfo;
import com.union.edu.fsf.comm.ICallback;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileDownload {

    public void siteFileFetch(final String url, final String saveDir, final String tempPath,
                              final String fileName, int threadCount, final ICallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(saveDir, fileName);
                File temp = new File(tempPath);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + code + " for " + url);
                    }
                    if (temp.getParentFile() != null) temp.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = Files.newOutputStream(temp.toPath())) {
                        in.transferTo(out);
                    }
                    target.getParentFile().mkdirs();
                    Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    callback.callback(new CallBackInfo(true));
                } catch (Exception e) {
                    System.err.println("FileDownload: " + e);
                    temp.delete();
                    callback.callback(new CallBackInfo(false));
                }
            }
        }, "FileDownload").start();
    }
}
