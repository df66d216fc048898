/*
 * Shows the reading history from the local database as a list grouped by day. onResume calls
 * onLoad, which reads the records off the UI thread, filtered by the intent's "type" value when
 * one is given. Then, on the Handler's thread, fixBooks inserts a day heading before each day's
 * records and the result goes into the adapter. Tapping a record opens its detail, a long press
 * offers to delete that record, and the clear-all button deletes every record after confirmation.
 */
package com.tormevex.tbook.online;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.view.EListView;
import com.tormevex.base.view.ETDialog;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class HistoryReadActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

    private EListView mListView;
    HistoryReadAdapter mAdapter;

    /**
     * Holds the rows given to the adapter, including the headings once fixBooks has run; item
     * clicks index into this list.
     */
    List<Book> historyReadList = new ArrayList<Book>();

    /**
     * Taken from the intent's "type" extra. When empty, all history is listed; otherwise it is
     * passed to listHistoryRead as a filter.
     */
    String query;
    String showQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.layout.rbook_history_read_list);

        mListView = (EListView) findViewById(ResourceIds.id.xListView);
        mAdapter = new HistoryReadAdapter(this, new ArrayList());
        mListView.setAdapter(mAdapter);
        // Pull-to-refresh and load-more are both off, so onRefresh and onLoadMore stay empty and
        // data is reloaded on each onResume instead.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        // Image loading pauses while the list scrolls and while it flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        query = this.getIntent().getStringExtra("type");
        showQuery = this.getIntent().getStringExtra("showType");

        this.findViewById(ResourceIds.id.clearAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ETDialog etDialog = new ETDialog(HistoryReadActivity.this);
                etDialog.show();

                etDialog.setDialogView(LinearLayout.HORIZONTAL, "清空历史记录？", new ETDialog.ButtonOptListener() {
                    @Override
                    public void onOkBtn() {
                        // Deletes every record in the database, then empties the adapter; a later
                        // onLoad reads the now empty table.
                        BookHSQLDataMan.getDbDataManager().deleteHistoryRead();

                        clearData();
                    }

                    @Override
                    public void onCancelBtn() {

                    }
                }, "确定", "取消");
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of historyReadList, so position 0 and positions
                // past the end are ignored. For example, position 3 opens historyReadList.get(2).
                if (position < 1 || position > historyReadList.size()) {
                    return;
                }

                Book book = historyReadList.get(position - 1);
                // Day headings are skipped so that only real books open.
                if (book == null || book.isHead()) {
                    return;
                }

                BookStoryDetail.showBook(HistoryReadActivity.this, book);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Book book = historyReadList.get(position - 1);
                if (book == null || book.isHead()) {
                    return true;
                }

                ETDialog dialog = new ETDialog(HistoryReadActivity.this);
                dialog.show();
                dialog.setDialogView(LinearLayout.VERTICAL, "删除该浏览记录", new ETDialog.ButtonOptListener() {

                    @Override
                    public void onOkBtn() {
                        // After the database delete, the whole list is reloaded, which also
                        // rebuilds the headings.
                        BookHSQLDataMan.getDbDataManager().deleteHistoryRead(book);
                        onLoad();
                    }

                    @Override
                    public void onCancelBtn() {

                    }
                }, "删除", "取消");

                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        onLoad();
    }

    final void onLoad() {
        // run executes in the background and replaces historyReadList with the database result.
        // postRun then goes through the Handler created here, which is bound to the calling
        // thread's looper, so adapter changes happen on the UI thread.
        ThreadHelper.run(new ThreadHelper.ThreadRunInterface() {
            @Override
            public void postRun() {
                fixBooks();
                // The adapter is cleared before adding, because addNews inserts at the front and
                // would otherwise stack a second copy of the history.
                clearData();
                mAdapter.addNews(historyReadList);
            }

            @Override
            public void run() {
                if (TextUtils.isEmpty(query)) {
                    historyReadList = BookHSQLDataMan.getDbDataManager().listHistoryRead();
                } else {
                    historyReadList = BookHSQLDataMan.getDbDataManager().listHistoryRead(query);
                }
            }
        }, new Handler());

    }

    //按日期分组，每组前插入一条日期标题，时间无法解析的记录跳过
    final void fixBooks() {
        // Builds a new list and copies it back into historyReadList in place. A heading, a Book
        // with only its title set to the date, is added whenever a record's date differs from the
        // previous one, compared ignoring case. For example, dates A, A, B give heading A, a1, a2,
        // heading B, b1. Records are expected in date order, since a date that reappears later
        // gets a second heading.
        List<Book> newList = new ArrayList();
        String prevDate = "";
        for (Book book : historyReadList) {
            try {
                String date = TimeUtil.getDate(Long.parseLong(book.getTime()));
                if (!prevDate.equalsIgnoreCase(date)) {
                    Book head = new Book();
                    head.setTitle(date);
                    newList.add(head);

                    prevDate = date;
                }
                newList.add(book);
            } catch (Exception e) {
            }
        }

        historyReadList.clear();
        historyReadList.addAll(newList);
    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity, and the event is still passed on to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();

                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
