/*
 * Passes clicks to the reader's onClick with the previous-chapter view stored at construction,
 * whichever view was clicked.
 */
package com.tormevex.tbook.online;

import android.view.View;

class PrevChapterClickListener implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View prevView;

	PrevChapterClickListener(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.prevView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(prevView);
	}
}
