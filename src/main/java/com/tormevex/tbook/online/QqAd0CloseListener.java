/*
 * Hides only slot 0's QQ container when tapped; the image view, its close button and adContainer0
 * are left as they are.
 */
package com.tormevex.tbook.online;

import android.view.View;

class QqAd0CloseListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    QqAd0CloseListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.qqAdContainer0.setVisibility(View.GONE);
    }
}
