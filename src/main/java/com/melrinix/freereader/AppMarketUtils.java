package com.melrinix.freereader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

public class AppMarketUtils {
    /**
     * Filled once by the static initializer when the class loads. Its order sets the order of
     * getInstalledMarketApps results.
     */
    private static List<String> marketPackages = new ArrayList();

    public AppMarketUtils() {
    }

    /**
     * Returns the activityInfo of each resolved store activity. The list is empty, never null, for
     * a null context or when nothing matches.
     */
    public static List<ActivityInfo> queryMarketActivities(Context context) {
        List<ActivityInfo> activities = new ArrayList<>();
        if(context == null) {
            return activities;
        } else {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_MARKET");
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            if(resolveInfos != null && resolveInfos.size() != 0) {
                for(int i = 0; i < resolveInfos.size(); ++i) {
                    try {
                        // The per-entry try means one bad entry is only logged and the rest are
                        // still collected.
                        activities.add(resolveInfos.get(i).activityInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return activities;
            } else {
                return activities;
            }
        }
    }

    /**
     * The outer loop walks marketPackages in list order and the inner loop walks installed
     * packages. The break stops at the first match, so each listed package adds at most one entry.
     * For example, if only the second and fifth listed packages are installed, the result holds
     * those two ApplicationInfos in that order. The result is empty for a null context or an empty
     * list.
     */
    public static List<ApplicationInfo> getInstalledMarketApps(Context context) {
        List reList = new ArrayList();
        if(context!=null && marketPackages!=null && marketPackages.size()!=0){
            PackageManager packageManager = context.getPackageManager();
            List installedPackages = packageManager.getInstalledPackages(0);
            String packageName;
            String installedPackageName;
            int arrayPackageSize = installedPackages.size();
            int arraySize = marketPackages.size();
            for(int i=0; i<arraySize; i++){
                packageName = marketPackages.get(i);
                for(int j=0; j<arrayPackageSize; j++){
                    // Reset on every pass so that a failed lookup leaves an empty name, which the
                    // isEmpty check skips, instead of reusing the previous entry's name.
                    installedPackageName = "";
                    try{
                        installedPackageName = ((PackageInfo) installedPackages.get(j)).applicationInfo.packageName;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    if(!TextUtils.isEmpty(installedPackageName) && installedPackageName.equals(packageName)){
                        reList.add(((PackageInfo)installedPackages.get(j)).applicationInfo);
                        break;
                    }
                }
            }
        }
        return reList;
    }

    /**
     * Uses the same query as queryMarketActivities but keeps only package names, skipping empty or
     * unreadable ones. There is no de-duplication, so a store exposing two matching activities is
     * listed twice.
     */
    public static ArrayList<String> getMarketPackageNames(Context context) {
        ArrayList packageNames;
        if(context != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_MARKET");
            List resolveInfos = packageManager.queryIntentActivities(intent, 0);
            packageNames = new ArrayList();
            if(resolveInfos == null || resolveInfos.size() == 0) {
                return new ArrayList();
            }

            int size = resolveInfos.size();

            for(int i = 0; i < size; ++i) {

                String packageName = "";

                try {
                    packageName = ((ResolveInfo)resolveInfos.get(i)).activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(!TextUtils.isEmpty(packageName)) {
                    packageNames.add(packageName);
                }
            }
        } else {
            packageNames = new ArrayList();
        }

        return packageNames;
    }

    /**
     * Pins the intent to marketPackageName when that is non-empty; otherwise the system picks any
     * handler of the market URI. An empty appPackageName does nothing. Any exception, such as
     * ActivityNotFoundException when no handler exists, is caught and printed.
     */
    public static void openMarketDetail(Context context, String appPackageName, String marketPackageName) {
        try {
            if(!TextUtils.isEmpty(appPackageName)) {
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                if(!TextUtils.isEmpty(marketPackageName)) {
                    intent.setPackage(marketPackageName);
                }

                // A new task is needed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the same kind of detail page for this app's own package, without pinning it to a
     * store.
     */
    public static void openAppMarketPage(Context context) {
        try {
            String packageName = context.getPackageName();
            if(!TextUtils.isEmpty(packageName)) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
     * mapped to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks one fixed store package on every device first. Two more are checked only when the
     * lowercased manufacturer matches, then another on every device, and last the first store from
     * getMarketPackageNames. If none is found, nothing opens.
     */
    public static void openDefaultMarket(Context context) {
        String packageName = context.getPackageName();
        String manufacturer = Build.MANUFACTURER;
        // Build.MANUFACTURER is null-guarded; a null value simply fails the constant equals checks
        // below.
        if(manufacturer != null) {
            manufacturer = manufacturer.toLowerCase();
        }

        if(isAppInstalled(context, "com.bbk.appstore")) {
            openMarketDetail(context, packageName, "com.bbk.appstore");
        } else if("xiaomi".equals(manufacturer) && isAppInstalled(context, "com.xiaomi.market")) {
            openMarketDetail(context, packageName, "com.xiaomi.market");
        } else if("huawei".equals(manufacturer) && isAppInstalled(context, "com.huawei.appmarket")) {
            openMarketDetail(context, packageName, "com.huawei.appmarket");
        } else if(isAppInstalled(context, "com.tencent.android.qqdownloader")) {
            openMarketDetail(context, packageName, "com.tencent.android.qqdownloader");
        } else {
            List markets = getMarketPackageNames(context);
            if(markets != null && markets.size() > 0) {
                openMarketDetail(context, packageName, (String)markets.get(0));
            }
        }

    }

    /**
     * Uses a different order from openDefaultMarket: two fixed store packages regardless of
     * manufacturer, then the first discovered store. If none exists, nothing happens.
     */
    public static void openMarketByPackage(Context context, String packageName) {
        List markets = getMarketPackageNames(context);
        if(isAppInstalled(context, "com.xiaomi.market")) {
            openMarketDetail(context, packageName, "com.xiaomi.market");
        } else if(isAppInstalled(context, "com.bbk.appstore")) {
            openMarketDetail(context, packageName, "com.bbk.appstore");
        } else if(markets != null && markets.size() > 0) {
            openMarketDetail(context, packageName, (String)markets.get(0));
        }

    }

    public static void showMarketScoresDialog(Context context) {
        // The dialog appears only while SuperDataMan.canToMarketScores() returns true. The style
        // and layout passed here are what MarketScoresDialog inflates in onCreate.
        if(SuperDataMan.canToMarketScores()) {
            MarketScoresDialog dialog = new MarketScoresDialog(context, R.style.customMarketScoresDailogStyle, R.layout.base_market_scores_dialog);
            dialog.show();
        }

    }

    static {
        // These are the fixed candidate store packages; their order sets the order of
        // getInstalledMarketApps results.
        marketPackages.add("com.lenovo.leos.appstore");
        marketPackages.add("com.android.vending");
        marketPackages.add("com.xiaomi.market");
        marketPackages.add("com.qihoo.appstore");
        marketPackages.add("com.wandoujia.phoenix2");
        marketPackages.add("com.baidu.appsearch");
        marketPackages.add("com.tencent.android.qqdownloader");
    }
}
