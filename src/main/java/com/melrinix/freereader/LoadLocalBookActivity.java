/*
 * Hosts the local book import screen: three fragment pages under a sliding tab strip, the last
 * being the manual-add page. onCreate tints the status bar, builds the pages and styles the tabs.
 * The first onResume starts the LocalBookScanManager scan and onDestroy stops it. The back key
 * goes through the manual-add page, so a pending file selection is cleared before the screen
 * closes.
 */
package com.melrinix.freereader;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETNoBackFragmentActivity;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.local.LetterLocalBookFragment;
import com.tormevex.tbook.local.LocalBookScanManager;
import com.tormevex.tbook.local.ManualAddLocalBookFragment;
import com.tormevex.tbook.local.TimeLocalBookFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLocalBookActivity extends ETNoBackFragmentActivity {
	private ImageView importIcon;

	private PagerSlidingTabStrip tabStrip;

	TextView listModeButton;
	Fragment currentFragment;
	ViewPager viewPager;
	LocalBookPagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	private boolean exitOnBack = false;
	private LetterLocalBookFragment letterFragment;
	private TimeLocalBookFragment timeFragment;
	private ManualAddLocalBookFragment manualAddFragment;
	private boolean firstResume = true;
	private String fromWhere = "";

	@SuppressLint("NewApi")
	private void applyStatusBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Above KITKAT_WATCH (API 21 and later) the window colors the status bar itself; on
			// API 19 and 20 the bars are made translucent and SystemBarTintManager paints the tint
			// instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {

				this.getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
			} else {

				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				SystemBarTintManager mTintManager = new SystemBarTintManager(this);
				mTintManager.setStatusBarTintColor(getResources().getColor(R.color.main_color));

				mTintManager.setStatusBarTintEnabled(true);
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		applyStatusBarColor();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.rbook_activity_load_local_book);
		initViews();
		initTabStyle();
	}

	private void startLocalScan() {
		LocalBookScanManager.getInstance().startScan();
	}

	private void stopLocalScan() {
		LocalBookScanManager.getInstance().stopScan();
	}

	@Override
	public void onDestroy() {
		this.stopLocalScan();
		super.onDestroy();
	}

	@Override
	public void loginBack(View v) {
		this.finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViews() {
		// Null when the intent carries no such extra; the value is handed as is to the letter and
		// time pages.
		fromWhere = this.getIntent().getStringExtra("fromWhere");
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Initial capacity 2 is only a sizing hint; the list grows to hold all three pages.
		fragments = new ArrayList<Fragment>(2);
		letterFragment = new LetterLocalBookFragment(fromWhere);
		timeFragment = new TimeLocalBookFragment(fromWhere);
		manualAddFragment = new ManualAddLocalBookFragment();
		fragments.add(letterFragment);
		fragments.add(timeFragment);

		fragments.add(manualAddFragment);

		pagerAdapter = new LocalBookPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 4 exceeds the page count, so all three fragments stay created while the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(4);
		// Pager end
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// Some of these colors are overridden by initTabStyle, which runs after initViews and sets
		// the indicator, divider and text colors again.
		tabStrip.setTextColorResource(R.color.black);
		tabStrip.setDividerColorResource(R.color.common_list_divider);
		tabStrip.setIndicatorColorResource(R.color.red);
		tabStrip.setSelectedTextColorResource(R.color.red);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new LocalBookPageChangeListener(this));
		TextView btn_completed = (TextView) findViewById(R.id.btn_completed);

		btn_completed.setOnClickListener(new LocalBookCompletedClickListener(this));

		// getItem(0) returns the letter fragment, the first page shown.
		currentFragment = pagerAdapter.getItem(0);
		listModeButton = (TextView) this.findViewById(R.id.listModelBtn);
		importIcon = (ImageView) this.findViewById(R.id.importIcon);
		LocalBookImportClickListener importClickListener = new LocalBookImportClickListener(this);

		listModeButton.setOnClickListener(importClickListener);
		importIcon.setOnClickListener(importClickListener);
		viewPager.setCurrentItem(0, false);

	}

	@Override
	public void onResume() {
		super.onResume();

		// The scan starts only on the first resume, so returning to this screen does not restart
		// it.
		if (firstResume) {
			firstResume = false;
			startLocalScan();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled specially only while the manual-add page is the visible one, judged by
		// its user-visible hint.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && manualAddFragment != null) {
			if (!manualAddFragment.getUserVisibleHint()) {
				return super.onKeyDown(keyCode, event);
			}

			List<String> listFileNames = manualAddFragment.getSelectedFileNames();
			// With files selected, back clears the selection and returns without calling super, so
			// the activity stays open; a later back with nothing selected closes it.
			if (listFileNames.size() > 0) {
				manualAddFragment.clearSelection();
				return false;
			} else if (listFileNames.size() == 0) {
				exitOnBack = true;
				return super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initTabStyle() {
		tabStrip.setIndicatorColor(Color.WHITE);
		// A transparent divider color hides the dividers.
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setBackgroundColor(Color.WHITE);

		// 1 dp is converted to pixels and truncated, e.g. 3 px at a density of 3.0; the second
		// conversion of 0 dp always yields 0, so no indicator bar is drawn.
		int heightPx
				= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		tabStrip.setUnderlineHeight(heightPx);
		heightPx
				= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
				getResources().getDisplayMetrics());
		tabStrip.setIndicatorHeight(heightPx);
		tabStrip.setSelectedTextColor(0xFF333333);
		tabStrip.setTextColor(0xFFa0a0a0);
	}

	/**
	 * Serves the fixed fragment list in order; positions past the end get null, and every tab
	 * reads the same title.
	 */
	class LocalBookPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();
		private List<Fragment> fragments;

		public LocalBookPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "test";
		}

		@Override
		public Fragment getItem(int position) {
			return position >= this.fragments.size() ? null : this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

}
