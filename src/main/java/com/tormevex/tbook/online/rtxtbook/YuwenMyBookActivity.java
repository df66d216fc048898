/*
 * A grid of favorite books read from the local BookHSQLDataMan store; tapping a cell opens that
 * book through BookIndexActivity. The list reloads on each onResume and on toTop, which pass the
 * stored books to the adapter's addBooks.
 */
package com.tormevex.tbook.online.rtxtbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.BookIndexAdapter;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class YuwenMyBookActivity extends ETActivity {
	private TextView editTitle;
	BookIndexAdapter<Book> mAdapter;
	private View headBar;
	private boolean isFirst = true;

	private GridView gridView;

	private ArrayList<Book> items = new ArrayList<Book>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceIds.layout.rbook_favorite_index);
		headBar = findViewById(ResourceIds.id.headBar);
		gridView = (GridView) findViewById(ResourceIds.id.topicList);
		// The grid shows this view whenever the adapter has no items.
		gridView.setEmptyView(findViewById(ResourceIds.id.TextView_empty));
		editTitle = (TextView) findViewById(ResourceIds.id.editTitle);

		// Called after gridView is bound, since setOverScrollMode dereferences it.
		setOverScrollMode();
		mAdapter = new BookIndexAdapter(this, items);
		mAdapter.setEditTitle(editTitle);
		gridView.setAdapter(mAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes items, the list given to the adapter in onCreate.
				BookIndexActivity.browseBook(YuwenMyBookActivity.this, items.get(position));
			}
		});
	}

	@SuppressLint("NewApi")
	public void setOverScrollMode() {
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public interface DeleteBookListener {
		public void deleteBook();
	}

	@Override
	public void onResume() {
		super.onResume();
		onLoad();
	}

	public void toTop() {
		// Before onCreate the grid is null and this does nothing; otherwise it scrolls to the
		// first cell and reloads.
		if (gridView != null) {
			gridView.setSelection(0);
			onLoad();
		}
	}

	private void onLoad() {
		refreshData(BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook());

	}

	public void refreshData(List<Book> btList) {
		mAdapter.addBooks(btList);
	}

}
