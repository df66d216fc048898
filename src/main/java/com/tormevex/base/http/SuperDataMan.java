package com.tormevex.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.XiaoYouLog;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the data managers: preferences kept in the application's "tbook_prefs", and API
 * requests sent as a form POST on a worker thread, whose results reach the listener on the
 * main thread.
 */
public class SuperDataMan {

    /**
     * Outcome of a handle(...) request. By default both outcomes end in afterAllFinished on the
     * main thread, with the response read as JSON (empty after a failure).
     */
    public abstract static class HttpHandleListener implements com.tormevex.base.http.HttpHandleListener {

        @Override
        public void onComplete(String requestUrl, DownloadResponse downloadResponse, String result) {
            // This runs on the download thread; finish moves afterAllFinished to the main thread.
            finish(result);
        }

        @Override
        public void onFail(String requestUrl, String reason) {
            // A failure passes null, which HttpResponseObject turns into an empty JSON object.
            finish(null);
        }

        public void afterAllFinished(HttpResponseObject responseObject) {
        }

        private void finish(final String result) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    afterAllFinished(new HttpResponseObject(result));
                }
            });
        }
    }

    static void runOnMain(Runnable runnable) {
        // post always queues the runnable, so it runs later, never inline, even when called on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static SharedPreferences getPrefs() {
        // Every pref key shares this one file. ETApplication.getInstance() must already return the
        // application.
        return ETApplication.getInstance().getSharedPreferences("tbook_prefs", Context.MODE_PRIVATE);
    }

    public static String getPref(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static int getPref(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static Long getPref(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void savePref(String key, String value) {
        // apply writes to disk in the background; a read right after still sees the new value in
        // memory.
        getPrefs().edit().putString(key, value).apply();
    }

    public static void savePref(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    /**
     * value must be non-null, because putLong unboxes it.
     */
    public static void savePref(String key, Long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    /**
     * True until the rating prompt was answered (setToMarketScores).
     */
    public static boolean canToMarketScores() {
        // An int flag: 0 or absent means not yet answered, 1 means answered.
        return getPref("to_market_scores", 0) == 0;
    }

    public static void setToMarketScores() {
        savePref("to_market_scores", 1);
    }

    /**
     * Adds the parameters every request carries besides the client ones of SwUrlGenerator.
     */
    protected void fullRequestParams(List list) {
        // This is added after the input's pairs, so a "product" in the input is sent twice, not
        // replaced.
        list.add(new BasicNameValuePair("product", UserConfig.product));
    }

    /**
     * The converted result goes to onComplete; a null result or a failed request to onFail.
     * The conversion runs on the worker thread, the listener on the main thread.
     */
    protected void handle(String url, final Object input, final HttpModuleHandleListener moduleListener, final IHttpJsonConvert iHttpJsonConvert) {
        handle(url, input, moduleListener, new HttpHandleListener() {
            @Override
            public void onComplete(String requestUrl, DownloadResponse downloadResponse, String result) {
                // convert must not touch views. If it throws, the exception leaves the download
                // thread, and neither onComplete nor onFail is called.
                final Object object = iHttpJsonConvert.convert(result);
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // null is the converter's sign of failure, reported with a fixed reason.
                        if (object == null) {
                            moduleListener.onFail(input, "result is null");
                        } else {
                            moduleListener.onComplete(input, object);
                        }
                    }
                });
            }

            @Override
            public void onFail(String requestUrl, final String reason) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // reason is empty when offline, "data is null" when the download failed,
                        // or else the exception message.
                        moduleListener.onFail(input, reason);
                    }
                });
            }
        });
    }

    /**
     * Sends url as a form POST: a List input as the pairs themselves, any other input as its
     * fields, then fullRequestParams and the SwUrlGenerator parameters. Offline, or when the
     * request fails, the listener's onFail is called.
     */
    protected void handle(final String url, Object input, HttpModuleHandleListener moduleListener, final HttpHandleListener listener) {
        // When offline, onFail runs at once on the calling thread, with an empty url and reason.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            listener.onFail("", "");
            return;
        }
        EToolLog.d("request url:" + url);
        List requestParams = new ArrayList<>();
        // A List input is taken as ready-made name/value pairs, unchecked.
        if (input instanceof List) {
            requestParams.addAll((List) input);
        } else {
            requestParams.addAll(ReflectionUtil.getPostUrlDataByReflect(input));
        }
        // Order sent: input pairs, then product, then client parameters. Duplicate names are all
        // sent.
        fullRequestParams(requestParams);
        // Built fresh per request, so generateParams adds its pairs exactly once.
        SwUrlGenerator swUrlGenerator = new SwUrlGenerator(ETApplication.getInstance());
        swUrlGenerator.generateParams();
        requestParams.addAll(swUrlGenerator.getValuePairs());
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            httpPost.setEntity(new UrlEncodedFormEntity(requestParams));
            // Each request starts its own new thread, outside TaskMgr's pool.
            new DownloadRunnableBackTask(new DownloadRunnableBackTask.DownloadTaskListener() {
                @Override
                public void onComplete(String requestUrl, DownloadResponse downloadResponse) {
                    // null means the task caught an exception; a response that arrived always has
                    // a non-null body.
                    if (downloadResponse == null) {
                        listener.onFail(requestUrl, "data is null");
                    } else {
                        listener.onComplete(requestUrl, downloadResponse, HttpResponses.asResponseString(downloadResponse));
                    }
                }
            }, httpPost).start();
        } catch (Exception e) {
            // Only setup errors land here, e.g. a malformed url. e.getMessage() may be null.
            XiaoYouLog.d("fail to fetch data: ", e);
            listener.onFail(url, e.getMessage());
        }
    }
}
