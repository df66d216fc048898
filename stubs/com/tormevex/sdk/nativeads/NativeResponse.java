// Stand-in for the in-house ad SDK's com.tormevex.sdk.nativeads.NativeResponse (an ad; none is
// ever served, so nothing implements it).
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeResponse {
    Object getExtra(String key);

    String getMainImageUrl();

    String getCreativeId();

    void recordImpression(View view);

    void recordClick(View view);

    void handleClick(View view);

    void onClick(View view);

    void onImpression(View view);

    void bindImageViews(Activity activity, List<View> imageViews, View closeView, TataVideoView videoView, ViewGroup container);
}
