/*
 * Adapts the controller's ad events to the activity: showAd hands on only the current percentage,
 * dropping the chapter count, and hideAd collapses the ad views of every slot.
 */
package com.tormevex.tbook.online;

import android.view.View;

class AdEventListener implements TxtBookController.AdEvent{
    final TxtBookBrowserActivity activity;
    AdEventListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void showAd(int chapterCount,float curPercent) {
        activity.showAd(curPercent);
    }
    @Override
    public void hideAd() {
        // Sets GONE on thirteen views: the image, close button and QQ container of each of the
        // four slots, plus the outer adContainer0 that slot 0 also toggles.
        activity.adImageView.setVisibility(View.GONE);
        activity.qqAdContainer.setVisibility(View.GONE);
        activity.adImageView2.setVisibility(View.GONE);
        activity.qqAdContainer2.setVisibility(View.GONE);
        activity.adImageViewClose2.setVisibility(View.GONE);
        activity.adImageViewClose.setVisibility(View.GONE);
        activity.adImageViewCloseBig.setVisibility(View.GONE);
        activity.qqAdContainerBig.setVisibility(View.GONE);
        activity.adImageViewBig.setVisibility(View.GONE);
        activity.adImageView0.setVisibility(View.GONE);
        activity.qqAdContainer0.setVisibility(View.GONE);
        activity.adImageViewClose0.setVisibility(View.GONE);
        activity.adContainer0.setVisibility(View.GONE);
    }
}
