/*
 * Shows one book's detail screen: a header with cover, metadata, read, shelf, download and catalog
 * buttons and a grid of related books, placed above a list of book messages. toBookDetailActivity
 * starts it, or hands the request to a static openListener when one is set. The Book carried in
 * the intent is drawn by initData. getAndRefreshBookDetailInfo then replaces it with a cached
 * summary and later with a network summary, redrawing after each. The first onResume and every
 * swipe refresh reload the summary, the messages and the related books. A Timer reads the
 * downloaded-chapter count each second off the main thread and posts the label update through a
 * Handler until onDestroy cancels it.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ForwardHelper;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.stat.log.StatLogger;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.data.BookData;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookInfo;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnRefreshListener so that a swipe-down on the SwipeRefreshLayout calls onRefresh,
 * which reloads everything the first onResume loaded.
 */
public class BookDetailActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {

    private EListView mListView;
    private TextView titleText, authorText, sizeText, mainCatagoryText, lastChapterText, lastUpdateTimeText, userShareLabel, descText, chapterNumText, readBtn, saveBtn;
    private ImageView mainImage, userIcon, shareBtn;
    /**
     * Lets the full load in onResume run once per instance, so coming back from the reader or
     * another screen does not reload. Later reloads come only from onRefresh.
     */
    private boolean isFirst = true;

    private static int LOAD_SIZE = 10;
    private BookDetailMsgAdapter mAdapter;
    /**
     * Backing list of mAdapter. refreshPullDataAtHead appends to it, and onResume clears it before
     * the first load.
     */
    private List<BookMsg> list = new ArrayList<BookMsg>();
    private String channel = "index";
    private int from = 0;
    /**
     * Starts at -1 because loadBookMsg pre-increments it, so a reset followed by one load requests
     * page 0. It is reset before every call in this class, so only page 0 is ever requested here.
     */
    private int page = -1;
    /**
     * Current book, or null when the intent carried none. The cached summary and the network
     * summary reassign it, and the click handlers read the field at click time, so they always see
     * the latest copy.
     */
    Book book;
    private View detailContainer;
    private GridView relevantBookGrid;
    RelevantBookAdapter relevantBookAdapter;
    private View relevantRL;
    TextView downloadBtn;
    /**
     * Written on the Timer thread in checkDownload and read in the runnable posted to the main
     * thread.
     */
    int cachedChapterCount;
    /**
     * The same list instance is handed to relevantBookAdapter, so refreshRelevant changes its
     * contents in place rather than replacing the reference.
     */
    private List<Book> relevantBooksList = new ArrayList<>();
    private Timer timer = new Timer();
    /**
     * Created during construction on the main thread, so the runnables posted from the Timer
     * thread run on the UI thread.
     */
    private Handler handler = new Handler();


    public static interface BookDetailOpenListener {
        public void open(Context act, Book book);
    }

    /**
     * When non-null, toBookDetailActivity delegates to it completely and passes only the Book. The
     * id and title arguments are then dropped and no intent is built.
     */
    public static BookDetailOpenListener openListener;

    SwipeRefreshLayout mSwipeLayout;
    /**
     * Taken from the intent and 0 when absent. It drives messages, the download count, comments,
     * sharing and stats, while related books prefer book.getId().
     */
    private Long bookId;
    private String bookTitle;

    private View emptyTip;

    private View commentHeader;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the screen. The transition is
     * overridden only when the context is an Activity, since overridePendingTransition belongs to
     * Activity.
     */
    public static void toBookDetailActivity(Context act, Long bookId, String bookName, Book book) {
        if (openListener != null) {
            openListener.open(act, book);
        } else {
            Intent it = new Intent(act, BookDetailActivity.class);
            it.putExtra("book", book);
            it.putExtra("bookId", bookId);
            it.putExtra("bookTitle", bookName);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(it);
            if (act instanceof Activity) {
                ((Activity) act).overridePendingTransition(ResourceIds.anim.rbook_activity_open_in_anim, ResourceIds.anim.rbook_activity_open_out_anim);
            }
        }
    }

