package com.tormevex.tbook.online;

import android.view.View;

/**
 * Click relay that hands the captured setting view to the activity's shared click handler.
 */
class TxtBookBrowserActivity$46 implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View settingView;

	TxtBookBrowserActivity$46(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.settingView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(settingView);
	}
}
