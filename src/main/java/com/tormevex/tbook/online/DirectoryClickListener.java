/*
 * Passes clicks to the reader's onClick with the directory view stored at construction, whichever
 * view was clicked.
 */
package com.tormevex.tbook.online;

import android.view.View;

class DirectoryClickListener implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View directoryView;

	DirectoryClickListener(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.directoryView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(directoryView);
	}
}
