package com.tormevex.tbook.online;

import android.os.Message;

class PageProgressListener implements TxtBookController.PageEvent{
    final TxtBookBrowserActivity activity;
    PageProgressListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void changeProgress(float progress) {
        // The progress goes through the handler, so UI work runs on the handler's thread.
        Message msg = new Message();
        msg.what = TxtBookBrowserActivity.MESSAGE_CHANGEPROGRESS;
        msg.obj = progress;
        activity.mHandler.sendMessage(msg);
    }
}
