/*
 * Opens the book list for a tapped subcategory in BookCategoryActivity's expandable list, looking
 * it up in groupedChildren by group and child position and passing its code and name.
 */
package com.melrinix.freereader;

import android.view.View;
import android.widget.ExpandableListView;

import com.tormevex.tbook.online.BookForwardHelper;
import com.tormevex.tbook.online.data.DuShuCategory;

class BookCategoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final BookCategoryActivity activity;

    BookCategoryChildClickListener(BookCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        DuShuCategory category = activity.groupedChildren.get(groupPosition).get(childPosition);
        BookForwardHelper.toQueryTypeBookActivity(activity, category.getCode(), category.getName());

        // Returning false reports the click as not handled by this listener.
        return false;
    }
}
