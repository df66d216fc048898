/*
 * Receives the loaded native ad for the main slot and lays out the slot to match. A response whose
 * redirect extra is qq is rendered by QqAdLoader inside qqAdContainer, and any other is shown as
 * an image with its close button after its impression is recorded. A final isSpaceAd1 check can
 * hide the slot again, and the fail, impression and click callbacks change no views.
 */
package com.tormevex.tbook.online;

import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.tbook.ad.QqAdLoader;

class NativeAdLoadListener implements TataNative.TataNativeListener{
    final TxtBookBrowserActivity activity;
    NativeAdLoadListener(TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
    }
    @Override
    public void onNativeLoad(NativeResponse response) {
        // Stored before the view checks, so ad is set for the click listener even when the views
        // are missing or the activity is finishing.
        activity.ad = response;
        if(activity.adImageView != null && activity.qqAdContainer != null){
            // A finishing activity gets no view changes and starts no QQ load.
            if(activity.isFinishing()){
                return;
            }
            String platform = (String) response.getExtra("redirect");
            if("qq".equalsIgnoreCase(platform)){
                String appId = (String) response.getExtra("appId");
                String posId = (String) response.getExtra("posId");
                activity.adImageView.setVisibility(View.GONE);
                activity.adImageViewClose.setVisibility(View.GONE);

                activity.qqAdContainer.setVisibility(View.VISIBLE);
                // The appId and posId from the response extras select the QQ ad, loaded into the
                // single container passed in the array.
                QqAdLoader.loadAd(activity,new ViewGroup[]{activity.qqAdContainer},appId,posId,340,190);
            }else{
                // The impression is recorded against the image view before the image is bound and
                // shown.
                activity.ad.recordImpression(activity.adImageView);
                ImageManager.bindImage(activity.adImageView,response.getMainImageUrl());
                activity.adImageView.setVisibility(View.VISIBLE);
                activity.adImageViewClose.setVisibility(View.VISIBLE);
                activity.qqAdContainer.setVisibility(View.GONE);
            }

            // Runs after either branch, so when isSpaceAd1 returns false the image, close button
            // and QQ container all end up hidden.
            if(!activity.isSpaceAd1()){
                activity.adImageView.setVisibility(View.GONE);
                activity.adImageViewClose.setVisibility(View.GONE);
                activity.qqAdContainer.setVisibility(View.GONE);
            }
        }

    }
    @Override
    public void onNativeImpression(View view, NativeResponse response) {
        String adName = "" + response.getCreativeId();

    }

    @Override
    public void onNativeClick(View view, NativeResponse response) {

        String adName = "" + response.getCreativeId();
    }
}
