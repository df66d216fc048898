package com.tormevex.tbook.online;

import com.tormevex.base.view.SwDialog;

/**
 * Dialog action that only closes the reader, without saving anything.
 */
class TxtBookBrowserActivity$40 implements SwDialog.DialogListener
{
	final TxtBookBrowserActivity activity;

	TxtBookBrowserActivity$40(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void handle()
	{
		activity.finish();
	}
}
