/*
 * Dialog action that finishes the reader activity given at construction, closing it.
 */
package com.tormevex.tbook.online;

import com.tormevex.base.view.SwDialog;

class CloseReaderDialogListener implements SwDialog.DialogListener
{
	final TxtBookBrowserActivity activity;

	CloseReaderDialogListener(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void handle()
	{
		activity.finish();
	}
}
