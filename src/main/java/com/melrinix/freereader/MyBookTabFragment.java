/*
 * A tab of two book pages in a pager, with two header buttons whose colors and separators mark the
 * selected page. selectTab keeps the pager and header state in step. A page-change listener and
 * the header buttons drive page changes, and two more buttons get listeners of their own.
 */
package com.melrinix.freereader;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppUpdate;
import com.melrinix.freereader.tools.MyTxtBookFragment;
import com.melrinix.freereader.tools.TxtLastestBookFragment;

import java.util.ArrayList;
import java.util.List;

public class MyBookTabFragment extends Fragment {

	private ViewPager pager;

	private int currentTab = 0;
	private int pendingTab = 0;

	private long lastClickTime = 0;

	private int halfWidth;

	private AppDData appDownloadData;
	private AppUpdate latestUpdate;

	private View separator1;
	private View separator2;

	private TextView introButton;
	private TextView catalogButton;

	private boolean firstLoad = true;

	
	private int screenWidth;

	
	private Handler handler = new Handler();



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mybooktab, container, false);

		pager = ((ViewPager) view.findViewById(R.id.mybookpager));

		// Width is halved with integer division and doubled back, so an odd width loses a pixel:
		// 1081 gives 540 and 1080.
		halfWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
		screenWidth = halfWidth * 2;
		List<Fragment> fragments = new ArrayList<Fragment>(2);
		fragments.add(new MyTxtBookFragment());
		fragments.add(new TxtLastestBookFragment());
		pager.setAdapter(new FragmentListPagerAdapter(getFragmentManager(), fragments));
		// A limit of 2 keeps both pages created while switching.
		pager.setOffscreenPageLimit(2);

		pager.setOnPageChangeListener(new MyBookTabPageListener(this));
		separator1 = view.findViewById(R.id.sep1);
		separator2 = view.findViewById(R.id.sep2);

		introButton = (TextView) view.findViewById(R.id.introBtn);
		catalogButton = (TextView) view.findViewById(R.id.muluBtn);

		catalogButton.setOnClickListener(new MyBookTabShelfClickListener(this));

		// Jumps straight to page 1 without animation; this listener does not call selectTab
		// itself.
		introButton.setOnClickListener(new TabItemClickListener(1));

		View btn = view.findViewById(R.id.queryBtn);
		btn.setOnClickListener(new MyBookTabSearchClickListener(this));
		btn = view.findViewById(R.id.woBtn);
		btn.setOnClickListener(new MyBookTabSettingsClickListener(this));

		// Runs after the separators and buttons are bound, since selectTab touches all of them.
		selectTab(0);

		return view;

	}

	/**
	 * Index 0 shows page 0 with the first separator and the catalog button highlighted; any other
	 * index shows page 1 and highlights the intro button. It reads resources, so the fragment must
	 * be attached.
	 */
	public void selectTab(int index) {

		if (index == 0) {

			separator1.setVisibility(View.VISIBLE);
			separator2.setVisibility(View.INVISIBLE);
			pager.setCurrentItem(0);

			introButton.setTextColor(0xFF555555);
			catalogButton.setTextColor(getResources().getColor(R.color.main_color));

		}

		else {
			separator1.setVisibility(View.INVISIBLE);
			separator2.setVisibility(View.VISIBLE);
			pager.setCurrentItem(1);
			introButton.setTextColor(getResources().getColor(R.color.main_color));
			catalogButton.setTextColor(0xFF555555);
		}

	}

	public class TabItemClickListener implements View.OnClickListener {
		private int tabPosition = 0;

		public TabItemClickListener(int tabPosition) {
			super();
			this.tabPosition = tabPosition;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(tabPosition, false);

		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void showFirstTab() {
		// Unlike selectTab, this only moves the page, without animation, and leaves separators and
		// colors as they were.
		pager.setCurrentItem(0, false);
	}

}
