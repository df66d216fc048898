/*
 * Opens the detail screen of the book the reader holds when clicked, passing its id, title and
 * Book object.
 */
package com.tormevex.tbook.online;

import android.view.View;

class OpenBookDetailClickListener implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;

	OpenBookDetailClickListener(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		BookDetailActivity.toBookDetailActivity(activity, activity.book.getId(), activity.book.getTitle(), activity.book);
	}
}
