package com.melrinix.freereader.tools;

/**
 * Opens the detail of a book tapped in a type's list.
 */
class QueryItemClickListener extends BookDetailItemClickListener {

    /**
     * The owner is not kept; the behaviour comes from BookDetailItemClickListener.
     */
    QueryItemClickListener(QuerySpecialTypeBookLastestFragment owner) {
    }
}
