/*
 * Passes clicks to the reader's onClick with the settings view stored at construction, whichever
 * view was clicked.
 */
package com.tormevex.tbook.online;

import android.view.View;

class ReadSettingClickListener implements View.OnClickListener
{
	final TxtBookBrowserActivity activity;
	private final View settingView;

	ReadSettingClickListener(TxtBookBrowserActivity activity, View view)
	{
		this.activity = activity;
		this.settingView = view;
	}

	public void onClick(View view)
	{
		activity.onClick(settingView);
	}
}
