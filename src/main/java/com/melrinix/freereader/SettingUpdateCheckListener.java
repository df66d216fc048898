/*
 * Receives an update check result for SettingActivity. On success it stores the AppUpdate in
 * latestUpdate before calling refreshUpdateInfo and handleUpdate. A failure is ignored and
 * latestUpdate keeps its old value.
 */
package com.melrinix.freereader;

import com.tormevex.appupdate.AppUpdate;
import com.tormevex.base.http.HttpModuleHandleListener;

class SettingUpdateCheckListener implements HttpModuleHandleListener {
    final SettingActivity activity;

    SettingUpdateCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String message) {

    }

    @Override
    public void onComplete(Object request, Object result) {
        activity.latestUpdate = (AppUpdate) result;
        activity.refreshUpdateInfo();
        activity.handleUpdate(activity.latestUpdate);
    }
}
