package com.melrinix.freereader.tools;

import android.view.View;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;

/**
 * Ad events of the discovery list; the SDK records impressions and clicks itself.
 */
class DiscoveryAdEventListener implements TataAdAdapter.TataNativeEventListener {
    DiscoveryAdEventListener(TxtNovelBookDiscoveryFragment fragment) {
    }

    @Override
    public void onAdImpressed(View view, NativeResponse response) {
    }

    @Override
    public void onAdClicked(View view, NativeResponse response) {
    }
}
