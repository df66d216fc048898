// Stand-in for the in-house ad SDK's com.tormevex.sdk.nativeads.TataNativeAdRenderer: makes an ad
// row from the ViewBinder's layout (never used, as no ad is ever served).
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TataNativeAdRenderer {
    private final ViewBinder viewBinder;

    public TataNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    public void renderAdView(View view, NativeResponse response) {
    }
}
