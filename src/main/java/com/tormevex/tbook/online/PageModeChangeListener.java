/*
 * Applies the mode chosen in the page mode dialog straight to the activity's bookpage widget,
 * without checking the value.
 */
package com.tormevex.tbook.online;

import com.tormevex.tbook.local.PageModeDialog;

class PageModeChangeListener implements PageModeDialog.PageModeListener{
    final TxtBookBrowserActivity activity;
    PageModeChangeListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void changePageMode(int mode) {
        activity.bookpage.setPageMode(mode);
    }
}
