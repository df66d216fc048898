package com.tormevex.tbook.online;

class OpenDrawerTask
	implements Runnable
{
	final TxtBookBrowserActivity activity;

	OpenDrawerTask(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Opens the start-side drawer and unlocks it; 8388611 is Gravity.START and lock mode 0 is
	 * unlocked.
	 */
	public void run()
	{
		activity.isDrawLayout = true;
		activity.drawer_layout.openDrawer(8388611);
		activity.drawer_layout.setDrawerLockMode(0, 8388611);
	}
}
