/*
 * Shows a book mall for one channel as a header pager of featured books above a sectioned list,
 * filled first from the cached mall for that channel and then from a network pull. applyMall feeds
 * both views: the mall's first category becomes the header pages, and every later category becomes
 * a title row followed by its books in the list. The channel field is shared state that the
 * header's two buttons overwrite, and both the cache read and the pull use whatever it holds when
 * they are called. onCreateView must run before any load path, because loading touches the list,
 * pager and indicator it builds.
 */
package com.melrinix.freereader.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.view.CirclePageIndicator;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMall;
import com.tormevex.tbook.online.data.BookMallCategory;
import com.tormevex.tbook.online.novelreader.AlphaPageTransformer;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class QuickReaderBookTopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Backs the list below the header; updateBookList hands it the flattened rows that applyMall
	 * builds.
	 */
	private BookListAdapter<Book> bookAdapter;
	private ListView listView;
	private ViewPager viewPager;
	private View headerView;
	
	private CirclePageIndicator pageIndicator;
	private View leftButton;
	private View rightButton;
	
	TextView bestText;
    TextView lastestText;
    
	/**
	 * Index of the header page last selected, written by the indicator's page-change listener.
	 */
	int pageIndex;
	/**
	 * Handed to the list adapter when it is created; onResume and setUserVisibleHint check its
	 * size to decide whether to load.
	 */
	private ArrayList<Book> books = new ArrayList<Book>();
	private boolean loading = false;
	/**
	 * Cleared on the first onResume that finds the list empty, so that resume pulls from the
	 * network even when the cache filled something.
	 */
	private boolean firstLoad = true;
	/**
	 * The header pager adapter holds this same list object, so applyMall refills it in place
	 * rather than replacing it.
	 */
	private List<Book> headBooks = new ArrayList<Book>();
	HeadPagerAdapter pagerAdapter;
	SwipeRefreshLayout refreshLayout;

	/**
	 * Key for both the cache lookup and the network pull; it starts at its default and the header
	 * buttons overwrite it.
	 */
	String channel = "nansheng";

	/**
	 * Inflates the header against listView without attaching it, so onCreateView can add it as a
	 * list header; listView must already be set.
	 */
	public void initHeadView() {

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View headView = inflater.inflate(R.layout.novelreader_top_head_viewpager, listView, false);
		
		bestText = (TextView) headView.findViewById(R.id.bestText);
        lastestText = (TextView) headView.findViewById(R.id.lastestText);

        leftButton = headView.findViewById(R.id.leftBtn);
        rightButton = headView.findViewById(R.id.rightBtn);
        
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel changes before both loads, so any cached mall for the new channel
                // shows at once and the pulled one then replaces it.
                channel = "girlbest";
                loadCachedMall();
                pullMall();
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                channel = "boybest";
                loadCachedMall();
                pullMall();
            }
        });
		
		viewPager = (ViewPager) headView.findViewById(R.id.viewpager);
		viewPager.setPageTransformer(true, new AlphaPageTransformer());
		// Keeps up to three pages on each side of the current one attached, so the alpha transform
		// has neighbours to fade.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(20);
		// Because the adapter reads headBooks directly, notifyDataSetChanged after applyMall's
		// clear and addAll is what refreshes the pager.
		pagerAdapter = new HeadPagerAdapter(headBooks);
		viewPager.setAdapter(pagerAdapter);
		
		headerView = headView;
		pageIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setRadius(DensityUtil.dip2px(getActivity(),3));
		pageIndicator.setStrokeColor(Color.WHITE);
		pageIndicator.setStrokeWidth(1);
        pageIndicator.setFillColor(getResources().getColor(R.color.main_color));
        pageIndicator.setPageColor(Color.TRANSPARENT);
        // The indicator is bound to the pager, so page selections reach this listener through the
        // indicator.
        pageIndicator.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            
            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
            }
        });
        
        // While a finger is on the header pager, pull-to-refresh is off so a sideways swipe is not
        // taken as a pull-down, and it is back on when the touch ends or is cancelled; returning
        // false lets the pager still handle the touch.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN ) {
                    refreshLayout.setEnabled(false);
                }
                else  if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    refreshLayout.setEnabled(true);
                }
                return false;
            }
        });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rbook_top, container, false);
		listView = (ListView) view.findViewById(R.id.topicList);
		disableOverScroll();

		bookAdapter = new BookListAdapter<Book>(getActivity(), books);
		// initHeadView must come first because addHeaderView needs headerView, and the header is
		// added before setAdapter.
		initHeadView();
		listView.addHeaderView(headerView);
		listView.setAdapter(bookAdapter);
		// Pauses image loading while the list is scrolled and while it flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // 设置下拉圆圈的颜色，可设置4个
        refreshLayout.setColorScheme(R.color.main_color, android.R.color.holo_red_light, 
                android.R.color.holo_orange_light, android.R.color.holo_red_dark);
		return view;
	}

	@SuppressLint("NewApi")
	public void disableOverScroll() {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (books.size() < 1) {
			loadCachedMall();
			if(firstLoad || books.size() < 1) {
				firstLoad = false;
				pullMall();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && listView != null) {
			loadCachedMall();
			if (books.size() < 1) {
				pullMall();
			}
		}
	}

	@Override
    public void onRefresh() {
        pullMall();
    }
	
	/**
	 * Position 0 is the header view, so this jumps to the very top before pulling; before the view
	 * exists it does nothing.
	 */
	public void scrollToTopAndRefresh() {
		if (listView != null) {
			listView.setSelection(0);
			pullMall();
		}
	}
	
	/**
	 * A missing or empty cached mall leaves the current header and list untouched.
	 */
	private void loadCachedMall() {
		BookMall bookMall = BookDataMan.getBookDataMan().getCacheBookMall(channel);
		if (bookMall != null && bookMall.getDatas().size() > 0) {
			applyMall(bookMall);
		}
	}
	
	/**
	 * With no network connection no request is made, and nothing here stops the refresh spinner.
	 */
	private void pullMall() {
		loading = true;
		if(AndroidUtils.isNetworkConnected(getActivity())){
			BookDataMan.getBookDataMan().pullNovelReaderBookMall(channel, new BookMallListener(this));
		}
	}
	
	/**
	 * Example: categories A with 3 books, B with 2 and C with null books give a header of A's 3
	 * books and list rows B-title, B's 2 books, C-title, 4 rows in all.
	 */
	public void applyMall(BookMall bookMall) {
		// An empty mall returns before any clearing, so the previous header and list are kept.
		if (bookMall.getDatas().size() < 1)
			return;
		this.headBooks.clear();
		BookMallCategory bookMallCategory = bookMall.getDatas().get(0);
		if (bookMallCategory.getBookIds() != null)
			this.headBooks.addAll(bookMallCategory.getBookIds());
		pagerAdapter.notifyDataSetChanged();
		pageIndicator.refreshDrawableState();
		pageIndicator.requestLayout();
		pageIndicator.notifyDataSetChanged();
		List<Book> displayBooks = new ArrayList<Book>();
		List<BookMallCategory> bookMallCategorys = bookMall.getDatas();
		for (int i = 1; i < bookMallCategorys.size(); i++) {
			BookMallCategory data = bookMallCategorys.get(i);
			List<Book> books = data.getBookIds();
		
			// A Book carrying only the category's show type, as category and title, plus its type
			// code stands for the section heading row.
			Book item = new Book();
			item.setCategory(data.getShowType());
			item.setCategoryCode(data.getType());
			item.setTitle(data.getShowType());
			displayBooks.add(item);
			if(books != null){
				for (int j = 0; j < books.size(); j++) {
					displayBooks.add(books.get(j));
				}
			}
		}

		updateBookList(displayBooks);
	}

	public void updateBookList(List<Book> moreBooks) {
		bookAdapter.updateData(moreBooks);
	}

	/**
	 * Pages over the shared headBooks list and caches each inflated page view by its position.
	 */
	class HeadPagerAdapter extends PagerAdapter {
		private Map viewCache;
		private List<Book> books;

		public HeadPagerAdapter(List<Book> books) {
			this.viewCache = new WeakHashMap();
			this.books = books;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager destroy and rebuild every page on
			// notifyDataSetChanged, so new header books always show.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return this.books.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view cached for this position rather than the passed object, and leaves
			// it in the cache for reuse.
			View view = (View) this.viewCache.get(position);
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = (View) this.viewCache.get(position);
			final Book book = books.get(position);
			if (view == null) {

				String imgUrl = book.getMainImage();
				
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				// The pager is passed only for layout params; container.addView attaches the view
				// below.
				view = inflater.inflate(R.layout.rbook_top_index_head, viewPager, false);

				ImageView imageView = (ImageView) view.findViewById(R.id.mainimage);
				this.viewCache.put(position, view);
			}

			TextView label = (TextView) view.findViewById(R.id.label);
			label.setText(book.getTitle());
			TextView tv = (TextView) view.findViewById(R.id.title);
			ImageView iv = (ImageView) view.findViewById(R.id.mainimage);
			// Label, title and image are bound on every instantiate, not only on first inflate, so
			// a reused view shows the book now at its position.
			if (tv != null)
				tv.setText(book.getTitle());
			if (iv != null) {
				// The head image is preferred and the main image is the fallback.
				if(book.getHeadImgUrl() != null){
					ImageManager.bindImage(iv, book.getHeadImgUrl());
				}else{
					ImageManager.bindImage(iv, book.getMainImage());
				}
			}
			// A new listener on each instantiate ties the click to the book now at this position.
			view.setOnClickListener(new HeadBookClickListener(this, book));
			container.addView(view);
			return view;
		}
	}
}
