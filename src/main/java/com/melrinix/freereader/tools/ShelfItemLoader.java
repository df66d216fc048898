package com.melrinix.freereader.tools;

import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the shelf from the favourite books in the database, most recent first.
 */
class ShelfItemLoader {

    static List<ShelfItem> loadItems() {
        List<ShelfItem> items = new ArrayList<ShelfItem>();
        // Builds a new list on each call, in the order listFavoriteSimpleBook returns.
        for (Book book : BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook()) {
            items.add(new ShelfItem(book));
        }
        return items;
    }
}
