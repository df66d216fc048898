/*
 * Opens the book list for the category in a small row's right cell, passing its code and name. A
 * tap does nothing when the name is empty or null. The adapter's context is cast to Activity, so
 * the adapter must be built with an Activity.
 */
package com.melrinix.freereader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.tormevex.tbook.online.BookForwardHelper;
import com.tormevex.tbook.online.data.DuShuCategory;

class CategoryRightClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    private final DuShuCategory category;

    CategoryRightClickListener(CategoryAdapter adapter, DuShuCategory category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(category.getName()))
            BookForwardHelper.toQueryTypeBookActivity((Activity) adapter.getContext(), category.getCode(), category.getName());
    }
}
