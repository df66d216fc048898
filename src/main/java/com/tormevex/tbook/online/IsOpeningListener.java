/*
 * Answers the page widget's isOpen query by comparing the controller's static status with
 * Status.OPENING; it keeps no state of its own.
 */
package com.tormevex.tbook.online;

import com.tormevex.tbook.local.PageWidget;

class IsOpeningListener implements PageWidget.OpenStateCallback{
    final TxtBookBrowserActivity activity;
    IsOpeningListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean isOpen() {
        return TxtBookController.getStatus() == TxtBookController.Status.OPENING;
    }
}
