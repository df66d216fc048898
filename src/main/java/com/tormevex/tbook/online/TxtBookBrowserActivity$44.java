package com.tormevex.tbook.online;

import android.view.View;

/**
 * Click relay that hands the captured day/night view to the activity's shared click handler, not
 * the clicked view.
 */
class TxtBookBrowserActivity$44 implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View dayOrNightView;

	TxtBookBrowserActivity$44(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.dayOrNightView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(dayOrNightView);
	}
}
