/*
 * Keeps a pool of preloaded native express ad views for each ad slot and size, and places them
 * into view groups. Every public show call ends in showAd. It moves the oldest pooled view into
 * the group, or, when the pool is empty, hands the group to GroupAdManager for a direct load, and
 * then tops the pool up. Top-ups go through one AdLoader per key, whose onADLoaded appends
 * delivered views to the shared static adCache. Every lookup keys on appid + posid + width +
 * height joined as text, e.g. "A", "P", 300, 200 give "AP300200".
 */
package com.melrinix.freereader;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {

    /**
     * Views that have been delivered but not yet shown, per key. Each list is created and appended
     * to in onADLoaded and drained from the front by pollCachedAd.
     */
    private static Map<String, List<NativeExpressADView>> adCache = new ConcurrentHashMap<String, List<NativeExpressADView>>();
    /**
     * Used twice: as the batch size each AdLoader asks for, and as the pool size below which more
     * is requested. With 2 views pooled, 2 < 3 triggers a batch of 3, so a pool can grow past 3.
     */
    private static int adsPerLoad = 3;


    /**
     * Keyed like adCache, by appid + posid + width + height, so each size has its own loader.
     */
    private static Map<String, AdLoader> adLoaders = new ConcurrentHashMap<String, AdLoader>();

    /**
     * Each group goes through showAd in array order and takes its own pooled view. With 2 pooled,
     * 3 groups and no batch arriving in between, the third group gets a direct load.
     */
    public static void loadAdsToGroups(Context acty, ViewGroup[] groups,
                                       String posid, String appid, int width, int height) {

        for (ViewGroup group : groups) {
            loadAdsToGroup(acty, group, posid, appid, width, height);
        }
    }


    public static void loadAdsToGroup(Context acty, ViewGroup group,
                                      String posid, String appid, int width, int height) {

        showAd(acty, group, posid, appid, width, height);

    }

    /**
     * Only delivered views count, so a call made while a batch is still loading asks for another
     * batch.
     */
    private static void requestAdIfNeeded(Context acty, String posid, String appid, int width, int height) {
        if (isCacheBelowLimit(appid, posid, width, height)) {
            loadAd(acty, posid, appid, width, height);
        }
    }

    /**
     * Same check and load as requestAdIfNeeded, open to callers so the pool can be filled before
     * the first showAd.
     */
    public static void requestAd(Context acty, String posid, String appid, int width, int height) {
        if (isCacheBelowLimit(appid, posid, width, height)) {
            loadAd(acty, posid, appid, width, height);
        }
    }

    /**
     * A missing list and a list of size 0 both count as empty.
     */
    private static boolean isAdCacheEmpty(String appid, String posid, int width, int height) {
        List<NativeExpressADView> cache = adCache.get(appid + posid + width + height);
        return (cache == null || cache.size() < 1);
    }

    private static boolean isCacheBelowLimit(String appid, String posid, int width, int height) {
        List<NativeExpressADView> cache = adCache.get(appid + posid + width + height);
        return (cache == null || cache.size() < adsPerLoad);
    }

    /**
     * Takes index 0, so views are shown in arrival order. Returns null when the list is missing or
     * empty.
     */
    private static NativeExpressADView pollCachedAd(String appid, String posid, int width, int height) {
        List<NativeExpressADView> cache = adCache.get(appid + posid + width + height);
        NativeExpressADView ad = null;
        if (!(cache == null || cache.size() < 1)) {
            ad = cache.get(0);
            cache.remove(0);
        }

        return ad;
    }

    public static void showAd(Context acty, ViewGroup group,
                              String posid, String appid, int width, int height) {

        // An empty pool gets a one-shot GroupAdLoader for this group alone, which hides the group
        // if no ad comes back.
        if (isAdCacheEmpty(appid, posid, width, height)) {
            GroupAdManager.showAdsInGroups(acty, new ViewGroup[]{group}, posid, appid, width, height);
        } else {
            NativeExpressADView ad = pollCachedAd(appid, posid, width, height);
            if (ad != null) {
                // A group hidden earlier, for instance by GroupAdManager's onNoAD, is shown again
                // before it receives a pooled view.
                if (group.getVisibility() != View.VISIBLE) {
                    group.setVisibility(View.VISIBLE);
                }
                group.removeAllViews();
                group.addView(ad);
                ad.render();
            }
        }

        // Runs after both branches, so even a direct load starts filling the pool for the next
        // showAd on this key.
        requestAdIfNeeded(acty, posid, appid, width, height);

    }


    /**
     * Reuses one loader per app, position and size so repeated requests share a single ad instance.
     */
    private static void loadAd(Context acty, String posid, String appid, int width, int height) {
        // A loader is built on the first request for a key and then kept in the static map. Later
        // calls reuse it even when they pass another Context.
        AdLoader adl = adLoaders.get(appid + posid + width + height);
        if (adl == null) {
            adl = new AdLoader(acty, appid, posid, width, height);
            adLoaders.put(appid + posid + width + height, adl);
        }
        adl.loadAd();

    }

    static class AdLoader implements NativeExpressAD.NativeExpressADListener {
        private final Context appContext;
        private final String appId;
        private final String posId;
        private final int adWidth;
        private final int adHeight;

        private NativeExpressAD nativeAd;

        public AdLoader(Context context, String appId, String posId, int width, int height) {
            // The application context stops this statically held loader from keeping the calling
            // activity alive.
            appContext = context.getApplicationContext();
            this.appId = appId;
            this.posId = posId;
            this.adWidth = width;
            this.adHeight = height;
            ADSize adSize = new ADSize(width, height);
            nativeAd = new NativeExpressAD(appContext, adSize, this.appId, this.posId, this);
        }

        void loadAd() {
            nativeAd.loadAD(adsPerLoad);
        }

        /**
         * A failed load pools nothing, and the next showAd or requestAd below the limit asks
         * again.
         */
        @Override
        public void onNoAD(AdError adError) {

        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            Log.i("qqexpressad", "onADClicked:" + nativeExpressADView);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            Log.i("qqexpressad", "onADClosed: " + nativeExpressADView);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            Log.i("qqexpressad", "onADExposure: " + nativeExpressADView);
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            Log.i("qqexpressad", "onADLeftApplication: " + nativeExpressADView);
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            Log.i("qqexpressad", "onADLoaded: " + list.size());

            // Must match the key the outer methods build, or the views land in a list pollCachedAd
            // never reads.
            String adkey = appId + posId + adWidth + adHeight;
            List<NativeExpressADView> cache = adCache.get(adkey);
            if (cache == null) {
                cache = new ArrayList<NativeExpressADView>();
                adCache.put(adkey, cache);
            }

            // Appending at the end keeps older views first in line for pollCachedAd.
            cache.addAll(list);

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            Log.i("qqexpressad", "onADOpenOverlay: " + nativeExpressADView);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            Log.i("qqexpressad", "onRenderFail: " + nativeExpressADView);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            Log.i("qqexpressad", "onRenderSuccess: " + nativeExpressADView);
        }
    }

}
