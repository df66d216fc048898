package com.melrinix.freereader.tools;

import android.app.Activity;
import android.view.View;

import com.tormevex.tbook.online.BookForwardHelper;

/**
 * Opens the book list of one slot of a discovery category card.
 */
class CategoryClickListener implements View.OnClickListener {
    private final TxtNovelBookDiscoveryFragment.CategorySection section;
    private final int index;

    /**
     * The adapter is not kept. The item is looked up at click time, so index must stay below
     * section.items.size().
     */
    CategoryClickListener(TxtNovelBookDiscoveryFragment.HeadPagerAdapter adapter, TxtNovelBookDiscoveryFragment.CategorySection section, int index) {
        this.section = section;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The card was inflated with the activity, so its context is the activity.
        TxtNovelBookDiscoveryFragment.CategoryItem item = section.items.get(index);
        BookForwardHelper.toQueryTypeBookActivity((Activity) v.getContext(), item.categoryId, item.name);
    }
}
