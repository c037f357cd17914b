/*
 * Application class that initializes the Api singleton and MMKV and swaps the HttpsURLConnection
 * defaults for wrappers that delegate to the platform checks. It also registers a crash listener.
 * On a crash the listener zips the reported log directory to external storage and uploads the
 * archive on a background thread. It then deletes the originals, saves the crash time and
 * schedules MainActivity to start two seconds later.
 */
package com.quarelor.accessCtrl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.quarelor.accessCtrl.activity.MainActivity;
import com.quarelor.accessCtrl.tx.Api;
import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.net.request.UploadLogFileRequest;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.CrashHandler;
import com.quarelor.comm.utils.DateUtils;
import com.quarelor.comm.utils.ZipUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AppContext extends BaseAppContext {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        Api.INSTANCE.init(this);
        // MMKV must be initialized before any instance is used; the storage root path it returns
        // is printed.
        String root = MMKV.initialize(this);
        System.out.println("mmkv root: " + root);

        installSSLChecks();
        CrashHandler crashHandler = new CrashHandler(this);
        crashHandler.setOnCrashListener(new CrashHandler.OnCrashListener() {
            @Override
            public void onCrashed(Context context, String path) {
                File logFile = new File(path);
                // For a path that is not an existing directory, archiving is skipped, but the
                // crash time is still saved and the restart still scheduled.
                if (logFile.exists() && logFile.isDirectory()) {
                    // The name is the current time formatted by DateUtils, followed by the literal
                    // "000000.zip".
                    final String zipName = DateUtils.getFullDateString(System.currentTimeMillis()) + "000000.zip";
                    File zipPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                            getPackageName() + "/crash");
                    if (!zipPath.exists()) {
                        zipPath.mkdirs();
                    }
                    String zipFile = zipPath.getAbsolutePath() + "/" + zipName;
                    File[] logFiles = logFile.listFiles();
                    // Originals are deleted only when zipping succeeds, so a failed zip leaves
                    // them in place.
                    boolean success = ZipUtils.zipFiles(logFiles, zipFile);
                    if (success) {
                        File zipLog = new File(zipFile);
                        if (zipLog.exists()) {
                            // The upload is not awaited; deletion and the restart alarm go ahead
                            // at once.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    ServerClient.getInstance().
                                            uploadPublicRequest(new UploadLogFileRequest(zipLog));
                                }
                            }.start();
                        }
                        // Only the listed files are removed; the directory and the archive remain.
                        for (File file : logFiles) {
                            file.delete();
                        }
                    }
                }
                AccessSharedPreferences.getInstance().saveProperty("crash_time", System.currentTimeMillis());
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent restartIntent = new Intent(getApplicationContext(), MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application
                // context.
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        restartIntent, PendingIntent.FLAG_ONE_SHOT);
                // RTC alarm set 2000 ms ahead. RTC does not wake a sleeping device, and
                // FLAG_ONE_SHOT lets the intent fire only once.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, pendingIntent);
            }
        });
    }

    /**
     * Process-wide: new HttpsURLConnections get a socket factory and a hostname verifier that pass
     * every check to the platform's own. Any exception is swallowed, and defaults not yet replaced
     * stay as they were.
     */
    public static void installSSLChecks() {
        try {
            // A trust manager that validates certificate chains against the platform's trusted CAs
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the platform's default store of trusted CAs.
            tmf.init((KeyStore) null);
            // If the first trust manager is not an X509TrustManager, the ClassCastException is
            // caught below and nothing is installed.
            final X509TrustManager platform = (X509TrustManager) tmf.getTrustManagers()[0];
            final TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platform.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(final X509Certificate[] chain,
                                               final String authType) throws CertificateException {
                    platform.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(final X509Certificate[] chain,
                                               final String authType) throws CertificateException {
                    platform.checkServerTrusted(chain, authType);
                }
            }};

            // Install the validating trust manager
            final SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

            // A host name verifier that keeps the platform's check
            final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // The wrapper calls the verifier captured just above, which was the default before
            // replacement, so it never calls itself.
            HostnameVerifier hostsChecked = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return platformVerifier.verify(hostname, session);
                }
            };

            // Install the host verifier
            HttpsURLConnection.setDefaultHostnameVerifier(hostsChecked);
        } catch (Exception e) {
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this shutdown runs only in
        // emulated processes.
        MMKV.onExit();
    }
}
