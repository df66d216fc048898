/*
 * Discovery header button that opens TxtNovelQueryBookActivity.
 */
package com.melrinix.freereader.tools;

import android.content.Intent;
import android.view.View;

/**
 * Opens the search screen from the discovery header.
 */
class DiscoveryQueryClickListener implements View.OnClickListener {
    final TxtNovelBookDiscoveryFragment fragment;

    DiscoveryQueryClickListener(TxtNovelBookDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Launched through the fragment, with its host activity as the context.
        fragment.startActivity(new Intent(fragment.getActivity(), TxtNovelQueryBookActivity.class));
    }
}
