/*
 * Stores the reader's day or night mode as the int preference system_day_night, behind a singleton
 * created on first request; reading gives 0, day mode, when nothing has been saved yet.
 */
package com.tormevex.tbook.online.data;

import com.tormevex.base.http.SuperDataMan;

/**
 * Reader-wide settings kept in preferences: day (0) or night (1) mode.
 */
public class SystemDataMan {
    private static SystemDataMan systemDataMan;

    public synchronized static SystemDataMan getSystemDataMan() {
        if (systemDataMan == null) {
            systemDataMan = new SystemDataMan();
        }
        return systemDataMan;
    }

    public int getDayNight() {
        return SuperDataMan.getPref("system_day_night", 0);
    }

    public void saveDayNight(int dayNight) {
        SuperDataMan.savePref("system_day_night", dayNight);
    }
}
