/*
 * Click handler of the book mall screen: every click starts the search activity from the mall
 * activity; the clicked view is ignored.
 */
package com.melrinix.freereader.tools;

import android.content.Intent;
import android.view.View;

/**
 * Opens the search screen from the mall header.
 */
class QueryClickListener implements View.OnClickListener {
    final TxtBookMallActivity activity;

    QueryClickListener(TxtBookMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TxtNovelQueryBookActivity.class));
    }
}
