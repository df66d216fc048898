package com.melrinix.freereader;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.data.DuShuCategory;

import java.util.List;

/**
 * Groups the categories from the server into the activity's list; DushuDataMan has already
 * cached them for loadMenus.
 */
class BookCategoryLoadListener implements HttpModuleHandleListener {
    final BookCategoryActivity activity;

    BookCategoryLoadListener(BookCategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are dropped, and the screen keeps what it already shows.
     */
    @Override
    public void onFail(Object request, String msg) {
    }

    @Override
    public void onComplete(Object request, Object result) {
        // This is an unchecked cast. The request must deliver a List of DuShuCategory, or the
        // mismatch surfaces only when its elements are read.
        activity.populateCategories((List<DuShuCategory>) result);
    }
}
