// Stand-in for the in-house ad SDK's native ad loader com.tormevex.sdk.nativeads.TataNative:
// never serves an ad; makeRequest reports "no ad" to its listener on the main thread.
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class TataNative {
    public interface TataNativeListener {
        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(NativeResponse response);

        void onNativeImpression(View view, NativeResponse response);

        void onNativeClick(View view, NativeResponse response);
    }

    public interface NativeAdListener {
        void onADLoaded();

        void onADLoaded(List<NativeResponse> ads);

        void onNoAD();

        void onADStatusChanged(NativeResponse ad);

        void onADError(NativeResponse ad, String error);
    }

    private TataNativeListener nativeListener;
    private NativeAdListener adListener;

    public TataNative(Activity activity, String slotKey, TataNativeListener listener) {
        this.nativeListener = listener;
    }

    public TataNative(Activity activity, String slotKey, NativeAdListener listener) {
        this.adListener = listener;
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeListener != null) {
                    nativeListener.onNativeFail(NativeErrorCode.NO_AD);
                } else {
                    adListener.onNoAD();
                }
            }
        });
    }
}
