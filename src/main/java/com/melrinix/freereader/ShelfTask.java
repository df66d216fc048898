package com.melrinix.freereader;

import com.melrinix.freereader.tools.MyTxtBookFragment;

/**
 * Holds the shelf whose refresh ShelfRunnable runs.
 */
class ShelfTask {
    /**
     * Holds the fragment for as long as the task is held.
     */
    final MyTxtBookFragment owner;

    ShelfTask(MyTxtBookFragment owner) {
        this.owner = owner;
    }
}
