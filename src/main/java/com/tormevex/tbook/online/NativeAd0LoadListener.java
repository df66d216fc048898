/*
 * Receives the loaded slot-0 native ad and lays out the slot to match. A response whose redirect
 * extra is qq is rendered by QqAdLoader inside qqAdContainer0, and any other is shown as an image
 * with its close button after its impression is recorded. A final check against isSpaceOnlyAd0 can
 * hide the whole slot again. The fail, impression and click callbacks change no views.
 */
package com.tormevex.tbook.online;

import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.tbook.ad.QqAdLoader;

class NativeAd0LoadListener implements TataNative.TataNativeListener{
    final TxtBookBrowserActivity activity;
    NativeAd0LoadListener(final TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
    }
    @Override
    public void onNativeLoad(NativeResponse response) {
        // Stored before the view checks, so ad0 is set, and the click listener can use it, even
        // when the views are missing or the activity is finishing.
        activity.ad0 = response;
        if(activity.adImageView0 != null && activity.qqAdContainer0 != null){
            // A finishing activity gets no view changes and starts no QQ load.
            if(activity.isFinishing()){
                return;
            }

            String platform = (String) response.getExtra("redirect");
            if("qq".equalsIgnoreCase(platform)){
                String appId = (String) response.getExtra("appId");
                String posId = (String) response.getExtra("posId");
                activity.adImageView0.setVisibility(View.GONE);
                activity.adImageViewClose0.setVisibility(View.GONE);

                activity.qqAdContainer0.setVisibility(View.VISIBLE);
                activity.adContainer0.setVisibility(View.VISIBLE);
                // The appId and posId read from the response extras select the QQ ad, loaded into
                // the one container passed in the array.
                QqAdLoader.loadAd(activity,new ViewGroup[]{activity.qqAdContainer0},appId,posId,340,85);
            }else{
                // The impression is recorded against the image view before the image is bound and
                // made visible.
                activity.ad0.recordImpression(activity.adImageView0);
                ImageManager.bindImage(activity.adImageView0,response.getMainImageUrl());
                activity.adImageView0.setVisibility(View.VISIBLE);
                activity.adImageViewClose0.setVisibility(View.VISIBLE);
                activity.qqAdContainer0.setVisibility(View.GONE);
                activity.adContainer0.setVisibility(View.VISIBLE);
            }

            //广告位设置为不显示
            if(!activity.isSpaceOnlyAd0()){
                // Runs after either branch, so when isSpaceOnlyAd0 returns false all four views of
                // the slot end up hidden, whichever branch showed them.
                activity.adImageView0.setVisibility(View.GONE);
                activity.adImageViewClose0.setVisibility(View.GONE);
                activity.qqAdContainer0.setVisibility(View.GONE);
                activity.adContainer0.setVisibility(View.GONE);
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
