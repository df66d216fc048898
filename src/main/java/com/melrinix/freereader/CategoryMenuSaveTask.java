/*
 * Stores category menu JSON under the "voalisten_index_category_menus" preference from the
 * background() callback that ThreadHelper invokes. TxtNovelCategoryLoadListener creates one after
 * each successful load.
 */
package com.melrinix.freereader;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;

class CategoryMenuSaveTask implements ThreadHelper.BackThreadListener {
    final TxtNovelCategoryLoadListener loadListener;
    private final String json;

    CategoryMenuSaveTask(TxtNovelCategoryLoadListener loadListener, String json) {
        this.loadListener = loadListener;
        this.json = json;
    }

    @Override
    public void background() {
        SuperDataMan.savePref("voalisten_index_category_menus", json);
    }
}
