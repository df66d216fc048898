/*
 * Singleton holding ad slot position lists per screen. Reading the server config replaces the
 * shared instance with a fresh Gson-built one, so callers that held the old instance keep its old
 * lists and must call getAdMgr() again to see new positions.
 */
package com.tormevex.base;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.online.data.URLS;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ad slot positions per screen. Every list is empty until loadAdConfigsFromServer has read
 * them from the API server (h=QueryAdSlotConfigHandler).
 */
public class AdMgr extends SuperDataMan {
    private static AdMgr adMgr;

    /**
     * Gson builds the loaded instance through the default constructor, so these empty lists stay
     * for any key missing from datas; present keys replace them by field name.
     */
    private List<Integer> splash = new ArrayList<Integer>();
    private List<Integer> shelf = new ArrayList<Integer>();
    private List<Integer> category = new ArrayList<Integer>();
    private List<Integer> tataIndexPos = new ArrayList<Integer>();
    private List<Integer> discovery = new ArrayList<Integer>();
    private List<Integer> search = new ArrayList<Integer>();
    private List<Integer> duotingIndexPos = new ArrayList<Integer>();
    private List<Integer> banner = new ArrayList<Integer>();
    private List<Integer> bannerBig = new ArrayList<Integer>();
    private List<Integer> tataFamily = new ArrayList<Integer>();
    private List<Integer> sourceKey = new ArrayList<Integer>();

    public static synchronized AdMgr getAdMgr() {
        // Synchronized lazy creation; until a load succeeds this instance has only empty lists.
        if (adMgr == null)
            adMgr = new AdMgr();
        return adMgr;
    }

    /**
     * On success the loaded configuration replaces the current one and the listener gets it.
     */
    public void loadAdConfigsFromServer(HttpModuleHandleListener listener) {
        handle(URLS.getApiUrl() + "h=QueryAdSlotConfigHandler", new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                try {
                    JSONObject json = new JSONObject(source);
                    // Any ret other than succ gives null and keeps the current instance.
                    if (!"succ".equals(json.getString("ret")))
                        return null;
                    AdMgr loaded = ETMan.getMananger().getGson().fromJson(json.getJSONObject("datas").toString(), AdMgr.class);
                    // The static instance is swapped inside the converter, so getAdMgr() returns
                    // the loaded one from here on, even if this call was made on an older
                    // instance.
                    adMgr = loaded;
                    return loaded;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Getters return the live lists, not copies, so a caller's changes show in every reader of
     * this instance.
     */
    public List<Integer> getSplash() {
        return splash;
    }

    public List<Integer> getShelf() {
        return shelf;
    }

    public List<Integer> getCategory() {
        return category;
    }

    public List<Integer> getTataIndexPos() {
        return tataIndexPos;
    }

    public List<Integer> getDiscovery() {
        return discovery;
    }

    public List<Integer> getSearch() {
        return search;
    }

    public List<Integer> getDuotingIndexPos() {
        return duotingIndexPos;
    }

    public List<Integer> getBanner() {
        return banner;
    }

    public List<Integer> getBannerBig() {
        return bannerBig;
    }

    public List<Integer> getTataFamily() {
        return tataFamily;
    }

    public List<Integer> getSourceKey() {
        return sourceKey;
    }
}
