package com.melrinix.freereader.tools;

/**
 * Opens the detail page of the tapped latest book.
 */
class BookItemClickListener extends BookDetailItemClickListener {

    /**
     * The owner is not kept; all behaviour comes from BookDetailItemClickListener.
     */
    BookItemClickListener(TxtLastestBookFragment owner) {
    }
}
