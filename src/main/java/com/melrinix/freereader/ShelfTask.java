package com.melrinix.freereader;

import com.melrinix.freereader.tools.MyTxtBookFragment;

import java.util.TimerTask;

/**
 * Timer task that refreshes the shelf; the refresh itself runs on the UI thread via ShelfRunnable.
 */
class ShelfTask extends TimerTask {
    final MyTxtBookFragment owner;

    ShelfTask(MyTxtBookFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getActivity().runOnUiThread(new ShelfRunnable(this));
    }
}
