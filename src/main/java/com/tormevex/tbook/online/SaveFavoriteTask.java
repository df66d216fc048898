/*
 * Background job that saves the reader's current book as a favorite, reaching it through the
 * dialog listener's activity when background() runs.
 */
package com.tormevex.tbook.online;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

class SaveFavoriteTask
	implements ThreadHelper.BackThreadListener
{
	final SaveShelfDialogListener dialogListener;

	SaveFavoriteTask(SaveShelfDialogListener dialogListener)
	{
		this.dialogListener = dialogListener;
	}

	public void background()
	{
		BookHSQLDataMan.getDbDataManager().saveFavoriteBook(dialogListener.activity.book);
	}
}
