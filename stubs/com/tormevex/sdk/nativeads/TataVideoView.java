// Stand-in for the in-house ad SDK's video ad view com.tormevex.sdk.nativeads.TataVideoView: an
// empty View (it can sit in layouts).
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TataVideoView extends View {
    public TataVideoView(Context context) {
        super(context);
    }

    public TataVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
