/*
 * Runnable that sets the reader's isDrawLayout flag before opening and unlocking its start drawer,
 * so the flag is set by the time the drawer opens.
 */
package com.tormevex.tbook.online;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

class OpenDrawerTask
	implements Runnable
{
	final TxtBookBrowserActivity activity;

	OpenDrawerTask(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Opens the start-side drawer and unlocks it.
	 */
	public void run()
	{
		activity.isDrawLayout = true;
		activity.drawer_layout.openDrawer(Gravity.START);
		activity.drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
	}
}
