/*
 * Starts an update download: the data is marked downloading and a start toast is shown on the
 * calling thread, then a ThreadHelper task copies the url's stream into name.apk in the external
 * files folder, clears the flag and posts a done or failed toast back to the UI thread.
 */
package com.tormevex.appupdate;

import android.app.Activity;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the update file to the app's external files folder on a worker thread; the data is
 * marked downloading until it ends.
 */
public class AppDownload {
    private Activity activity;
    private AppDData data;

    public AppDownload(Activity activity, AppDData data) {
        this.activity = activity;
        this.data = data;
    }

    public void startDownload() {
        data.setDownloading(true);
        ToastUtils.show(activity, "开始下载");
        // The path is fixed before the task runs; FileOutputStream overwrites any existing file of
        // that name.
        final File dest = new File(activity.getExternalFilesDir(null), data.getName() + ".apk");
        ThreadHelper.run(new Runnable() {
            @Override
            public void run() {
                String msg = "下载完成";
                try {
                    InputStream in = new URL(data.getUrl()).openStream();
                    OutputStream out = new FileOutputStream(dest);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    msg = "下载失败";
                }
                // Cleared after either outcome, so isDownloading turns false after a finished copy
                // or any exception.
                data.setDownloading(false);
                final String result = msg;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, result);
                    }
                });
            }
        });
    }
}
