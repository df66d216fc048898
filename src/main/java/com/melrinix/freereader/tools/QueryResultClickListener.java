package com.melrinix.freereader.tools;

/**
 * Opens the detail of a tapped search result.
 */
class QueryResultClickListener extends BookDetailItemClickListener {

    /**
     * The owner is not kept; the behaviour comes from BookDetailItemClickListener.
     */
    QueryResultClickListener(TxtNovelQueryBookActivity owner) {
    }
}
