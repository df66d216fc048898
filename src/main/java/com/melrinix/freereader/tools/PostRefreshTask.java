package com.melrinix.freereader.tools;

/**
 * Rereads the search history on the main thread.
 */
class PostRefreshTask implements Runnable {
    final TxtNovelQueryBookActivity activity;

    PostRefreshTask(TxtNovelQueryBookActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds no state of its own, so every run rereads the current history.
     */
    @Override
    public void run() {
        activity.refreshHistory();
    }
}
