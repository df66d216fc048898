package com.melrinix.freereader.tools;

/**
 * Opens the detail of a book tapped in discovery.
 */
class DiscoveryItemClickListener extends BookDetailItemClickListener {

    /**
     * The owner is not kept; the parent class opens the detail.
     */
    DiscoveryItemClickListener(TxtNovelBookDiscoveryFragment owner) {
    }
}
