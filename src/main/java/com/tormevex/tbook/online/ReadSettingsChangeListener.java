/*
 * Applies changes made in the reading settings panel: the font size and background index go to the
 * controller, while brightness is applied to the activity through BrightnessHelper.
 */
package com.tormevex.tbook.online;

import com.tormevex.tbook.local.ReadSettingsPanel;
import com.tormevex.tbook.local.util.BrightnessHelper;

class ReadSettingsChangeListener implements ReadSettingsPanel.ReadSettingsListener{
    final TxtBookBrowserActivity activity;
    ReadSettingsChangeListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void changeSystemBright(Boolean isAuto, float brightness) {
        if (!isAuto) {
            BrightnessHelper.setBrightness(activity, brightness);
        } else {
            // In automatic mode the brightness argument is ignored; the current screen brightness
            // is read and then set again on the activity.
            int brightnessInt = BrightnessHelper.getScreenBrightness(activity);
            BrightnessHelper.setBrightness(activity, brightnessInt);
        }
    }
    @Override
    public void changeFontSize(int fontSize) {
        activity.txtBookController.changeFontSize(fontSize);
    }
    @Override
    public void changeBookBg(int index) {
        activity.txtBookController.changeBookBg(index);
    }
}
