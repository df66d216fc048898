/*
 * On click, asks the reader's controller to add a bookmark, then reloads the activity's bookmark
 * list so the new mark appears.
 */
package com.tormevex.tbook.online;

import android.view.View;

class AddBookMarkClickListener implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;

	AddBookMarkClickListener(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.txtBookController.markBook();
		activity.loadBookMarks();
	}
}
