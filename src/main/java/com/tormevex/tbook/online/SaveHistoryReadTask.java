/*
 * Runnable that adds the reader's current book to the reading history in the local database.
 */
package com.tormevex.tbook.online;

import com.tormevex.tbook.online.db.BookHSQLDataMan;

class SaveHistoryReadTask
	implements Runnable
{
	final TxtBookBrowserActivity activity;

	SaveHistoryReadTask(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// A null book is skipped.
		if (activity.book != null)
			BookHSQLDataMan.getDbDataManager().saveHistoryRead(activity.book);
	}
}
