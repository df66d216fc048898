/*
 * Rating prompt dialog whose layout id comes from the constructor and must contain likeBtn,
 * hateBtn and delayBtn. Every button press dismisses it. The like button also records the prompt
 * through SuperDataMan.setToMarketScores and opens this app's store page. The hate button only
 * records the prompt, and the delay button just closes.
 */
package com.melrinix.freereader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tormevex.base.http.SuperDataMan;

public class MarketScoresDialog extends Dialog implements View.OnClickListener {
    int layoutId;
    Context context;
    /**
     * Every constructor casts context to Activity, so the context passed in must be an Activity or
     * construction throws ClassCastException.
     */
    Activity activity = null;

    public MarketScoresDialog(Context context) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
    }

    public MarketScoresDialog(Context context, int layoutId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        this.activity = (Activity) context;
    }

    public MarketScoresDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.context = context;
        this.layoutId = layoutId;
        this.activity = (Activity) context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any of the three button ids is missing from the layout, findViewById returns null and
        // the setOnClickListener calls below throw.
        this.setContentView(this.layoutId);
        View likeBtn = this.findViewById(R.id.likeBtn);
        View hateBtn = this.findViewById(R.id.hateBtn);
        this.findViewById(R.id.delayBtn).setOnClickListener(this);
        hateBtn.setOnClickListener(this);
        likeBtn.setOnClickListener(this);
    }

    public void openAppMarket() {
        AppMarketUtils.openAppMarketPage(this.context);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.likeBtn) {
            SuperDataMan.setToMarketScores();
            this.openAppMarket();
        } else if (id == R.id.hateBtn) {
            SuperDataMan.setToMarketScores();
        }

        this.dismiss();
    }
}
