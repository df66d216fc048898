/*
 * Hides only the big slot's QQ container when tapped; the image view and its close button are left
 * as they are.
 */
package com.tormevex.tbook.online;

import android.view.View;

class QqBigAdCloseListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    QqBigAdCloseListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.qqAdContainerBig.setVisibility(View.GONE);
    }
}
