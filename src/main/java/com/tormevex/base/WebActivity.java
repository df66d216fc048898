/*
 * Shows a page named by the launching intent: a centered title from the "title" extra sits above a
 * WebView that loads the "url" extra. The layout is built in code, with no layout resource.
 */
package com.tormevex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.util.DensityUtil;

/**
 * A title above a WebView that loads the "url" extra (see ForwardHelper.toWebActivity).
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // 12 dp in pixels, used as padding on all four sides; for example, 24 px at density 2.0.
        int p = DensityUtil.dip2px(this, 12);
        title.setPadding(p, p, p, p);
        layout.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        WebView webView = new WebView(this);
        // With a plain WebViewClient set, links opened by the page load inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 lets the WebView take all the height that the title leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
