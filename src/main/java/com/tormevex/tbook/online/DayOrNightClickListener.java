/*
 * Passes clicks to the reader's onClick with the day/night view stored at construction, not the
 * view actually clicked.
 */
package com.tormevex.tbook.online;

import android.view.View;

class DayOrNightClickListener implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View dayOrNightView;

	DayOrNightClickListener(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.dayOrNightView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(dayOrNightView);
	}
}
