package com.tormevex.appupdate;

/**
 * One update download: where from, the name to save it under, and whether it is running.
 */
public class AppDData {
    private String url;
    private String name;
    /**
     * volatile because the download thread clears it while the main thread may read it.
     */
    private volatile boolean downloading;

    public AppDData(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
