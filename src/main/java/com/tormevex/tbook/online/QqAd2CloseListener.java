/*
 * Hides only slot 2's QQ container when tapped; the image view and its close button are left as
 * they are.
 */
package com.tormevex.tbook.online;

import android.view.View;

class QqAd2CloseListener implements View.OnClickListener{
    final TxtBookBrowserActivity activity;
    QqAd2CloseListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.qqAdContainer2.setVisibility(View.GONE);
    }
}
