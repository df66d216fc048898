// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.ADSize (the real SDK is not available here).
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
