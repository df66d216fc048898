package com.tormevex.tbook.online.data;

import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Books the server no longer returns (taken down) are dropped from the shelf.
 */
public class BlackDataMan {
    private static BlackDataMan blackDataMan;

    public synchronized static BlackDataMan getBlackDataMan() {
        if (blackDataMan == null) {
            blackDataMan = new BlackDataMan();
        }
        return blackDataMan;
    }

    /**
     * ids are the comma-separated ids asked for, books what the server answered.
     */
    public void checkBlack(String ids, List<Book> books) {
        // an empty answer proves nothing, and local books (negative ids) are not the server's
        if (books.isEmpty())
            return;
        // Starts from every requested server id. Each id the answer contains is removed, so the
        // ones left are taken down.
        List<String> blacks = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.startsWith("-"))
                blacks.add(id);
        }
        for (Book book : books) {
            // Matches as strings, so an id sent as " 12" or "012" would not match book 12.
            blacks.remove(String.valueOf(book.getId()));
        }
        // Deletes from the shelf only when at least one id is missing.
        if (blacks.size() > 0)
            BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(blacks);
    }
}
