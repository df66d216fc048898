package com.tormevex.market;

import android.content.Context;

import com.melrinix.freereader.AppMarketUtils;

/**
 * Opens this app's page in the app store, as the rating dialog does.
 */
public class MarketHelper {

    /**
     * Only delegates to AppMarketUtils.openAppMarketPage.
     */
    public static void toMarket(Context context) {
        AppMarketUtils.openAppMarketPage(context);
    }
}
