package com.tormevex.tbook.online;

import android.view.View;

class TxtBookBrowserActivity$7 implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;

	TxtBookBrowserActivity$7(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// Reloads the list right after adding, so the new bookmark shows up in the drawer.
		activity.txtBookController.markBook();
		activity.loadBookMarks();
	}
}
