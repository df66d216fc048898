package com.tormevex.tbook.online;

/**
 * Static and mutable: one value for the whole process.
 */
class BookConfig {
    /**
     * Whether leaving the reader on a book not on the shelf asks to add it.
     */
    static boolean isCloseSaveTip = true;
}
