/*
 * Jumps the reader to a tapped bookmark: closes the drawer, saves the bookmark's chapter and
 * offset as the book's position, selects that chapter in the chapter list and opens it at that
 * offset.
 */
package com.tormevex.tbook.online;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMark;

class BookMarkItemClickListener
	implements AdapterView.OnItemClickListener
{
	final TxtBookBrowserActivity activity;

	BookMarkItemClickListener(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position less one skips the list header; a null item, such as the one for the header's
		// -1, does nothing.
		BookMark mark = activity.bookMarksAdapter.getItem(position - 1);
		if (mark != null)
		{
			activity.drawer_layout.closeDrawers();

			String bookId = String.valueOf(activity.book.getId());

			BookDataMan.getBookDataMan().markBookPosition(bookId, mark.getChapterIndex(), mark.getBegin());

			activity.navigationAdapter.setSelectIndex(mark.getChapterIndex());
			activity.txtBookController.openBook(mark.getChapterIndex(), mark.getBegin());
		}
	}
}
