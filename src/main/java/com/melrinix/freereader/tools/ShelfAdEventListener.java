package com.melrinix.freereader.tools;

import android.view.View;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;

/**
 * Shelf grid ad events; nothing is done beyond what the SDK records.
 */
class ShelfAdEventListener implements TataAdAdapter.TataNativeEventListener {
    /**
     * The fragment is not kept; both events are left to the SDK.
     */
    ShelfAdEventListener(MyTxtBookFragment fragment) {
    }

    @Override
    public void onAdImpressed(View view, NativeResponse response) {
    }

    @Override
    public void onAdClicked(View view, NativeResponse response) {
    }
}
