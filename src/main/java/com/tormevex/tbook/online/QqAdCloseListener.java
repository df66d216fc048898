/*
 * Hides only the main slot's QQ container when tapped; the image view and its close button are
 * left as they are.
 */
package com.tormevex.tbook.online;

import android.view.View;

class QqAdCloseListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    QqAdCloseListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.qqAdContainer.setVisibility(View.GONE);
    }
}
