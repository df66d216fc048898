/*
 * Singleton that remembers whether the app has launched before through a stored preference. An
 * unset value or "0" reads as a first launch, and markFirstLaunchDone stores "1".
 */
package com.melrinix.freereader;

import com.tormevex.base.http.SuperDataMan;

public class AppConfigDataMan extends SuperDataMan {


    private static AppConfigDataMan instance;

    private AppConfigDataMan() {
    }

    public synchronized static AppConfigDataMan getInstance() {
        if (instance == null) {
            instance = new AppConfigDataMan();
        }
        return instance;
    }


    public boolean isFirstLaunch() {
        String state = getPref("app_config_first", "0");
        return "0".equalsIgnoreCase(state);
    }


    public void markFirstLaunchDone() {
        savePref("app_config_first", "1");
    }
}
