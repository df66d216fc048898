/*
 * Long-press handler for the shelf grid. For a shelf item it shows a confirm dialog naming the
 * book; confirming deletes the favourite row from the database and reloads the shelf through the
 * fragment.
 */
package com.melrinix.freereader.tools;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.util.DialogUtils;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

/**
 * A long press on a shelf book asks to remove it from the shelf, and does so on confirm.
 */
class ShelfItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyTxtBookFragment fragment;

    ShelfItemLongClickListener(MyTxtBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof ShelfItem)) {
            // Returning false leaves a long press on an ad or other non-shelf cell unconsumed.
            return false;
        }
        // Final so the confirm callback, which runs later, can still reach it.
        final Book book = ((ShelfItem) item).book;
        DialogUtils.showConfirmNormalDia("删除书籍", "从书架删除《" + book.getTitle() + "》？", "删除", "取消",
                fragment.getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
                        fragment.reloadShelf();
                    }
                });
        return true;
    }
}
