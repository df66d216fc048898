package com.melrinix.freereader.tools;

import android.view.View;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;

/**
 * Ad events of the book lists (latest list and search results); the SDK records impressions and
 * clicks itself.
 */
class QueryAdEventListener implements TataAdAdapter.TataNativeEventListener {
    /**
     * Both constructors ignore their owner and keep no reference, so one class serves the fragment
     * and the search screen.
     */
    QueryAdEventListener(QuerySpecialTypeBookLastestFragment fragment) {
    }

    QueryAdEventListener(TxtNovelQueryBookActivity activity) {
    }

    @Override
    public void onAdImpressed(View view, NativeResponse response) {
    }

    @Override
    public void onAdClicked(View view, NativeResponse response) {
    }
}
