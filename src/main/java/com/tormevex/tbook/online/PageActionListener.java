/*
 * Connects the page widget's gestures to the activity: a centre tap toggles the reading settings
 * according to the isShow flag, page turns return the activity's own result, and cancel goes to
 * the controller.
 */
package com.tormevex.tbook.online;

import com.tormevex.tbook.local.PageWidget;

class PageActionListener implements PageWidget.PageActionCallback{
    final TxtBookBrowserActivity activity;
    PageActionListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void center() {
        if(activity.isShow){
            activity.hideReadSetting();
        }else{
            activity.showReadSetting();
        }
    }
    @Override
    public Boolean prePage() {
        return activity._prePage();
    }
    @Override
    public Boolean nextPage() {
        return activity._nextPage();
    }
    @Override
    public void cancel() {
        activity.txtBookController.cancelPage();
    }
}
