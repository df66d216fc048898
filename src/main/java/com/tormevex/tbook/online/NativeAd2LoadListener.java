/*
 * Receives the loaded slot-2 native ad and lays out the slot to match. A response whose redirect
 * extra is qq is rendered by QqAdLoader inside qqAdContainer2, and any other is shown as an image
 * with its close button after its impression is recorded. Unlike slot 0, no outer container is
 * toggled. A final isSpaceAd2 check can hide the slot again, and the fail, impression and click
 * callbacks change no views.
 */
package com.tormevex.tbook.online;

import android.view.View;
import android.view.ViewGroup;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.tbook.ad.QqAdLoader;

class NativeAd2LoadListener implements TataNative.TataNativeListener{
    final TxtBookBrowserActivity activity;
    NativeAd2LoadListener(final TxtBookBrowserActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
    }
    @Override
    public void onNativeLoad(NativeResponse response) {
        // Stored before the view checks, so ad2 is set for the click listener even when the views
        // are missing or the activity is finishing.
        activity.ad2 = response;
        if(activity.adImageView2 != null && activity.qqAdContainer2 != null){
            // A finishing activity gets no view changes and starts no QQ load.
            if(activity.isFinishing()){
                return;
            }
            String platform = (String) response.getExtra("redirect");
            if("qq".equalsIgnoreCase(platform)){
                String appId = (String) response.getExtra("appId");
                String posId = (String) response.getExtra("posId");
                activity.adImageView2.setVisibility(View.GONE);
                activity.adImageViewClose2.setVisibility(View.GONE);

                activity.qqAdContainer2.setVisibility(View.VISIBLE);
                // The appId and posId from the response extras select the QQ ad, loaded into the
                // single container passed in the array.
                QqAdLoader.loadAd(activity,new ViewGroup[]{activity.qqAdContainer2},appId,posId,340,190);
            }else{
                // The impression is recorded against the image view before the image is bound and
                // shown.
                activity.ad2.recordImpression(activity.adImageView2);
                ImageManager.bindImage(activity.adImageView2,response.getMainImageUrl());
                activity.adImageView2.setVisibility(View.VISIBLE);
                activity.adImageViewClose2.setVisibility(View.VISIBLE);
                activity.qqAdContainer2.setVisibility(View.GONE);
            }

            //广告位设置为不显示
            if(!activity.isSpaceAd2()){
                // Runs after either branch, so when isSpaceAd2 returns false the image, close
                // button and QQ container all end up hidden.
                activity.adImageView2.setVisibility(View.GONE);
                activity.adImageViewClose2.setVisibility(View.GONE);
                activity.qqAdContainer2.setVisibility(View.GONE);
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
