package com.tormevex.b;

import com.tormevex.base.ETApplication;
import com.tormevex.tbook.R;

/**
 * Settings of the API server: b() gives its "host:port", read from the string resource api_host.
 */
public class a {
    private static a instance;

    public static synchronized a a() {
        if (instance == null)
            instance = new a();
        return instance;
    }

    public String b() {
        return ETApplication.getInstance().getString(R.string.api_host);
    }
}
