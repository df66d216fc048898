package com.melrinix.freereader.tools;

import android.view.View;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;

/**
 * Latest grid ad events; nothing is done beyond what the SDK records.
 */
class AdEventListener implements TataAdAdapter.TataNativeEventListener {
    AdEventListener(TxtLastestBookFragment fragment) {
    }

    @Override
    public void onAdImpressed(View view, NativeResponse response) {
    }

    @Override
    public void onAdClicked(View view, NativeResponse response) {
    }
}
