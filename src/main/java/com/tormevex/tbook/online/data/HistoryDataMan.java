/*
 * Keeps the search keyword history as one JSON array string in preferences under
 * history_book_query_keywords, behind a singleton created on first request. Reading parses the
 * array with Gson. Adding reads the array, edits it and writes all of it back. Clearing stores an
 * empty array.
 */
package com.tormevex.tbook.online.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.util.Collection;
import java.util.List;

/**
 * Search keywords kept in preferences as a JSON array, newest first, each once.
 */
public class HistoryDataMan {
    private static HistoryDataMan historyDataMan;

    public synchronized static HistoryDataMan getHistoryDataMan() {
        if (historyDataMan == null) {
            historyDataMan = new HistoryDataMan();
        }
        return historyDataMan;
    }

    public Collection<String> getHistoryBookQueryKeywords() {
        return ETMan.getMananger().getGson().fromJson(SuperDataMan.getPref("history_book_query_keywords", "[]"), List.class);
    }

    /**
     * A keyword searched again moves to the front.
     */
    public void addHistoryBookQueryKeyword(String keyword) {
        List<String> keywords = (List<String>) getHistoryBookQueryKeywords();
        // Removing before inserting keeps each keyword once: adding "a" when ["b","a"] is stored
        // saves ["a","b"].
        keywords.remove(keyword);
        keywords.add(0, keyword);
        SuperDataMan.savePref("history_book_query_keywords", ETMan.getMananger().getGson().toJson(keywords));
    }

    public void clearHistoryBookQueryKeywords() {
        SuperDataMan.savePref("history_book_query_keywords", "[]");
    }
}