    /**
     * Inflates the header with the list as parent for layout params but without attaching, because
     * the list adds it itself. It must run before initData or refreshBookDetailInfo touch the
     * header fields, and onCreate keeps that order.
     */
    private View getHeaderView(ViewGroup container) {
        View v = LayoutInflater.from(this).inflate(ResourceIds.layout.rbook_detail_head, container, false);
        mainImage = (ImageView) v.findViewById(ResourceIds.id.mainImage);
        titleText = (TextView) v.findViewById(ResourceIds.id.titleText);
        authorText = (TextView) v.findViewById(ResourceIds.id.authorText);
        sizeText = (TextView) v.findViewById(ResourceIds.id.sizeText);
        mainCatagoryText = (TextView) v.findViewById(ResourceIds.id.mainCatagoryText);
        lastChapterText = (TextView) v.findViewById(ResourceIds.id.lastChapterText);
        lastUpdateTimeText = (TextView) v.findViewById(ResourceIds.id.lastUpdateTimeText);
        userShareLabel = (TextView) v.findViewById(ResourceIds.id.userShareLabel);
        userIcon = (ImageView) v.findViewById(ResourceIds.id.userImage);

        chapterNumText = (TextView) v.findViewById(ResourceIds.id.chapterNumText);
        readBtn = (TextView) v.findViewById(ResourceIds.id.readBtn);
        saveBtn = (TextView) v.findViewById(ResourceIds.id.saveBtn);
        downloadBtn = (TextView) v.findViewById(ResourceIds.id.downloadBtn);

        detailContainer = v.findViewById(ResourceIds.id.detailContainer);
        commentHeader = v.findViewById(ResourceIds.id.commentHeader);
        relevantBookGrid = (GridView) v.findViewById(ResourceIds.id.relevantBookList);
        relevantRL = v.findViewById(ResourceIds.id.relevantRL);

        emptyTip = v.findViewById(ResourceIds.id.emptyTip);

        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a Book is known, so a screen opened with only an id cannot
                // start reading from here.
                if (book != null) {
                    StatApi.addBookReadHistory(book.getId());
                    StatLogger.logEvent(BookDetailActivity.this, UserConfig.product + "_dushu_read_book_from_bookdetail", book.getId() + "-" + book.getTitle(), new HashMap<String, String>());
                    TxtBookBrowserActivity.openByBookId(book.getId(), BookDetailActivity.this);
                }
            }
        });

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
                    ToastUtils.show("请检查网络连接，再重试");
                } else {
                    // Caching requires a connection; without one only a toast is shown and the
                    // cache state is left alone.
                    BookCacheDataMan.getBookCacheDataMan().toggleCacheBook(book);
                }
            }
        });
        // Hidden by default and shown only when getTataFamily returns a non-empty collection.
        downloadBtn.setVisibility(View.GONE);
        if (AdMgr.getAdMgr().getTataFamily().size() > 0) {
            downloadBtn.setVisibility(View.VISIBLE);
        }

        v.findViewById(ResourceIds.id.catalogBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book != null) {
                    BookChapterListActivity.open(BookDetailActivity.this, book);
                    StatLogger.logEvent(BookDetailActivity.this, "dushu_open_book_catalog_from_bookdetail", book.getId() + "-" + book.getTitle(), new HashMap<String, String>());
                }
            }
        });


        // Same view as found above. The listener below sets the same background, colour and text
        // pairs that initData uses, so both paths show the shelf state the same way.
        saveBtn = (TextView) v.findViewById(ResourceIds.id.saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Chooses the branch from the database at click time, not from the button's
                // current text, so the button stays correct even if the shelf changed elsewhere.
                if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
                    BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
                    saveBtn.setBackgroundResource(ResourceIds.drawable.rbook_btn_round_bg_unpressed);
                    saveBtn.setTextColor(getResources().getColor(ResourceIds.color.main_color));
                    ToastUtils.show("已从书架中移除");
                    saveBtn.setText("加入书架");
                    StatLogger.logEvent(BookDetailActivity.this, UserConfig.product + "_dushu_unfavor_book", book.getId() + "-" + book.getTitle(), new HashMap<String, String>());
                } else {
                    BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book);
                    saveBtn.setBackgroundResource(ResourceIds.drawable.rbook_btn_round_bg_tushu);
                    saveBtn.setTextColor(getResources().getColor(ResourceIds.color.white));
                    ToastUtils.show("已添加到书架");
                    saveBtn.setText("从书架移除");
                    StatLogger.logEvent(BookDetailActivity.this, UserConfig.product + "_dushu_favor_book", book.getId() + "-" + book.getTitle(), new HashMap<String, String>());
                }
            }
        });
        relevantBookAdapter = new RelevantBookAdapter<Book>(this, relevantBooksList);
        relevantBookGrid.setAdapter(relevantBookAdapter);
        // While relevantBooksList is empty the grid shows emptyTip instead, and tapping emptyTip
        // retries the load.
        relevantBookGrid.setEmptyView(emptyTip);

        relevantBookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The position indexes relevantBooksList directly because that list backs the
                // grid's adapter. Each tap pushes another instance of this activity.
                Book b = relevantBooksList.get(position);
                BookDetailActivity.toBookDetailActivity(BookDetailActivity.this, b.getId(), "相关图书", b);
                StatLogger.logEvent(BookDetailActivity.this, UserConfig.product + "_click_relevant_book", b.getId() + "-" + b.getTitle(), new HashMap<String, String>());
            }
        });
        emptyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRelevantBook();
            }
        });
        return v;
    }

    /**
     * Ignores null or empty results, so a failed or empty reload keeps the previous grid instead
     * of blanking it.
     */
    final void refreshRelevant(List<Book> list) {
        if (list != null && !list.isEmpty()) {
            relevantBooksList.clear();
            relevantBooksList.addAll(list);
            relevantBookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.rbook_detail);
        // The Book must be Serializable to travel as an extra. The id defaults to 0 when the
        // caller gave none.
        book = (Book) getIntent().getSerializableExtra("book");
        bookId = getIntent().getLongExtra("bookId", 0);
        bookTitle = getIntent().getStringExtra("bookTitle");
        mListView = (EListView) findViewById(ResourceIds.id.xListView);
        mAdapter = new BookDetailMsgAdapter(this, list);
        // The header is added before setAdapter, since ListView on older Android versions accepts
        // headers only before an adapter is set.
        View headView = getHeaderView(mListView);
        mListView.addHeaderView(headView);
        // The list's own pull gestures are off. Refreshing comes from the surrounding
        // SwipeRefreshLayout.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(ResourceIds.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // Takes colour resource ids, which the spinner cycles through.
        mSwipeLayout.setColorScheme(ResourceIds.color.main_color,
                ResourceIds.color.main_color,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        descText = (TextView) findViewById(ResourceIds.id.descText);
        findViewById(ResourceIds.id.addCommentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is tied to the id and title from the intent, not to the possibly
                // refreshed book field.
                SendCommentActivity.to(SendCommentActivity.CIRCLEMSG, bookId, bookTitle, BookDetailActivity.this);
            }
        });

        shareBtn = (ImageView) findViewById(ResourceIds.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLogger.logEvent(BookDetailActivity.this, UserConfig.product + "_dushu_share_bookdetail", bookId + "-" + bookTitle, new HashMap<String, String>());
                StatApi.shareBookDetail(BookDetailActivity.this, bookId);

            }
        });

        View zhuanmaBtn = findViewById(ResourceIds.id.zhuanmaBtn);
        zhuanmaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.toWebActivity(BookDetailActivity.this, "http://www.reader.example/zhuanma.html?p=" + UserConfig.product, "转码声明");
            }
        });
        // The declaration link is visible only when getSourceKey returns a non-empty collection.
        if (AdMgr.getAdMgr().getSourceKey().size() > 0) {
            zhuanmaBtn.setVisibility(View.VISIBLE);
        } else {
            zhuanmaBtn.setVisibility(View.GONE);
        }

        // Refresh the download progress once a second
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, first after 1000 ms, so the database count in
                // checkDownload stays off the main thread.
                checkDownload();
            }
        }, 1000, 1000);

        // With only an id and no Book, the header stays unfilled. getAndRefreshBookDetailInfo also
        // needs a Book, while messages and related books still load by id.
        if (book != null) {
            initData();
        }
    }

    /**
     * Counts cached chapters on the caller's thread, then posts the label change to the UI thread.
     * A count of 0 leaves the label as it is. A count equal to the chapter total marks the book as
     * cached. Otherwise the label shows progress, for example 30 of 120 gives "(30/120)", worded
     * as in progress or tap-to-cache depending on isDownloadedBook.
     */
    final void checkDownload() {
        cachedChapterCount = BookHSQLDataMan.getDbDataManager().getBookDownloadCount(bookId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the runnable runs, so it may show a newer count than the
                // one this tick stored.
                if (cachedChapterCount != 0) {
                    if (cachedChapterCount == book.getChapterNum())
                        downloadBtn.setText("已缓存");
                    else if (BookCacheDataMan.getBookCacheDataMan().isDownloadedBook("" + book.getId())) {
                        downloadBtn.setText("正在缓存\n(" + cachedChapterCount + "/" + book.getChapterNum() + ")");
                    } else {
                        downloadBtn.setText("点击缓存\n(" + cachedChapterCount + "/" + book.getChapterNum() + ")");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Stops further ticks. A tick already running may still post one last label update.
        timer.cancel();
        super.onDestroy();
    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores null or empty pages and appends to the end of the list.
     */
    public void refreshPullDataAtHead(List<BookMsg> data) {
        if (data == null || data.size() < 1) return;
        list.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Requires a book id. Optional fields such as user, avatar, subtitle and last chapter are set
     * only when present, so their earlier text stays otherwise.
     */
    public void refreshBookDetailInfo() {
        if (book != null && book.getId() != null) {
            if (!TextUtils.isEmpty(book.getTitle())){
                titleText.setText(book.getTitle());
            }
            sizeText.setText("大小：" + book.toBookSizeStr());
            authorText.setText("作者：" + book.getAuthor());
            mainCatagoryText.setText(book.getCategory());
            String cate = "";
            // Joins category, type and book type, skipping empty values and the literal string
            // "null", each followed by two spaces. For example "A", "", "B" gives "A  B  ". This
            // replaces the plain category set just above.
            if (!TextUtils.isEmpty(book.getCategory()) && !"null".equalsIgnoreCase(book.getCategory())) cate = cate + book.getCategory() + "  ";
            if (!TextUtils.isEmpty(book.getType()) && !"null".equalsIgnoreCase(book.getType())) cate = cate + book.getType() + "  ";
            if (!TextUtils.isEmpty(book.getBookType()) && !"null".equalsIgnoreCase(book.getBookType())) cate = cate + book.getBookType() + "  ";
            mainCatagoryText.setText("分类：" + cate);

            mainCatagoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookForwardHelper.toQueryCategoryBookActivity(BookDetailActivity.this,book.getCategoryCode(),book.getCategory());
                }
            });
            if(TextUtils.isEmpty(book.getCategory()) || "null".equalsIgnoreCase(book.getCategory())){
                mainCatagoryText.setVisibility(View.GONE);
            } else {
                // A list's book may lack the category that the summary then brings.
                mainCatagoryText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(book.getUserName())){
                userShareLabel.setText(book.getUserName());
            }
            if (!TextUtils.isEmpty(book.getPhotoUrl())){
                ImageManager.bindCircleImage(userIcon, book.getPhotoUrl(), DensityUtil.dip2px(this, 36));
            }

            if (!TextUtils.isEmpty(book.getSubtitle()) && !"null".equalsIgnoreCase(book.getSubtitle())) {
                // Strips tabs and full-width spaces before trimming the subtitle shown as the
                // description.
                String txt = book.getSubtitle().replace("\t", "").replace("　", "").trim();
                descText.setText(txt);
            }

            if (book.getChapterNum() != null) {
                chapterNumText.setText(book.getChapterNum() + "个章节");
            } else {
                chapterNumText.setText("0个章节");
            }

            if (book.getLastChapter() != null) {
                lastChapterText.setText("最新 " + book.getLastChapter().getName());
            }

            Long updateTime = book.getUpdateTime();
            // A missing update time is formatted as 0 rather than skipped.
            if (updateTime == null) updateTime = 0L;
            lastUpdateTimeText.setText(TimeUtil.getDate(updateTime) + " 更新");

            findViewById(ResourceIds.id.lastChapterBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (book != null && book.getChapterNum() != null && book.getChapterNum() > 0) {
                        String bid = String.valueOf(book.getId());
                        // Moves the saved position to the last chapter, at index chapterNum-1 and
                        // offset 0 (120 chapters gives index 119), before the reader opens so it
                        // starts there.
                        BookDataMan.getBookDataMan().markBookPosition(bid, book.getChapterNum() - 1, 0);
                        TxtBookBrowserActivity.openByBookId(book.getId(),BookDetailActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Shows a cached summary at once if one exists, then asks the network. Every path, whether
     * success, failure or no book, stops the swipe spinner.
     */
    public void getAndRefreshBookDetailInfo() {
        if (book != null && book.getId() != null) {
            Book cachedSummary = BookDataMan.getBookDataMan().getCacheBookSummary(String.valueOf(book.getId()));
            if (cachedSummary != null) {
                book = cachedSummary;
                initData();
            }
            // Captured after any cached swap, so checkUpdateBookCache compares the time shown so
            // far with the server's.
            final Long updateTime = book.getUpdateTime();

            BookDataMan.getBookDataMan().pullSummaryBookByBookId(book.getId(), new HttpModuleHandleListener() {
                @Override
                public void onFail(Object tag, String msg) {
                    mSwipeLayout.setRefreshing(false);
                }

                @Override
                public void onComplete(Object tag, Object data) {
                    BookData bookData = (BookData) data;
                    // A null response keeps the current book and only stops the spinner.
                    if (bookData != null && bookData.getDatas() != null) {
                        Long newUpdateTime = bookData.getDatas().getUpdateTime();
                        BookDetailActivity.this.book = bookData.getDatas();
                        initData();
                        checkUpdateBookCache(updateTime, newUpdateTime);
                    }
                    mSwipeLayout.setRefreshing(false);
                }
            });
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Re-downloads the full book in the background only when both times are known, they differ,
     * and a local copy exists. For example 100 versus 200 triggers a refetch, while equal times or
     * a missing time do nothing.
     */
    final void checkUpdateBookCache(Long updateTime, Long newUpdateTime) {
        if (updateTime != null && newUpdateTime != null) {
            if (updateTime.longValue() != newUpdateTime.longValue()) {
                if (BookDataMan.getBookDataMan().existCacheBook("" + book.getId())) {
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            // Blocks only the background thread and reads the book field as it is
                            // when the task runs.
                            BookDataMan.getBookDataMan().pullBookByBookIdWithBlock(book.getId());
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets title, cover and the shelf button from the database, then fills the rest through
     * refreshBookDetailInfo. The read button switches to continue-reading when the saved position
     * is past the start; otherwise its text is left as it was.
     */
    public void initData() {
        if (book != null) {
            titleText.setText(book.getTitle());
            ImageManager.bindImage(mainImage, book.getMainImage());

            if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
                saveBtn.setBackgroundResource(ResourceIds.drawable.rbook_btn_round_bg_tushu);
                saveBtn.setTextColor(getResources().getColor(ResourceIds.color.white));
                saveBtn.setText("从书架移除");
            } else {
                saveBtn.setBackgroundResource(ResourceIds.drawable.rbook_btn_round_bg_unpressed);
                saveBtn.setTextColor(getResources().getColor(ResourceIds.color.main_color));
                saveBtn.setText("加入书架");
            }

            refreshBookDetailInfo();
            BookInfo bookInfo = BookDataMan.getBookDataMan().getlocalBookInfo(String.valueOf(book.getId()));
            if (bookInfo!=null && (bookInfo.getBegin() !=0 || bookInfo.getChapterIndex() != 0)) {
                readBtn.setText("继续阅读");
            }
        }
    }

    /**
     * A failed load shows a toast. A null result is dropped here, and refreshRelevant drops an
     * empty one.
     */
    final void loadRelevantBook() {
        // Opened with only an id, the related books are those of that id.
        BookDataMan.getBookDataMan().pullRelevantBookByBookId(book != null ? book.getId() : bookId, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
                ToastUtils.show("加载图书失败");
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(Object tag, Object data) {
                List<Book> books = (List<Book>) data;
                if (books != null) {
                    refreshRelevant(books);
                }
            }
        });
    }

    final void loadBookMsg() {
        // Uses the intent id and pre-increments page, so the first call after a reset requests 0.
        // Failures are ignored and leave the list unchanged.
        DushuDataMan.getDataMan().pullBookMsgByBookId(String.valueOf(bookId), ++page, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String msg) {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(Object tag, Object data) {
                refreshPullDataAtHead((List<BookMsg>) data);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // Starts the summary, message and related-book loads in parallel, and they finish in
            // any order. The page and list are reset before the message request so it starts from
            // page 0.
            getAndRefreshBookDetailInfo();
            page = -1;
            list.clear();
            loadBookMsg();
            loadRelevantBook();
        }
    }

    @Override
    public void onRefresh() {
        // The page is reset and the adapter cleared before reloading, so page 0 replaces the old
        // messages rather than being added after them. The spinner is stopped by
        // getAndRefreshBookDetailInfo.
        page = -1;
        clearData();
        getAndRefreshBookDetailInfo();
        loadBookMsg();
        loadRelevantBook();
    }

    @Override
    public Map<String, Object> getStatMap() {
        return new HashMap<>();
    }

    @Override
    public String getStatType() {
        return "ytata_book_detail";
    }

    @Override
    public String getStatValue() {
        // Built from the intent values, for example "42-null" when no title extra was given.
        return bookId + "-" + bookTitle;
    }
}
