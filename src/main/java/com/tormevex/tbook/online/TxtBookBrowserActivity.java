/*
 * Shows an online book page by page in a full-screen reader Activity. A Book arrives in the
 * Intent, and its chapter list travels separately through a static field, so the extra carries an
 * empty list. initData puts the chapters back, builds the TxtBookController singleton on the
 * PageWidget, restores the saved chapter and offset, and wires the menu bars, the chapter and
 * bookmark drawer, the page-mode and settings dialogs and the day/night styling. Page turns come
 * from touch callbacks, menu buttons and volume keys, and the seek bar holds the reading position
 * as a fraction times 10000. A broadcast receiver feeds battery and time to the controller, and
 * four native ad slots are requested according to how much empty space is left below the page
 * text.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwDialog;
import com.tormevex.base.view.tuya.MyDrawerLayout;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataVideoView;
import com.tormevex.stat.StatLogger;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.BaseActivity;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.util.BrightnessHelper;
import com.tormevex.tbook.local.PageModeDialog;
import com.tormevex.tbook.local.ReadSettingsPanel;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookInfo;
import com.tormevex.tbook.online.data.BookMark;
import com.tormevex.tbook.online.data.SystemDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TxtBookBrowserActivity extends BaseActivity {
	private static final String TAG = "TxtBookBrowserActivity";
	private static final String EXTRA_BOOK = "book";
	/**
	 * Book being read, deserialized from the EXTRA_BOOK extra in initData; its chapter list may be
	 * filled there from referBookChapters.
	 */
	Book book;
	/**
	 * Taken from TxtBookController.getInstance() only after createPageController has built it for
	 * this book; paging, position and the battery/time updates all go through it.
	 */
	TxtBookController txtBookController;
	ListView navigationList;
	ListView bookMarksList;
	BookChapterNavigationAdapter<BookChapter> navigationAdapter;
	BookMarksAdapter<BookMark> bookMarksAdapter;
	/**
	 * True while the top and bottom menu bars are shown. It changes in showReadSetting,
	 * hideReadSetting, hideJustReadSetting and the settings dialog's cancel listener, and touch,
	 * page and back-key handling check it first.
	 */
	Boolean isShow = false;
	PageWidget bookpage;
	private Config config;
	TextView tv_progress;
	RelativeLayout rl_progress;
	SeekBar sb_progress;
	TextView tv_pre;
	TextView tv_next;
	TextView tv_setting;
	TextView tv_dayornight;
	TextView tv_directory;
	TextView tv_pagemode;
	LinearLayout bookpop_bottom;
	RelativeLayout rl_read_top;
	RelativeLayout rl_bottom;
	private PageModeDialog mPageModeDialog;
	private ReadSettingsPanel mSettingDialog;

	/**
	 * Message code handled by mHandler; the message's obj must be a Float fraction, otherwise the
	 * message is ignored.
	 */
	static final int MESSAGE_CHANGEPROGRESS = 1;

	/**
	 * Four ad slots follow, each a response plus an image, a close button and a container: ad,
	 * ad0, ad2 and adBig. Each response is assigned only inside runOnUiThread by its loader's
	 * callback.
	 */
	NativeResponse ad;
	ImageView adImageView;
	View adImageViewClose;
	RelativeLayout qqAdContainer;

	NativeResponse ad0;
	ImageView adImageView0;
	View adImageViewClose0;
	RelativeLayout qqAdContainer0;

	NativeResponse ad2;
	ImageView adImageView2;
	View adImageViewClose2;
	RelativeLayout qqAdContainer2;

	NativeResponse adBig;
	ImageView adImageViewBig;
	View adImageViewCloseBig;
	RelativeLayout qqAdContainerBig;

	MyDrawerLayout drawer_layout;
	private RelativeLayout pageSettings;
	List<BookChapter> navigationItems = new ArrayList<BookChapter>();

	private List<BookMark> bookMarksItems = new ArrayList<BookMark>();
	/**
	 * Main-thread handler for delayed UI tasks: opening the drawer 400 ms after the directory
	 * button and the seek-bar resync 300 ms after any menu button.
	 */
	Handler handler = new Handler();

	private WindowManager.LayoutParams lp;
	/**
	 * Set true when the user starts dragging the drawer and false when it closes; the back key
	 * closes the drawer only while this is true.
	 */
	boolean isDrawLayout = false;
	private TextView chapterHeadTitle;
	private TextView bookMarkHeadTitle;
	private GestureDetector gd;
	private ImageView addBookMarkBtn;
	TextView mulu;
	TextView shuqian;

	/**
	 * Chapters handed from openBookActivity to initData outside the Intent, so the serialized Book
	 * extra carries an empty list; finish sets it back to null.
	 */
	private static List<BookChapter> referBookChapters;

	/**
	 * Opens a book by id. The cached Book is used when there is one; otherwise the book is pulled
	 * asynchronously and opened in the callback. A null id does nothing. A failed pull (null
	 * response, non-zero code or null data) shows a toast and logs an event carrying the id.
	 */
	public static void openByBookId(Long bookId, Activity activity) {
		if (bookId != null) {
			Book book = BookDataMan.getBookDataMan().getCacheBook(String.valueOf(bookId));
			if(book!=null){
				openBookActivity(book,activity);
			}else{
				BookDataMan.getBookDataMan().pullBookByBookId(bookId,
						new Call() {
							@Override
							public void onMessage(UResp resp, Map<String, String> params) {
								if (resp == null || resp.code != 0 || resp.data == null) {
									ToastUtils.showTip(activity, "书籍打开错误");
									StatLogger.logEvent("openByBookId", "bookId="+bookId, new HashMap());
									return;
								}
								Book book = (Book) resp.data;
								openBookActivity(book,activity);
							}
						});
			}
		}
	}

	/**
	 * Starts the reader for a non-null book. When the book has chapters, they are parked in
	 * referBookChapters and the book's own list is replaced by an empty one before the book goes
	 * into the Intent; initData restores them. After launch, pullChapter runs on a background
	 * thread and any exception it throws is dropped.
	 */
	public static void openBookActivity(Book book, Activity activity) {
		if (book == null) {
			ToastUtils.showTip(activity, "书籍打开错误");
			StatLogger.logEvent("openBookActivity",  "book_null", new HashMap());
		} else {
			if(book!=null && book.getChapters()!=null) {
				referBookChapters = book.getChapters();
				book.setChapters(new ArrayList<BookChapter>());
			}

			Intent intent = new Intent(activity, TxtBookBrowserActivity.class);
			intent.putExtra(EXTRA_BOOK, book);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Started for result with request code 0 and FLAG_ACTIVITY_NEW_TASK; the transition
			// override comes right after, so it applies to this launch.
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(ResourceIds.anim.rbook_activity_open_in_anim, ResourceIds.anim.rbook_activity_open_out_anim);
			ThreadHelper.run(new Runnable() {
				@Override
				public void run() {
					try{
						book.pullChapter();
					}catch (Exception e){}
				}
			});
		}
	}

	@Override
	public void setStatusColor() {
	}

	/**
	 * Inflates the shared header layout for the chapter list and keeps its title view for
	 * refreshDayOrNight to recolour. Passing the list as parent without attaching gives the header
	 * the list's layout params.
	 */
	public View getChapterHeadView(){
		View head = LayoutInflater.from(this).inflate(ResourceIds.layout.rbook_chapter_header, navigationList, false);
		chapterHeadTitle = (TextView) head.findViewById(ResourceIds.id.title);
		return head;
	}

	/**
	 * Same header layout for the bookmark list; initChapterDrawer sets its title text.
	 */
	public View getBookMarkHeadView(){
		View head2 = LayoutInflater.from(this).inflate(ResourceIds.layout.rbook_chapter_header, bookMarksList, false);
		bookMarkHeadTitle = (TextView) head2.findViewById(ResourceIds.id.title);
		return head2;
	}

	/**
	 * Builds both drawer lists. The headers are added before setAdapter, which older ListView
	 * versions require, and each header takes position 0, so item positions seen by the click
	 * listeners start at 1. It needs book and txtBookController already set, because the bookmark
	 * adapter gets the book id and the controller gets the add-bookmark button.
	 */
	private void initChapterDrawer() {
		navigationList = (ListView) findViewById(ResourceIds.id.navigationList);
		navigationList.addHeaderView(getChapterHeadView());

		navigationAdapter = new BookChapterNavigationAdapter<BookChapter>(this, navigationItems);
		navigationList.setAdapter(navigationAdapter);

		navigationList.setOnItemClickListener(new ChapterItemClickListener(this));
		navigationAdapter.setListView(navigationList);

		bookMarksList = (ListView) findViewById(ResourceIds.id.bookMarksList);
		View headView2 = getBookMarkHeadView();
		bookMarksList.addHeaderView(headView2);
		TextView title2 = (TextView) headView2.findViewById(ResourceIds.id.title);
		title2.setText("书签");

		bookMarksAdapter = new BookMarksAdapter<BookMark>(this, bookMarksItems);
		bookMarksAdapter.setBookId(String.valueOf(book.getId()));
		bookMarksList.setAdapter(bookMarksAdapter);

		bookMarksList.setOnItemClickListener(new BookMarkItemClickListener(this));

		addBookMarkBtn = (ImageView) findViewById(ResourceIds.id.addBookMarkBtn);
		txtBookController.setBookMarkBtn(addBookMarkBtn);
		addBookMarkBtn.setOnClickListener(new AddBookMarkClickListener(this));

		findViewById(ResourceIds.id.bookDetailBtn).setOnClickListener(new OpenBookDetailClickListener(this));
	}

	/**
	 * Copies the book's current chapters into the list behind navigationAdapter and reloads the
	 * bookmarks. The list object is kept because the adapter holds it. The book's chapter list
	 * must not be null here.
	 */
	public void refreshDrawerData(){
		navigationItems.clear();
		navigationItems.addAll(book.getChapters());
		navigationAdapter.notifyDataSetChanged();
		loadBookMarks();
	}

	/**
	 * Saves the book to reading history 100 ms later, through a new Handler on the calling
	 * thread's looper.
	 */
	private void updateHistoryRead(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				BookHSQLDataMan.getDbDataManager().saveHistoryRead(book);
			}
		}, 100);
	}

	/**
	 * Fills bookMarksItems with the stored bookmarks in reverse order, so stored [a, b, c] shows
	 * as c, b, a. The same list instance is reused because bookMarksAdapter holds it.
	 */
	final void loadBookMarks() {
		List<BookMark> bookMarks = BookDataMan.getBookDataMan().getBookMarks(String.valueOf(book.getId()));
		bookMarksItems.clear();
		for(int i=bookMarks.size()-1; i>=0; i--){
			bookMarksItems.add(bookMarks.get(i) );
		}
		bookMarksAdapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutRes() {
		return ResourceIds.layout.txt_activity_read_browser;
	}

	/**
	 * Looks up the reading views, moves the top bar below the status bar, hooks page-widget status
	 * changes, and wires click and close handlers for the four ad slots. Anything that touches
	 * these views must run after this.
	 */
	private void initView() {
		tv_progress = (TextView) findViewById(ResourceIds.id.tv_progress);
		rl_progress = (RelativeLayout) findViewById(ResourceIds.id.rl_progress);
		tv_pre = (TextView) findViewById(ResourceIds.id.tv_pre);
		sb_progress = (SeekBar) findViewById(ResourceIds.id.sb_progress);
		tv_next = (TextView) findViewById(ResourceIds.id.tv_next);
		tv_directory = (TextView) findViewById(ResourceIds.id.tv_directory);
		tv_dayornight = (TextView) findViewById(ResourceIds.id.tv_dayornight);
		tv_pagemode = (TextView) findViewById(ResourceIds.id.tv_pagemode);
		tv_setting = (TextView) findViewById(ResourceIds.id.tv_setting);
		bookpop_bottom = (LinearLayout) findViewById(ResourceIds.id.bookpop_bottom);
		rl_bottom = (RelativeLayout) findViewById(ResourceIds.id.rl_bottom);
		rl_read_top = (RelativeLayout) findViewById(ResourceIds.id.rl_read_top);
		RelativeLayout.LayoutParams topParam = (RelativeLayout.LayoutParams) rl_read_top.getLayoutParams();
		// Fallback top margin of 20 dp. If the platform has no status_bar_height dimen,
		// getIdentifier returns 0, getDimensionPixelSize throws NotFoundException, and the
		// fallback stays.
		int statusHeight = com.tormevex.base.util.DensityUtil.dip2px(this, 20);
		try {
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			statusHeight = getResources().getDimensionPixelSize(resourceId);
		} catch (Resources.NotFoundException e) {
		}
		topParam.topMargin = statusHeight;
		rl_read_top.setLayoutParams(topParam);
		bookpage = (PageWidget) findViewById(ResourceIds.id.bookpage);
		// STATUS_DOWN hits two branches. The first if hides the progress badge, and since DOWN is
		// neither SHOW nor SAVE, the else-if chain reaches its last branch and opens the menu bars
		// when they are closed. SHOW only hides the progress badge; SAVE closes the menu bars when
		// they are open.
		bookpage.setStatusListener(new PageWidget.StatusListener(){
			@Override
			public void statusChanged(int status) {
				if(status == PageWidget.STATUS_DOWN){
					hideProgress();
				}
				if(status == PageWidget.STATUS_SHOW){
					rl_progress.setVisibility(View.GONE);
				}
				else if( status == PageWidget.STATUS_SAVE){

					if( isShow ){
						hideReadSetting();
					}
				}
				else if( status == PageWidget.STATUS_DOWN ){
					if( isShow == false ){
						showReadSetting();
					}
				}
			}

		});

		// The button is optional in the layout, hence the null check.
		View btn = findViewById(ResourceIds.id.zhuanmaBtn);
		if(btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = "http://transcode.example/file";

					Log.e("zhunma", "url = " + url);
					JumpTools.jump(TxtBookBrowserActivity.this, url, "转码", "bxj");
				}
			});
		}

		adImageView = (ImageView) findViewById(ResourceIds.id.adImageView);
		adImageViewClose = findViewById(ResourceIds.id.adImageViewClose);
		qqAdContainer = (RelativeLayout) findViewById(ResourceIds.id.qqAdContainer);
		// Tapping a slot's image or container hides that slot's image and forwards the click to
		// its ad response together with the container. Nothing happens until that slot's response
		// has loaded.
		adImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad != null) {
					adImageView.setVisibility(View.GONE);
					ad.onClick(qqAdContainer);
				}
			}
		});
		// Closing slot 1 hides all four slots, while each of the other slots' close buttons hides
		// only its own.
		adImageViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adImageViewClose.setVisibility(View.GONE);
				qqAdContainer.setVisibility(View.GONE);
				adImageView.setVisibility(View.GONE);

				adImageViewClose0.setVisibility(View.GONE);
				qqAdContainer0.setVisibility(View.GONE);
				adImageView0.setVisibility(View.GONE);

				adImageViewClose2.setVisibility(View.GONE);
				qqAdContainer2.setVisibility(View.GONE);
				adImageView2.setVisibility(View.GONE);

				adImageViewCloseBig.setVisibility(View.GONE);
				qqAdContainerBig.setVisibility(View.GONE);
				adImageViewBig.setVisibility(View.GONE);
			}
		});

		qqAdContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad != null) {
					adImageView.setVisibility(View.GONE);
					ad.onClick(qqAdContainer);
				}
			}
		});

		adImageView2 = (ImageView) findViewById(ResourceIds.id.adImageView2);
		adImageViewClose2 = findViewById(ResourceIds.id.adImageViewClose2);
		qqAdContainer2 = (RelativeLayout) findViewById(ResourceIds.id.qqAdContainer2);
		adImageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad2 != null) {
					adImageView2.setVisibility(View.GONE);
					ad2.onClick(qqAdContainer2);
				}
			}
		});
		adImageViewClose2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adImageViewClose2.setVisibility(View.GONE);
				qqAdContainer2.setVisibility(View.GONE);
				adImageView2.setVisibility(View.GONE);
			}
		});
		qqAdContainer2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad2 != null) {
					adImageView2.setVisibility(View.GONE);
					ad2.onClick(qqAdContainer2);
				}
			}
		});


		// adContainer0 wraps slot 0. showAd hides it in the big-slot case, and the slot-0 loader
		// shows it again.
		adContainer0 = findViewById(ResourceIds.id.adContainer0);
		adImageView0 = (ImageView) findViewById(ResourceIds.id.adImageView0);
		adImageViewClose0 = findViewById(ResourceIds.id.adImageViewClose0);
		qqAdContainer0 = (RelativeLayout) findViewById(ResourceIds.id.qqAdContainer0);
		adImageView0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad0 != null) {
					adImageView0.setVisibility(View.GONE);
					ad0.onClick(qqAdContainer0);
				}
			}
		});
		adImageViewClose0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adImageViewClose0.setVisibility(View.GONE);
				qqAdContainer0.setVisibility(View.GONE);
				adImageView0.setVisibility(View.GONE);
			}
		});
		qqAdContainer0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad0 != null) {
					adImageView0.setVisibility(View.GONE);
					ad0.onClick(qqAdContainer0);
				}
			}
		});

		adImageViewBig = (ImageView) findViewById(ResourceIds.id.adImageViewBig);
		adImageViewCloseBig = findViewById(ResourceIds.id.adImageViewCloseBig);
		qqAdContainerBig = (RelativeLayout) findViewById(ResourceIds.id.qqAdContainerBig);
		adImageViewBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adBig != null) {
					adImageViewBig.setVisibility(View.GONE);

					adBig.onClick(qqAdContainerBig);
				}
			}
		});
		adImageViewCloseBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adImageViewCloseBig.setVisibility(View.GONE);
				qqAdContainerBig.setVisibility(View.GONE);
				adImageViewBig.setVisibility(View.GONE);
			}
		});
		qqAdContainerBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adBig != null) {
					adImageViewBig.setVisibility(View.GONE);
					adBig.onClick(qqAdContainerBig);
				}
			}
		});
	}

	/**
	 * Colours the navigation bar on API 21 and up; any exception is swallowed and the default
	 * colour stays.
	 */
	@SuppressLint("NewApi")
	private void setBarColor() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(getResources().getColor(ResourceIds.color.read_dialog_bg));
			}
		} catch (Exception e ){

		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		book = (Book) getIntent().getSerializableExtra(EXTRA_BOOK);
		if((book.getChapters() == null || book.getChapters().size() == 0)
				&& referBookChapters != null){
			book.setChapters(referBookChapters);
		}

		setBarColor();

		initView();

		// The page widget gets a software layer only on API 14 to 18.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			bookpage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// createConfig and createPageController must come before the matching getInstance calls,
		// which return the objects they build.
		Config.createConfig(this);
		TxtBookController.createPageController(this, book);
		config = Config.getInstance();
		txtBookController = TxtBookController.getInstance();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_TIME_TICK);
		// The receiver is unregistered in finish(), or at destroy when the Activity ends without it.
		registerReceiver(batteryTimeReceiver, filter);

		mSettingDialog = new ReadSettingsPanel(this);
		mPageModeDialog = new PageModeDialog(this);

		// Screen size in pixels from the default display, stored in screenWidth and screenHeight.
		Display disp = getWindowManager().getDefaultDisplay();

		Point screenSize = new Point();
		disp.getSize(screenSize);

		screenWidth = screenSize.x;
		screenHeight = screenSize.y;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		hideSystemUI();
		// A custom brightness is applied only when the config says not to follow the system
		// setting.
		if(!config.isSystemLight()) {
			BrightnessHelper.setBrightness(this, config.getLight());
		}
		bookpage.setPageMode(config.getPageMode());
		txtBookController.setPageWidget(bookpage);

		// Order matters: initClick and initChapterDrawer need txtBookController and the dialogs.
		// refreshDrawerData needs the adapters, and refreshDayOrNight needs the header views and
		// drawer views created just before.
		initClick();
		initChapterDrawer();
		initLeftDrawLayout();
		refreshDrawerData();
		refreshDayOrNight();
		updateHistoryRead();
		ThreadHelper.run(new BookReadedTask(book));
		openBook();
		initAd();
	}



	@Override
	protected void onNewIntent(Intent intent) {
		Book newBook = (Book) intent.getSerializableExtra(EXTRA_BOOK);
		if(newBook != null && !(newBook.getId()+"").equalsIgnoreCase(book.getId()+"")) {
			finish();
			openByBookId(newBook.getId(), this);
		}else{
			openBook();
		}
	}

	/**
	 * Restores the saved reading position: the chapter index and start offset from the local
	 * BookInfo, or chapter 0 at offset 0 when nothing is saved. A saved index past the end is
	 * clamped; for example, index 12 in a 10-chapter book opens chapter 9 at offset 0. With an
	 * empty chapter list, the saved index is passed on unchanged.
	 */
	private void openBook() {
		int bookChapter = 0;
		int beginOffset = 0;
		BookInfo bi = BookDataMan.getBookDataMan().getlocalBookInfo(String.valueOf(book.getId()));
		if (bi != null) {
			bookChapter = bi.getChapterIndex();
			beginOffset = bi.getBegin();

			if(bookChapter >= book.getChapters().size() && book.getChapters().size() > 0){
				bookChapter = book.getChapters().size() - 1;
				beginOffset = 0;
			}
		}
		txtBookController.openBook(bookChapter, beginOffset);
	}

	/**
	 * Wires the drawer's two tabs, which swap the visible list and the highlighted label, and
	 * tracks the drawer state for the back key. The chapter tab starts highlighted.
	 */
	private void initLeftDrawLayout() {
		drawer_layout = (MyDrawerLayout) findViewById(ResourceIds.id.drawer_layout);
		pageSettings = (RelativeLayout) findViewById(ResourceIds.id.pageSettings);
		mulu = (TextView) findViewById(ResourceIds.id.mulu);
		shuqian = (TextView) findViewById(ResourceIds.id.shuqian);

		mulu.setTextColor(Color.parseColor("#ff757a"));
		mulu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mulu.setTextColor(Color.parseColor("#ff757a"));
				shuqian.setTextColor(Color.parseColor("#666666"));
				navigationList.setVisibility(View.VISIBLE);
				bookMarksList.setVisibility(View.GONE);
			}
		});

		shuqian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shuqian.setTextColor(Color.parseColor("#ff757a"));
				mulu.setTextColor(Color.parseColor("#666666"));
				navigationList.setVisibility(View.GONE);
				bookMarksList.setVisibility(View.VISIBLE);
			}
		});

		drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isDrawLayout = false;
				// When the drawer closes, the status bar text goes back to white.
				StatusBarColor.setTextColor(TxtBookBrowserActivity.this, StatusBarColor.TextColor.TC_WHITE);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				if (newState == DrawerLayout.STATE_DRAGGING) {
					isDrawLayout = true;
				}
			}
		});
	}

	@Override
	protected void initListener() {
		sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A progress that differs from the controller's percent is applied directly. Only
				// when they match are the ends checked. On the first chapter, progress/10000 times
				// the last chapter index below 1 resets the bar to 0; for example, 10 chapters
				// (last index 9) and progress 1000 give 0.9. On the last chapter, a position
				// within maxchapter chapters of the end takes the second branch.
				if (seekBar.getProgress() != txtBookController.getBookPercent()) {
					txtBookController.setBookPercent(seekBar.getProgress());
					return;
				}

				int cur = 0;
				int chaptercount = -1;
				int maxchapter = 1;
				cur = txtBookController.getCurrentChapterIndex();
				chaptercount = txtBookController.getDirectoryList().size() - 1;
				if (cur == 0
						&& ((float) seekBar.getProgress() / 10000) * (float) chaptercount < 1) {
					seekBar.setProgress(0);
				} else if (cur == chaptercount
						&& (chaptercount - (((float) seekBar.getProgress() / 10000) * (float) chaptercount + 1)) <= maxchapter) {
					seekBar.setProgress((chaptercount - maxchapter)
							/ (chaptercount + 1) * 10000);
				}

				txtBookController.setBookPercent(seekBar.getProgress());

				// On the last page, the bar takes the controller's own percent rather than the
				// value just set.
				if (txtBookController.islastPage()) {
					seekBar.setProgress((int) (txtBookController.getBookPercent() * 10000));
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {

			}
		});

		// Cancelling the page-mode dialog, when it reports dismissed, saves the chosen mode in
		// Config and applies it to the controller.
		mPageModeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mPageModeDialog.isDismiss()) {
					mPageModeDialog.hide();
					config.setPageMode(mPageModeDialog.getPageMode());
					TxtBookController.getInstance().setPageMode(mPageModeDialog.getPageMode());
				}
			}
		});
		mPageModeDialog.setPageModeListener(new PageModeChangeListener(this));
		// Cancelling the settings dialog also hides the menu bars without animation and returns to
		// full screen.
		mSettingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mSettingDialog.isDismiss()) {
					mSettingDialog.hide();
					rl_bottom.setVisibility(View.GONE);
					rl_read_top.setVisibility(View.GONE);
					isShow = false;
					hideSystemUI();
				}
			}
		});
		mSettingDialog.setReadSettingsListener(new ReadSettingsChangeListener(this));

		txtBookController.setPageEvent(new PageProgressListener(this));

		txtBookController.setAdEvent(new AdEventListener(this));

		// Page touch callbacks. cancel hides the progress badge and returns true only when the
		// menu bars were closed. nextPage and prePage close open menu bars instead of turning;
		// otherwise they turn and move the chapter highlight. Both return false at the last or
		// first page, or when the page is not cached.
		bookpage.setTouchListener(new PageWidget.TouchListener() {
			@Override
			public Boolean cancel() {
				boolean isShowing = isShow;
				hideProgress();
				return !isShowing;
			}

			@Override
			public void center() {
				if( isShow ){
					hideReadSetting();
				}
				else{
					showReadSetting();
				}
			}

			@Override
			public Boolean nextPage() {
				Log.e("setTouchListener", "nextPage");
				if( isShow ){
					hideReadSetting();
				}else{
					txtBookController.nextPage();
					navigationAdapter.setSelectIndex(txtBookController
							.getCurrentChapterIndex());
				}
				return !txtBookController.islastPage() && !txtBookController.isNoCachePage();
			}

			@Override
			public Boolean prePage() {
				if( isShow ){
					hideReadSetting();
				}
				else{
					txtBookController.prePage();
					navigationAdapter.setSelectIndex(txtBookController.getCurrentChapterIndex());
				}
				return !txtBookController.isfirstPage() && !txtBookController.isNoCachePage();
			}

		});
	}

	/**
	 * Same steps as the touch listener's nextPage, except that it returns false whenever the call
	 * only closed the menu bars.
	 */
	public Boolean _nextPage(){
		Boolean canTurn = false;
		Log.e("setTouchListener", "nextPage");
		if( isShow ){
			hideReadSetting();
			canTurn = false;
		}else{
			txtBookController.nextPage();
			navigationAdapter.setSelectIndex(txtBookController
					.getCurrentChapterIndex());
			canTurn = !txtBookController.islastPage() && !txtBookController.isNoCachePage();
		}
		return canTurn;
	}


	/**
	 * Mirror of _nextPage for the previous page.
	 */
	public Boolean _prePage(){
		Boolean canTurn = false;
		if( isShow ){
			hideReadSetting();
			canTurn = false;
		}
		else{
			txtBookController.prePage();
			navigationAdapter.setSelectIndex(txtBookController.getCurrentChapterIndex());
			canTurn = !txtBookController.isfirstPage() && !txtBookController.isNoCachePage();
		}
		return canTurn;
	}

	/**
	 * One native ad loader per slot, created in initAd and asked for ads in showAd.
	 */
	private TataNative tataNative;
	private TataNative tataNative2;
	private TataNative tataNative0;
	private TataNative tataNativeBig;

	View adContainer0;

	/**
	 * Creates the four loaders without requesting any ads. Each onADLoaded keeps only the first
	 * response, then on the UI thread binds it to its container, shows the close button and
	 * reports an impression. A null or empty list goes to onNoAD, which does nothing. Slot 1 also
	 * binds the adVideo view, and slot 2 passes its close button to bindImageViews.
	 */
	private void initAd(){
		tataNative = new TataNative(this, SlotConfig.BANNER_SLOT_KEY,
				new TataNative.NativeAdListener() {
					@Override
					public void onADLoaded() {
					}

					@Override
					public void onNoAD() {
					}

					@Override
					public void onADStatusChanged(NativeResponse ad) {
					}

					@Override
					public void onADError(NativeResponse ad, String error) {
					}

					@Override
					public void onADLoaded(final List<NativeResponse> ads) {
						if (ads == null || ads.size() == 0 || ads.get(0) == null) {
							onNoAD();
							return;
						}
						List<View> list = new ArrayList<>();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ad = ads.get(0);
								TataVideoView videoView = (TataVideoView) findViewById(ResourceIds.id.adVideo);
								ad.bindImageViews(TxtBookBrowserActivity.this, list, null, videoView, qqAdContainer);
								if (ad != null) {
									adImageViewClose.setVisibility(View.VISIBLE);
									ad.onImpression(qqAdContainer);
								}
							}
						});

					}
				});

		// Slot 2 uses the banner key with suffix 2, and slot 0 below uses suffix 0.
		tataNative2 = new TataNative(this, SlotConfig.BANNER_SLOT_KEY + "2",
				new TataNative.NativeAdListener() {
					@Override
					public void onADLoaded() {
					}

					@Override
					public void onNoAD() {
					}

					@Override
					public void onADStatusChanged(NativeResponse ad) {
					}

					@Override
					public void onADError(NativeResponse ad, String error) {
					}

					@Override
					public void onADLoaded(final List<NativeResponse> ads) {
						if (ads == null || ads.size() == 0 || ads.get(0) == null) {
							onNoAD();
							return;
						}
						List<View> list = new ArrayList<>();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ad2 = ads.get(0);
								ad2.bindImageViews(TxtBookBrowserActivity.this, list, adImageViewClose2, null, qqAdContainer2);
								if (ad2 != null) {
									adImageViewClose2.setVisibility(View.VISIBLE);
									ad2.onImpression(qqAdContainer2);
								}
							}
						});
					}
				});

		tataNative0 = new TataNative(this, SlotConfig.BANNER_SLOT_KEY + "0",
				new TataNative.NativeAdListener() {
					@Override
					public void onADLoaded() {
					}

					@Override
					public void onNoAD() {
					}

					@Override
					public void onADStatusChanged(NativeResponse ad) {
					}

					@Override
					public void onADError(NativeResponse ad, String error) {
					}

					@Override
					public void onADLoaded(final List<NativeResponse> ads) {
						if (ads == null || ads.size() == 0 || ads.get(0) == null) {
							onNoAD();
							return;
						}
						List<View> list = new ArrayList<>();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ad0 = ads.get(0);
								ad0.bindImageViews(TxtBookBrowserActivity.this, list, null, null, qqAdContainer0);
								if (ad0 != null) {
									// The big ad may have hidden the slot's container.
									adContainer0.setVisibility(View.VISIBLE);
									adImageViewClose0.setVisibility(View.VISIBLE);
									ad0.onImpression(qqAdContainer0);
								}
							}
						});
					}
				});


		// The big slot has its own key.
		tataNativeBig = new TataNative(this, SlotConfig.BANNER_BIG_SLOT_KEY,
				new TataNative.NativeAdListener() {
					@Override
					public void onADLoaded() {
					}

					@Override
					public void onNoAD() {
					}

					@Override
					public void onADStatusChanged(NativeResponse ad) {
					}

					@Override
					public void onADError(NativeResponse ad, String error) {
					}

					@Override
					public void onADLoaded(final List<NativeResponse> ads) {
						if (ads == null || ads.size() == 0 || ads.get(0) == null) {
							onNoAD();
							return;
						}
						List<View> list = new ArrayList<>();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adBig = ads.get(0);
								adBig.bindImageViews(TxtBookBrowserActivity.this, list, null, null, qqAdContainerBig);
								if (adBig != null) {
									adImageViewCloseBig.setVisibility(View.VISIBLE);
									adBig.onImpression(qqAdContainerBig);
								}
							}
						});
					}
				});
	}

	/**
	 * True when the empty space under the text reaches the visible height minus 30 dp, that is,
	 * when the page is all but empty. With a visible height of 1800 px, and if dip2px(30) gives 90
	 * px, bottomEmpty must be at least 1710 px.
	 */
	final boolean isBigSpaceAd(){
		int spaceAdHeight = com.tormevex.base.util.DensityUtil.dip2px(this, 30);
		float requiredEmpty =  txtBookController.getVisibleHeight() - spaceAdHeight;
		float visible = txtBookController.getBottomEmpty() - requiredEmpty;
		return visible >= 0;
	}

	/**
	 * Slot 0 fits when the empty space is at least 85 dp and below 190 dp. Because isSpaceAd1
	 * starts at 190 dp, the two never hold together.
	 */
	final boolean isSpaceOnlyAd0(){
		int minHeight = com.tormevex.base.util.DensityUtil.dip2px(this, 85);
		int maxHeight = com.tormevex.base.util.DensityUtil.dip2px(this, 190);
		float bottomEmpty = txtBookController.getBottomEmpty();
		return bottomEmpty >= minHeight && bottomEmpty < maxHeight;
	}

	/**
	 * Slot 1 needs at least 190 dp of empty space below the text.
	 */
	final boolean isSpaceAd1(){
		int spaceAdHeight = com.tormevex.base.util.DensityUtil.dip2px(this, 190);
		float visible = txtBookController.getBottomEmpty() - spaceAdHeight;
		return visible >= 0;
	}

	/**
	 * Slot 2 needs at least 384 dp, and whenever it holds, isSpaceAd1 holds too. So a page with
	 * 400 dp free requests slots 1 and 2, and one with 100 dp requests slot 0 only.
	 */
	final boolean isSpaceAd2(){
		int spaceAdHeight = com.tormevex.base.util.DensityUtil.dip2px(this, 384);
		float visible = txtBookController.getBottomEmpty() - spaceAdHeight;
		return visible >= 0;
	}

	/**
	 * Chooses ad slots for the space under the current page. Nothing happens while AdMgr has no
	 * banners. A nearly empty page requests only the big slot and hides the other three, including
	 * adContainer0; otherwise the space tests pick the small slots and the big slot is hidden.
	 * Only requests are made here, and views appear when a loader's callback binds a response.
	 */
	public void showAd(float height) {
		if (AdMgr.getAdMgr().getBanner().size() <= 0) {
			return;
		}
		if(isBigSpaceAd()){
			tataNativeBig.makeRequest();

			adImageViewClose.setVisibility(View.GONE);
			qqAdContainer.setVisibility(View.GONE);
			adImageView.setVisibility(View.GONE);

			adImageViewClose2.setVisibility(View.GONE);
			qqAdContainer2.setVisibility(View.GONE);
			adImageView2.setVisibility(View.GONE);

			adImageView0.setVisibility(View.GONE);
			qqAdContainer0.setVisibility(View.GONE);
			adImageViewClose0.setVisibility(View.GONE);
			adContainer0.setVisibility(View.GONE);
		}else{
			if(isSpaceOnlyAd0()){
				tataNative0.makeRequest();
			}

			if(isSpaceAd1()){
				tataNative.makeRequest();
			}

			if(isSpaceAd2()){
				tataNative2.makeRequest();
			}

			adImageViewCloseBig.setVisibility(View.GONE);
			qqAdContainerBig.setVisibility(View.GONE);
			adImageViewBig.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enters full screen on return unless the menu bars are open.
		if (!isShow) {
			hideSystemUI();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Releases reader state after super.finish: clears the controller, drops the page widget so
	 * the volume keys do nothing, empties the static chapter hand-off and unregisters the
	 * receiver. Any exception in these steps is swallowed.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			txtBookController.clear();
			bookpage = null;
			referBookChapters = null;

			unregisterReceiver(batteryTimeReceiver);
		}catch (Exception e){

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isFinishing()) {
			unregisterReceiver(batteryTimeReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes, in this order, the menu bars, the settings dialog, the page-mode dialog and
		// a dragged-open drawer, and each of these cases consumes the key. Only when none of them
		// is open does back leave the book.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShow) {
				hideReadSetting();
			} else if (mSettingDialog.isShowing()) {
				mSettingDialog.hide();
			} else if (mPageModeDialog.isShowing()) {
				mPageModeDialog.hide();
			} else if (isDrawLayout) {
				drawer_layout.closeDrawers();
				isDrawLayout = false;
			} else {
				// For a book not on the shelf while BookConfig.isCloseSaveTip is set, a dialog
				// asks whether to add it. OK saves it as a favourite, finishes and switches a
				// parent BookShelfActivity to tab 0. Cancel deletes the book from reading history
				// and finishes. The key is consumed while the dialog is up.
				if(!BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())
						&& BookConfig.isCloseSaveTip) {
					SwDialog dialog = new SwDialog(this, "加入书架", "需要加入到书架吗？");
					dialog.setOkListener(new SwDialog.OkListener() {
						@Override
						public void onOkClick(DialogInterface dialog) {
							BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book);
							finish();
							BookShelfActivity shelfActivity = (BookShelfActivity) getParent();
							if (shelfActivity != null) {
								shelfActivity.setTab(0);
							}
						}
					});

					dialog.setCancelListener(new SwDialog.CancelListener() {
						@Override
						public void onCancelClick(DialogInterface dialog) {
							BookHSQLDataMan.getDbDataManager().deleteHistoryRead(book);
							finish();
						}
					});
					dialog.show();
					return true;
				}
				// Otherwise the screen finishes and the key also goes to the superclass.
				finish();
				return super.onKeyDown(keyCode, event);
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume up turns forward and volume down turns back through the page widget, which is
			// null after finish.
			if( bookpage != null ){
				bookpage.nextPage();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if( bookpage != null ) {
				bookpage.prePage();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Volume key releases are consumed as well, so neither half of the press reaches default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private int screenWidth;
	private int screenHeight;

	/**
	 * Forwards battery changes and the once-a-minute time tick to the controller. The battery
	 * broadcast is sticky, so registering delivers the current level at once.
	 */
	private BroadcastReceiver batteryTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = 0;
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				level = intent.getIntExtra("level", 0);
				// The controller draws the level as the charged part. The "level" extra defaults
				// to 0 when missing.
				txtBookController.updateBattery(level);
			} else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				txtBookController.updateTime();
			}
		}
	};

	/**
	 * Created with the Activity on the main thread, so it handles messages there; it applies
	 * MESSAGE_CHANGEPROGRESS to the seek bar.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_CHANGEPROGRESS && msg.obj instanceof Float) {
				setSeekBarProgress((Float) msg.obj);
			}
		}
	};

	/**
	 * Simpler launch path with no chapter hand-off and no background pull; FLAG_ACTIVITY_CLEAR_TOP
	 * clears any activities above an existing reader in the task.
	 */
	public static void openBook(Book book, Activity activity) {
		if (book != null) {
			Intent intent = new Intent(activity,TxtBookBrowserActivity.class);
			intent.putExtra(EXTRA_BOOK, book);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.overridePendingTransition(ResourceIds.anim.txt_in_from_right, ResourceIds.anim.txt_out_to_left);
			activity.startActivity(intent);
		}
	}

	/**
	 * Immersive sticky full screen: the status and navigation bars are hidden, the layout stays
	 * sized as if they were present, and a swipe shows them only for a while.
	 */
	final void hideSystemUI() {
		this.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Shows the bars again but keeps LAYOUT_STABLE and LAYOUT_FULLSCREEN, so content still extends
	 * under the status bar.
	 */
	private void showSystemUI() {
		this.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void showProgress(float progress) {
		if(rl_progress.getVisibility()!=View.VISIBLE) {
			rl_progress.setVisibility(View.VISIBLE);
		}
		setProgress(progress);
	}

	@Override
	public void hideProgress() {
		rl_progress.setVisibility(View.GONE);
	}

	/**
	 * Applies the stored day/night flag to the drawer and the menu button, then notifies both
	 * adapters so their rows are rebuilt.
	 */
	public void refreshDayOrNight() {
		int day = SystemDataMan.getSystemDataMan().getDayNight();
		View v = findViewById(ResourceIds.id.divider_drawLayout);
		// A value of 1 means night mode, and the button then offers "日间" (day). The negative ints
		// are packed ARGB colours.
		if (day == 1) {
			tv_dayornight.setText("日间");
			pageSettings.setBackgroundColor(-13948117);
			chapterHeadTitle.setBackgroundColor(-13948117);
			bookMarkHeadTitle.setBackgroundColor(-13948117);
			mulu.setTextColor(Color.parseColor("#ff757a"));
			shuqian.setTextColor(Color.parseColor("#666666"));
			v.setBackgroundColor(-13948117);
			mulu.setBackgroundColor(-13948117);

			Drawable dayNightIcon = getResources().getDrawable(ResourceIds.drawable.txtbook_rijian);
			tv_dayornight.setCompoundDrawablesWithIntrinsicBounds(null, dayNightIcon, null, null);
		} else {
			tv_dayornight.setText("夜间");
			pageSettings.setBackgroundColor(Color.WHITE);
			chapterHeadTitle.setBackgroundColor(Color.WHITE);
			bookMarkHeadTitle.setBackgroundColor(Color.WHITE);
			mulu.setTextColor(Color.parseColor("#ff757a"));
			shuqian.setTextColor(Color.parseColor("#666666"));
			v.setBackgroundColor(-921103);
			mulu.setBackgroundColor(Color.WHITE);

			Drawable dayNightIcon = getResources().getDrawable(ResourceIds.drawable.txtbook_yejian);
			tv_dayornight.setCompoundDrawablesWithIntrinsicBounds(null, dayNightIcon, null, null);
		}
		navigationAdapter.notifyDataSetChanged();
		bookMarksAdapter.notifyDataSetChanged();
	}

	/**
	 * Toggles the stored flag: 0 becomes 1 (night) and any other value becomes 0. It tells the
	 * controller, then restyles the drawer and menu.
	 */
	public void changeDayOrNight() {

		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			SystemDataMan.getSystemDataMan().saveDayNight(1);
			txtBookController.setDayOrNight(true);
		} else {
			SystemDataMan.getSystemDataMan().saveDayNight(0);
			txtBookController.setDayOrNight(false);
		}

		refreshDayOrNight();
	}

	/**
	 * Formats a 0..1 fraction as a percentage with at least two integer digits and two decimals:
	 * 0.4567 gives "45.67%" and 0.05 gives "05.00%".
	 */
	private void setProgress(float progress) {
		DecimalFormat format = new DecimalFormat("00.00");
		String tempProgress = format.format(progress * 100.0);

		tv_progress.setText(tempProgress + "%");
	}

	/**
	 * Seek bar positions are the fraction times 10000, truncated, so 0.45678 gives 4567.
	 */
	public void setSeekBarProgress(float progress) {
		sb_progress.setProgress((int) (progress * 10000));
	}

	/**
	 * Opens the menu bars: marks them shown, hides the progress badge, brings back the system bars
	 * and slides both bars in.
	 */
	final void showReadSetting() {
		isShow = true;
		rl_progress.setVisibility(View.GONE);
		showSystemUI();

		Animation enterAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.txt_dialog_enter);
		Animation enterTopAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.txt_dialog_top_enter);
		rl_bottom.startAnimation(enterAnim);
		rl_read_top.startAnimation(enterTopAnim);
		rl_bottom.setVisibility(View.VISIBLE);
		rl_read_top.setVisibility(View.VISIBLE);
	}

	/**
	 * Closes the menu bars, running exit animations only on bars that are visible, then hides them
	 * and returns to full screen.
	 */
	final void hideReadSetting() {
		isShow = false;
		Animation exitAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.txt_dialog_exit);
		Animation exitTopAnim = AnimationUtils.loadAnimation(this, ResourceIds.anim.txt_dialog_top_exit);
		if (rl_bottom.getVisibility() == View.VISIBLE) {
			rl_bottom.startAnimation(exitAnim);
		}
		if (rl_read_top.getVisibility() == View.VISIBLE) {
			rl_read_top.startAnimation(exitTopAnim);
		}

		rl_bottom.setVisibility(View.GONE);
		rl_read_top.setVisibility(View.GONE);

		hideSystemUI();
	}

	/**
	 * Same end state as hideReadSetting but without animations; used before the drawer is opened.
	 */
	private void hideJustReadSetting(){
		isShow = false;
		rl_bottom.setVisibility(View.GONE);
		rl_read_top.setVisibility(View.GONE);

		hideSystemUI();
	}

	/**
	 * Every menu button goes through a CustomClickListener to onClick, so each click is followed
	 * by the delayed seek-bar resync.
	 */
	private void initClick() {
		View tv_prevView = findViewById(ResourceIds.id.tv_pre);
		tv_prevView.setOnClickListener(new CustomClickListener(tv_prevView) {
			@Override
			public void customOnClick(View v) {
				TxtBookBrowserActivity.this.onClick(v);
			}
		});

		View tv_nextView = findViewById(ResourceIds.id.tv_next);
		tv_nextView.setOnClickListener(new CustomClickListener(tv_nextView) {
			@Override
			public void customOnClick(View v) {
				TxtBookBrowserActivity.this.onClick(v);
			}
		});

		View tv_directoryview = findViewById(ResourceIds.id.tv_directory);
		tv_directoryview.setOnClickListener(new CustomClickListener(tv_directoryview) {
			@Override
			public void customOnClick(View v) {
				TxtBookBrowserActivity.this.onClick(v);
			}
		});

		View tv_dayornightview = findViewById(ResourceIds.id.tv_dayornight);
		tv_dayornightview.setOnClickListener(new CustomClickListener(tv_dayornightview) {
			@Override
			public void customOnClick(View v) {
				TxtBookBrowserActivity.this.onClick(v);
			}
		});
		View tv_pagemodeview = findViewById(ResourceIds.id.tv_pagemode);
		tv_pagemodeview.setOnClickListener(new CustomClickListener(tv_pagemodeview) {

			@Override
			public void customOnClick(View v) {
				TxtBookBrowserActivity.this.onClick(v);
			}
		});
		View tv_settingview = findViewById(ResourceIds.id.tv_setting);
		tv_settingview.setOnClickListener(new CustomClickListener(tv_settingview) {

			@Override
			public void customOnClick(View v) {
				TxtBookBrowserActivity.this.onClick(v);
			}
		});
	}

	/**
	 * Dispatches menu buttons by view id. Previous and next chapter also move the chapter
	 * highlight. The directory button hides the menu bars at once and opens the drawer 400 ms
	 * later. Page mode and settings close the bars before showing their dialog.
	 */
	public void onClick(View view) {
		if (view.getId() == ResourceIds.id.tv_pre) {
			txtBookController.prevChapter();
			navigationAdapter.setSelectIndex(txtBookController.getCurrentChapterIndex());
		} else if (view.getId() == ResourceIds.id.tv_next) {
			txtBookController.nextChapter();
			navigationAdapter.setSelectIndex(txtBookController.getCurrentChapterIndex());
		} else if (view.getId() == ResourceIds.id.tv_directory) {
			hideJustReadSetting();
			handler.postDelayed(new OpenDrawerTask(this), 400);
		} else if (view.getId() == ResourceIds.id.tv_dayornight) {
			changeDayOrNight();
		} else if (view.getId() == ResourceIds.id.tv_pagemode) {
			hideReadSetting();
			mPageModeDialog.show();
		} else if (view.getId() == ResourceIds.id.tv_setting) {
			hideReadSetting();
			mSettingDialog.show();
		}
	}

	// Runs the click action, then resyncs the reading position with the seek bar after a short delay.
	private abstract class CustomClickListener implements View.OnClickListener {

		private View view;

		public CustomClickListener(View view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// The action runs first; 300 ms later the runnable repeats the checks of
			// onStopTrackingTouch on the seek bar's current value.
			customOnClick(v);
			handler.removeCallbacks(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					int cur = 0;
					int chaptercount = -1;
					int maxchapter = 1;
					cur = txtBookController.getCurrentChapterIndex();
					chaptercount = txtBookController.getDirectoryList().size() - 1;
					float progress = (float) sb_progress.getProgress();
					if (progress != txtBookController.getBookPercent()) {
						txtBookController
								.setBookPercent(sb_progress.getProgress());
						return;
					}
					if (cur == 0
							&& ((float) sb_progress.getProgress() / 10000)
							* (float) chaptercount < 1) {
						sb_progress.setProgress(0);
					} else if (cur == chaptercount
							&& (chaptercount - (((float) sb_progress
							.getProgress() / 10000)
							* (float) chaptercount + 1)) <= maxchapter) {
						sb_progress.setProgress((chaptercount - maxchapter)
								/ (chaptercount + 1) * 10000);
					}

					txtBookController.setBookPercent(sb_progress.getProgress());

					if (txtBookController.islastPage()) {
						sb_progress.setProgress((int) (txtBookController
								.getBookPercent() * 10000));
					}
				}
			}, 300);
		}

		protected abstract void customOnClick(View v);
	}

}
