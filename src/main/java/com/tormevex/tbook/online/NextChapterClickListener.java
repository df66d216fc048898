/*
 * Passes clicks to the reader's onClick with the next-chapter view stored at construction,
 * whichever view was clicked.
 */
package com.tormevex.tbook.online;

import android.view.View;

class NextChapterClickListener implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View nextView;

	NextChapterClickListener(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.nextView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(nextView);
	}
}
