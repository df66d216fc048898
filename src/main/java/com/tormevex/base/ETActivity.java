/*
 * Base activity that reports each resume and pause to the statistics manager under getStatType(),
 * the concrete class's simple name unless a subclass overrides it.
 */
package com.tormevex.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tormevex.base.util.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Base screen: reports page resume/pause to the statistics, and loginBack closes it.
 */
public class ETActivity extends FragmentActivity {

    public Map<String, Object> getStatMap() {
        return new HashMap<String, Object>();
    }

    /**
     * A subclass may override this to report a different page name; resume and pause both use it,
     * so they stay in agreement.
     */
    public String getStatType() {
        return getClass().getSimpleName();
    }

    public String getStatValue() {
        return "";
    }

    public void loginBack(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.getStatisticsManager().onPageResume(getStatType());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getStatisticsManager().onPagePause(getStatType());
    }
}
