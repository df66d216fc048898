/*
 * Loads native express ads straight into a set of view groups, with a new short-lived loader for
 * each call. GroupAdLoader asks for one ad per group. When the batch arrives, the i-th view goes
 * into the i-th group and is rendered, and groups beyond the number delivered stay as they were.
 * If no ad comes back, every group of the call is hidden. AdCacheManager.showAd uses this path for
 * a single group when its pool is empty.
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

public class GroupAdManager {


    public static void showAdsInGroups(Context acty, ViewGroup[] groups,
                                       String posid, String appid, int width, int height) {

        GroupAdLoader adl = new GroupAdLoader(acty, appid, posid, groups, width, height);
        adl.loadAd();

    }

    static class GroupAdLoader implements NativeExpressAD.NativeExpressADListener {

        private final Context appContext;
        private final String appId;
        private final String posId;
        private final ViewGroup[] groups;

        private NativeExpressAD nativeAd;


        /**
         * Views this loader has placed. They are destroyed when a later batch reaches the same
         * loader.
         */
        private List<NativeExpressADView> adViews = new ArrayList<NativeExpressADView>();

        public GroupAdLoader(Context context, String appId, String posId, ViewGroup[] groups, int width, int height) {
            appContext = context.getApplicationContext();
            this.appId = appId;
            this.posId = posId;
            this.groups = groups;
            ADSize adSize = new ADSize(width, height);
            nativeAd = new NativeExpressAD(appContext, adSize, this.appId, this.posId, this);
        }

        void loadAd() {
            nativeAd.loadAD(groups.length);
        }

        /**
         * Hides every group of the call, including any that still shows an older ad.
         */
        @Override
        public void onNoAD(AdError adError) {
            for (ViewGroup group : groups) {
                group.setVisibility(View.GONE);
            }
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

            // On the first batch this list is still empty; views from an earlier batch of this
            // loader are destroyed before the new ones go in.
            for (NativeExpressADView oldad : adViews) {
                if (oldad != null) {
                    oldad.destroy();
                }
            }

            // With 3 groups and 2 delivered views, groups 0 and 1 are made visible and filled,
            // while group 2 is left as it was.
            for (int i = 0; i < groups.length; i++) {
                if (i >= list.size()) {
                    break;
                }
                ViewGroup group = groups[i];
                if (group.getVisibility() != View.VISIBLE) {
                    group.setVisibility(View.VISIBLE);
                }

            }
            adViews.clear();

            for (int i = 0; i < groups.length; i++) {
                if (i >= list.size()) {
                    break;
                }
                NativeExpressADView view = list.get(i);
                adViews.add(view);
                // Unlike AdCacheManager.showAd, the group is not cleared first, so the view is
                // added after any children it already has.
                groups[i].addView(view);
                view.render();
            }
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
