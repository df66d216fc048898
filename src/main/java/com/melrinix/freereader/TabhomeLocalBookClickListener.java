/*
 * When clicked, calls AppForwardHelper.openLocalBooks from Tabhome with the name
 * "MyLocalBookFragment".
 */
package com.melrinix.freereader;

import android.view.View;

class TabhomeLocalBookClickListener implements View.OnClickListener {
    final Tabhome tabhome;

    TabhomeLocalBookClickListener(Tabhome tabhome) {
        this.tabhome = tabhome;
    }

    public void onClick(View v) {
        AppForwardHelper.openLocalBooks(tabhome, "MyLocalBookFragment");
    }
}
