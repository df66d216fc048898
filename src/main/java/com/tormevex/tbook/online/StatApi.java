package com.tormevex.tbook.online;

import android.content.Intent;
import android.util.Log;

/**
 * Reading and sharing events of the detail page.
 */
public class StatApi {

    /**
     * Only logs the id; nothing is stored or sent from here.
     */
    public static void addBookReadHistory(Long bookId) {
        Log.d("StatApi", "read book " + bookId);
    }

    /**
     * Shares the book's title as plain text through the system chooser.
     */
    public static void shareBookDetail(BookDetailActivity act, Long bookId) {
        Log.d("StatApi", "share book " + bookId);
        // With no book loaded the shared text is empty; otherwise it is the title inside 《》 marks.
        String text = act.book == null ? "" : "《" + act.book.getTitle() + "》";
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_TEXT, text);
        act.startActivity(Intent.createChooser(it, "分享"));
    }
}
