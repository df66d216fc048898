/*
 * ThreadHelper back-thread job that marks the given book as read in the local database by its id.
 */
package com.tormevex.tbook.online;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

class BookReadedTask
	implements ThreadHelper.BackThreadListener
{
	private final Book book;

	BookReadedTask(Book book)
	{
		this.book = book;
	}

	public void background()
	{
		BookHSQLDataMan.getDbDataManager().updateBookReaded(book.getId());
	}
}
