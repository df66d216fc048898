/*
 * Click handler for the shelf fragment's search button: it starts the search activity through the
 * fragment, with the fragment's host activity as the intent's context.
 */
package com.melrinix.freereader.tools;

import android.content.Intent;
import android.view.View;

/**
 * The shelf's search button opens the search screen.
 */
class QueryBtnClickListener implements View.OnClickListener {
    final MyTxtBookFragment fragment;

    QueryBtnClickListener(MyTxtBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), TxtNovelQueryBookActivity.class));
    }
}
