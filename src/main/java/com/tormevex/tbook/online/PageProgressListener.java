package com.tormevex.tbook.online;

import android.os.Message;

class PageProgressListener implements TxtBookController.PageEvent{
    final TxtBookBrowserActivity activity;
    PageProgressListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void changeProgress(float progress) {
        // The progress goes through the handler as what 1, so UI work runs on the handler's
        // thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = progress;
        activity.mHandler.sendMessage(msg);
    }
}
