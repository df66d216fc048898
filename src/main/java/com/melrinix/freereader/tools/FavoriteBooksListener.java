package com.melrinix.freereader.tools;

import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * After pullMultiBookByIds2 has stored the server's update flags with the favourites, the shelf
 * reloads them.
 */
class FavoriteBooksListener implements HttpModuleHandleListener {
    final MyTxtBookFragment fragment;

    FavoriteBooksListener(MyTxtBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object request, Object result) {
        // The shelf reloads before the spinner stops, so the refresh ends with the updated flags
        // shown.
        fragment.reloadShelf();
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFail(Object request, String msg) {
        // On failure the shelf keeps its current list.
        fragment.swipeRefresh.setRefreshing(false);
    }
}
