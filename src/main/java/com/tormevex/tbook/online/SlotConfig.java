package com.tormevex.tbook.online;

/**
 * Ad slot keys the app passes to the native ad SDK (TataNative, TataAdAdapter.loadAds).
 */
public class SlotConfig {
    /**
     * Not final, so any code can reassign a key at run time.
     */
    public static String SPLASH_SLOT_KEY = "splash";
    public static String SHELF_SLOT_KEY = "shelf";
    public static String CATEGORY_SLOT_KEY = "category";
    public static String SEARCH_SLOT_KEY = "search";
    public static String BANNER_SLOT_KEY = "banner";
    public static String BANNER_BIG_SLOT_KEY = "bannerBig";
}
