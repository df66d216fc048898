// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.ADSize: no ad is ever served, so the size is not kept.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
