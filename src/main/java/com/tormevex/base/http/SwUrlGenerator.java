/*
 * Collects the client parameters appended to each API request: platform, OS API level, version
 * code and version name. generateParams must run before getValuePairs. Each call appends the pairs
 * again, so one instance serves one request.
 */
package com.tormevex.base.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tormevex.base.ETApplication;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The client parameters sent with every request: platform, OS level and app version.
 */
public class SwUrlGenerator {
    private final ETApplication app;
    private final List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

    public SwUrlGenerator(ETApplication app) {
        this.app = app;
    }

    public void generateParams() {
        valuePairs.add(new BasicNameValuePair("platform", "android"));
        valuePairs.add(new BasicNameValuePair("osv", String.valueOf(Build.VERSION.SDK_INT)));
        try {
            // Flags 0 asks for no extra package data; only versionCode and versionName are read.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            valuePairs.add(new BasicNameValuePair("vc", String.valueOf(info.versionCode)));
            valuePairs.add(new BasicNameValuePair("vn", info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            EToolLog.d("no package info: " + e.getMessage());
        }
    }

    public Collection<NameValuePair> getValuePairs() {
        // Returns the live list rather than a copy, so callers also see pairs added later.
        return valuePairs;
    }
}
