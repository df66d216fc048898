package com.tormevex.b;

import com.tormevex.base.ETApplication;
import com.tormevex.tbook.R;

/**
 * Settings of the API server: getApiHost() gives its "host:port", read from the string resource
 * api_host.
 */
public class ApiHostConfig {
    private static ApiHostConfig instance;

    public static synchronized ApiHostConfig getInstance() {
        if (instance == null)
            instance = new ApiHostConfig();
        return instance;
    }

    public String getApiHost() {
        // Read from resources on every call, so ETApplication.onCreate must have run first.
        return ETApplication.getInstance().getString(R.string.api_host);
    }
}
