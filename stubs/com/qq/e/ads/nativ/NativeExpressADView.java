// Stand-in for Tencent GDT SDK's com.qq.e.ads.nativ.NativeExpressADView (never created, as no ad
// is ever served).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

public class NativeExpressADView extends View {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
