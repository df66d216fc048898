/*
 * Runnable that calls refresh on the owner of the given ShelfTask when run.
 */
package com.melrinix.freereader;

class ShelfRunnable implements Runnable {
    final ShelfTask task;

    ShelfRunnable(ShelfTask task) {
        this.task = task;
    }

    public void run() {
        this.task.owner.refresh();
    }
}
