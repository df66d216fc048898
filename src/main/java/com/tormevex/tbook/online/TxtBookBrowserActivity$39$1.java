package com.tormevex.tbook.online;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

/**
 * Background task that saves the current book to favorites off the UI thread.
 */
class TxtBookBrowserActivity$39$1
	implements ThreadHelper.BackThreadListener
{
	final TxtBookBrowserActivity$39 outer;

	TxtBookBrowserActivity$39$1(TxtBookBrowserActivity$39 outer)
	{
		this.outer = outer;
	}

	public void background()
	{
		BookHSQLDataMan.getDbDataManager().saveFavoriteBook(outer.activity.book);
	}
}
