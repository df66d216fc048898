package com.tormevex.tbook.online;

import android.view.View;

/**
 * Click relay that hands the captured page-mode view to the activity's shared click handler.
 */
class TxtBookBrowserActivity$45 implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View pageModeView;

	TxtBookBrowserActivity$45(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.pageModeView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(pageModeView);
	}
}
