/*
 * Shelf button that opens BookCategoryActivity.
 */
package com.melrinix.freereader.tools;

import android.content.Intent;
import android.view.View;

import com.melrinix.freereader.BookCategoryActivity;

/**
 * The shelf's category button opens the book categories.
 */
class CategoryBtnClickListener implements View.OnClickListener {
    final MyTxtBookFragment fragment;

    CategoryBtnClickListener(MyTxtBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's host activity is the Intent's context; the fragment itself starts the
        // activity.
        fragment.startActivity(new Intent(fragment.getActivity(), BookCategoryActivity.class));
    }
}
