package com.tormevex.tbook.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.melrinix.freereader.AdCacheManager;
import com.melrinix.freereader.GroupAdManager;

/**
 * Fills the reader's QQ ad containers. AdCacheManager and GroupAdManager take posId before appId.
 */
public class QqAdLoader {

    /**
     * Fixed-size slots: served from AdCacheManager's preloaded queue.
     */
    public static void loadAd(Context context, ViewGroup[] groups, String appId, String posId, int width, int height) {
        // Callers pass appId first, but the manager takes posId first, hence the swap.
        AdCacheManager.loadAdsToGroups(context, groups, posId, appId, width, height);
    }

    /**
     * The big slot, whose height follows the page: loaded straight into the groups, not cached.
     */
    public static void load(Context context, ViewGroup[] groups, String appId, String posId, int width, int height) {
        // The same argument swap as loadAd.
        GroupAdManager.showAdsInGroups(context, groups, posId, appId, width, height);
    }
}
