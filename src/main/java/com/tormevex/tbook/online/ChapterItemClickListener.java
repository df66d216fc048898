/*
 * Opens a tapped chapter from the reader's drawer at its start: closes the drawer, saves the
 * chapter with offset 0 as the book's position, selects it and opens it.
 */
package com.tormevex.tbook.online;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.BookDataMan;

class ChapterItemClickListener
	implements AdapterView.OnItemClickListener
{
	final TxtBookBrowserActivity activity;

	ChapterItemClickListener(TxtBookBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rows are offset by one from chapters, e.g. row 3 opens chapter 2; a null item means no
		// action.
		if (activity.navigationAdapter.getItem(position - 1) != null)
		{
			activity.drawer_layout.closeDrawers();
			Log.w("---------select", "----p:" + (position - 1) + "==");
			String bookId = String.valueOf(activity.book.getId());

			BookDataMan.getBookDataMan().markBookPosition(bookId, position - 1, 0);
			activity.navigationAdapter.setSelectIndex(position - 1);
			activity.txtBookController.openBook(position - 1, 0);
		}
	}
}
