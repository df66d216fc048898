package com.tormevex.tbook.online;

import android.app.Activity;

/**
 * A tab host that embeds the reader (ActivityGroup style); setTab(0) shows its shelf tab.
 */
public abstract class BookShelfActivity extends Activity {

    /**
     * Subclasses map the index to a tab; 0 must show the shelf.
     */
    public abstract void setTab(int index);
}
