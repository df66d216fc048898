/*
 * Renders native ads with the base renderer, then loads the ad's main image URL through
 * ImageManager into the ad view's main image view, if it has one. View creation is left entirely
 * to the base class.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.tbook.ResourceIds;

public class IndexAdRender extends TataNativeAdRenderer {
    public IndexAdRender(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return super.createAdView(context, parent);
    }

    @Override
    public void renderAdView(View view, NativeResponse response) {
        super.renderAdView(view, response);

        // The lookup returns null for layouts without this id, in which case the image step is
        // skipped.
        ImageView imageView = (ImageView) view.findViewById(ResourceIds.id.mainimage);
        if (imageView != null) {
            ImageManager.bindImage(imageView, response.getMainImageUrl());
        }
    }
}
