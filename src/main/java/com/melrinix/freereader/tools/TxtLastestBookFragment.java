/*
 * Shows the latest books in a grid whose adapter is wrapped by a native-ad adapter configured with
 * fixed positions from AdMgr. Books are pulled on every onResume and on pull-to-refresh through a
 * LastestBooksCallback, and updateBooks passes a new list to the grid adapter. Ads are requested
 * when the view is built and on refresh, in both cases only if AdMgr lists at least one position.
 */
package com.melrinix.freereader.tools;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.tbook.online.IndexAdRender;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.melrinix.freereader.R;

import java.util.ArrayList;
import java.util.List;

public class TxtLastestBookFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public static interface RefreshCallback {
		public void onRefreshDone();
	}

	public static interface LatestBookListener {
		public void onLoaded();
	}

	BookGridAdapter<Book> gridAdapter;

	private GridView gridView;

	private View headBar;
	private View closeButton;
	private TextView titleView;

	SwipeRefreshLayout refreshLayout;
	TataAdAdapter adAdapter;
	private TataNativeAdPositioning.TataClientPositioning adPositioning;

	private ArrayList<Book> books = new ArrayList<Book>();
	private boolean initialized = true;

	/**
	 * Static, so one listener is shared by every instance and outlives any single fragment.
	 */
	public static LatestBookListener mainListener;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.txtnovel_myshelf, container, false);
		headBar = view.findViewById(R.id.headBar);
		closeButton = view.findViewById(R.id.editCloseBtn);
		gridView = (GridView) view.findViewById(R.id.topicList);
		gridView.setEmptyView(view.findViewById(R.id.TextView_empty));
		titleView = (TextView) view.findViewById(R.id.editTitle);
		disableOverScroll();
		gridView.setEmptyView(view.findViewById(R.id.TextView_empty));

		gridAdapter = new BookGridAdapter<Book>(getActivity(), books);

		// The grid adapter is handed the header title view.
		gridAdapter.setTitleView(titleView);

		adPositioning = buildAdPositioning();
		// The grid shows adAdapter, which wraps gridAdapter and is given the fixed ad positions;
		// ad rows are drawn through the IndexAdRender registered next.
		adAdapter = new TataAdAdapter(getActivity(), gridAdapter, adPositioning);
		IndexAdRender indexAdRender = new IndexAdRender(new ViewBinder.Builder(R.layout.novelreader_rbook_shelf_row_ad).titleId(R.id.title)
				.build());
		adAdapter.registerAdRenderer(indexAdRender);
		adAdapter.setNativeEventListener(new AdEventListener(this));

		gridView.setAdapter(adAdapter);

		gridView.setOnItemClickListener(new BookItemClickListener(this));

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		// 设置下拉圆圈的颜色，可设置4个
		refreshLayout.setColorScheme(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);

		loadAds();
		return view;
	}

	/**
	 * Each index from AdMgr becomes a fixed ad position; an empty list gives a positioning with
	 * none.
	 */
	private TataNativeAdPositioning.TataClientPositioning buildAdPositioning() {
		List<Integer> adPos = AdMgr.getAdMgr().getTataIndexPos();
		TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
		for (Integer i : adPos) {
			builder.addFixedPosition(i);
		}
		return builder.build();
	}
	
	private void loadAds() {
		// Ads are requested only when at least one ad position is configured.
		if (AdMgr.getAdMgr().getTataIndexPos().size() > 0) {
			adAdapter.loadAds("YOUR_TATA_AD_UNIT_ID");
		}
	}

	private void pullLatestBooks() {
		BookDataMan.getBookDataMan().pullLastestBooks(new LastestBooksCallback(this));
	}

	@SuppressLint("NewApi")
	public void disableOverScroll() {
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Pulls on every resume, without checking whether books are already shown.
		pullLatestBooks();
	}

	public void scrollToTop() {
		// Before the view is created there is no grid, so this does nothing.
		if (gridView != null)
			gridView.setSelection(0);
	}

	public static void setLatestBookListener(LatestBookListener listener) {
		mainListener = listener;
	}

	public void updateBooks(List<Book> moreBooks) {
		gridAdapter.updateData(moreBooks);
	}

	@Override
	public void onRefresh() {
		pullLatestBooks();
		// A refresh reloads the books and, when positions exist, the ads.
		loadAds();
	}
}
