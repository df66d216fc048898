/*
 * Passes clicks to the reader's onClick with the page-mode view stored at construction, whichever
 * view was clicked.
 */
package com.tormevex.tbook.online;

import android.view.View;

class PageModeClickListener implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View pageModeView;

	PageModeClickListener(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.pageModeView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(pageModeView);
	}
}
