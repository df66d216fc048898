/*
 * Handles the reply to TxtNovelBookCategoryFragment's category list request. Either outcome stops
 * the fragment's refresh spinner. On success the result is turned back into JSON, saved to
 * preferences by a CategoryMenuSaveTask run through ThreadHelper, and then passed to
 * applyCategories. A null or empty list is only logged, and it is still saved and applied.
 */
package com.melrinix.freereader;

import android.util.Log;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.melrinix.freereader.tools.TxtNovelBookCategoryFragment;

import java.util.List;

public class TxtNovelCategoryLoadListener implements HttpModuleHandleListener {
    final TxtNovelBookCategoryFragment fragment;

    public TxtNovelCategoryLoadListener(TxtNovelBookCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(Object request, String message) {
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onComplete(Object request, Object result) {
        List categories = (List) result;
        fragment.refreshLayout.setRefreshing(false);

        if (categories == null || categories.size() == 0) {
            Log.i("index", "no more content");
        }

        String respContent = ETMan.getMananger().getGson().toJson(result);
        ThreadHelper.run(new CategoryMenuSaveTask(this, respContent));

        fragment.applyCategories(categories);
    }
}
