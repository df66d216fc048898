package com.melrinix.freereader;

import android.view.View;

/**
 * Goes to the manual-add page, where folders are browsed for files to import.
 */
class LocalBookImportClickListener implements View.OnClickListener {
    final LoadLocalBookActivity activity;

    LocalBookImportClickListener(LoadLocalBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The manual-add page must stay the last page of the adapter for this to land on it.
        activity.viewPager.setCurrentItem(activity.pagerAdapter.getCount() - 1);
    }
}
