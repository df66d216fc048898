/*
 * Singleton data manager whose requests go through SuperDataMan.handle, each with a converter that
 * turns the JSON reply into the listener's result or into null when unusable. It also keeps, in a
 * preference, the day the update prompt was last shown.
 */
package com.tormevex.appupdate;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.online.data.URLS;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Server calls of the settings: the newest app version and feedback. The update prompt is
 * remembered per day.
 */
public class AppUpdateDataMan extends SuperDataMan {
    private static AppUpdateDataMan appUpdateDataMan;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
        if (appUpdateDataMan == null)
            appUpdateDataMan = new AppUpdateDataMan();
        return appUpdateDataMan;
    }

    /**
     * The listener gets an AppUpdate.
     */
    public void listAppUpdate(HttpModuleHandleListener listener) {
        handle(URLS.getApiUrl() + "h=QueryAppUpdateHandler", new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                try {
                    JSONObject json = new JSONObject(source);
                    // Only the datas object is mapped, through the shared Gson; missing datas or
                    // bad JSON throws and yields null.
                    return ETMan.getMananger().getGson().fromJson(json.getJSONObject("datas").toString(), AppUpdate.class);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public void sendFeedback(String content, HttpModuleHandleListener listener) {
        List param = new ArrayList();
        try {
            // If encoding throws, param stays empty and the request goes out without content.
            param.add(new BasicNameValuePair("content", URLEncoder.encode(content, "utf-8")));
        } catch (Exception e) {
        }
        handle(URLS.getApiUrl() + "h=SendFeedbackHandler", param, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                try {
                    // Success is a ret of succ; then the raw reply text itself is the result,
                    // otherwise null.
                    return "succ".equals(new JSONObject(source).getString("ret")) ? source : null;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    private String today() {
        // An eight-digit year-month-day string in the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public boolean isShowUpdateToday() {
        // True only when the stored day is today's; a day stored on any earlier date gives false,
        // so the prompt shows again the next day.
        return today().equals(getPref("app_update_show_day", ""));
    }

    public void setShowUpdateToday() {
        savePref("app_update_show_day", today());
    }
}
