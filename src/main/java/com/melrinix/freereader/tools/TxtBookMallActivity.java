/*
 * Hosts three swipeable pages in one ViewPager, the book-mall top list, a latest-books list and a
 * category list, under a row of three custom tabs kept in step with the current page. Tab clicks
 * and page changes reported through the tab strip both end in updateTabStyle, which highlights one
 * tab's text and shows its underline. onCreate builds the views before styling the tab strip, and
 * mall categories are requested once, on the first onResume, through a MallCategoriesCallback.
 */
package com.melrinix.freereader.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.tormevex.base.ETBackFragmentActivity;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.online.DushuDataMan;
import com.melrinix.freereader.R;

public class TxtBookMallActivity extends ETBackFragmentActivity  {

	private PagerSlidingTabStrip tabStrip;

	/**
	 * Creates a new fragment for a page on each getItem call.
	 */
	TabPagerAdapter pagerAdapter;

	ViewPager pager;

	private View localSelectedLine;
	private View webSelectedLine;
	private View lastestSelectedLine;
	private View localTab;
	private View webTab;
	private View lastestTab;

	private View queryBtn;

	/**
	 * Assigned from pagerAdapter.getItem, which builds a new fragment on each call rather than
	 * returning one held by the pager.
	 */
	Fragment currentFragment;

	/**
	 * Makes onResume request mall categories only once per activity instance.
	 */
	private boolean firstResume = true;

	private TextView localBookText;
	private TextView webHeadText;
	private TextView lastestHeadText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickreader_dushu_bookmalltab);
		// initViews sets tabStrip and pager, which initTabStrip then restyles, so this order is
		// required.
		initViews();

		initTabStrip();
	}
	
	private void loadCategories(){
		DushuDataMan.getDataMan().listMallCategorys(new MallCategoriesCallback(this));
	}

	@Override
	public void loginBack(View v) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			loadCategories();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViews() {
		this.pager = (ViewPager) findViewById(R.id.bookmallpager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		this.pager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current one alive.
		this.pager.setOffscreenPageLimit(1);

		this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.bookmalltabs);

		tabStrip.setTextColorResource(R.color.black);

		tabStrip.setDividerColorResource(R.color.common_list_divider);

		tabStrip.setIndicatorColorResource(R.color.red);

		tabStrip.setSelectedTextColorResource(R.color.red);



		// Bind the tabs to the ViewPager
		tabStrip.setViewPager(this.pager);

		// One underline per tab; updateTabStyle keeps exactly one visible for indexes 0 to 2.
		localSelectedLine = findViewById(R.id.selectedLine);
		lastestSelectedLine = findViewById(R.id.selectedLine12);
		webSelectedLine = findViewById(R.id.selectedLine2);

		// The strip is bound to the pager, so it passes the pager's page events on to this
		// listener.
		tabStrip.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageScrollStateChanged(int state) {

			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageSelected(int index) {
				pager.setCurrentItem(index);
				currentFragment = pagerAdapter.getItem(index);
				updateTabStyle(index);
				
				// Asks the activity to rebuild its options menu for the newly selected page.
				invalidateOptionsMenu();
			}
		});

		queryBtn = findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(new QueryClickListener(this));

		currentFragment = pagerAdapter.getItem(0);
		
		localBookText = (TextView)findViewById(R.id.localBookText);
		 webHeadText = (TextView)findViewById(R.id.webHeadText);
		 lastestHeadText = (TextView)findViewById(R.id.lastestHeadText);
		 
		 localTab = findViewById(R.id.localTab);
		 webTab = findViewById(R.id.webTab);
		 lastestTab = findViewById(R.id.lastestTab);
		 
		 // Tab order matches getItem: localTab is page 0 (top list), lastestTab page 1 (latest),
		 // webTab page 2 (categories).
		 localTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
				updateTabStyle(0);
			}
		});

		 lastestTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
				updateTabStyle(1);
			}
		});

		 webTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
				updateTabStyle(2);
			}
		});

		// Starts on page 0 with its tab highlighted to match.
		pager.setCurrentItem(0);
		
		updateTabStyle(0);

	}
	
	/**
	 * For index 0, 1 or 2 the chosen tab's text turns main_color and bold, the others gray
	 * 0xFF808080 and normal, and only its underline shows; any other index changes nothing.
	 */
	public void updateTabStyle(int pagerIndex){

		if(pagerIndex == 0 ){
			 localBookText.setTextColor(getResources().getColor(R.color.main_color));
			 webHeadText.setTextColor(0xFF808080);
			 lastestHeadText.setTextColor(0xFF808080);
			 
			 // Passing the current typeface keeps the font family and changes only the style.
			 localBookText.setTypeface(localBookText.getTypeface(), Typeface.BOLD);
			 webHeadText.setTypeface(webHeadText.getTypeface(), Typeface.NORMAL);
			 lastestHeadText.setTypeface(lastestHeadText.getTypeface(), Typeface.NORMAL);
			 
			 localSelectedLine.setVisibility(View.VISIBLE);
			 lastestSelectedLine.setVisibility(View.GONE);
			 webSelectedLine.setVisibility(View.GONE);
		}else if(pagerIndex == 1 ){
			lastestHeadText.setTextColor(getResources().getColor(R.color.main_color));
			 webHeadText.setTextColor(0xFF808080);
			 localBookText.setTextColor(0xFF808080);
			 
			 lastestHeadText.setTypeface(lastestHeadText.getTypeface(), Typeface.BOLD);
			 localBookText.setTypeface(localBookText.getTypeface(), Typeface.NORMAL);
			 webHeadText.setTypeface(webHeadText.getTypeface(), Typeface.NORMAL);
			 
			 localSelectedLine.setVisibility(View.GONE);
			 lastestSelectedLine.setVisibility(View.VISIBLE);
			 webSelectedLine.setVisibility(View.GONE);
			
		}else if(pagerIndex == 2 ){
			webHeadText.setTextColor(getResources().getColor(R.color.main_color));
			 localBookText.setTextColor(0xFF808080);
			 lastestHeadText.setTextColor(0xFF808080);
			 
			 localBookText.setTypeface(localBookText.getTypeface(), Typeface.NORMAL);
			 webHeadText.setTypeface(webHeadText.getTypeface(), Typeface.BOLD);
			 lastestHeadText.setTypeface(lastestHeadText.getTypeface(), Typeface.NORMAL);
			 
			 localSelectedLine.setVisibility(View.GONE);
			 lastestSelectedLine.setVisibility(View.GONE);
			 webSelectedLine.setVisibility(View.VISIBLE);
		}
		
	}

	public void onQueryChanged(String str) {
	}

	@SuppressLint("ResourceAsColor")
	private void initTabStrip() {
		//  Set the color of the tab indicator (underneath the tab text)
		tabStrip.setIndicatorColor(Color.WHITE);
		//  Set the color of the dividers between the tabs
		tabStrip.setDividerColor(Color.TRANSPARENT);
		//  Set the background color of the whole tab
		tabStrip.setBackgroundColor(Color.WHITE);
		//  Set the height of the underline
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
		// Set highlighted the color of the text in the tab
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.main_color));
		// Set the color of the text in the tab
		tabStrip.setTextColor(0xFFA0A0A0);

		Log.w("ttttttttttt", currentFragment + "====init=======" + pager + "=");
	}

	/**
	 * The state adapter keeps only the saved state of pages that leave the offscreen range, asking
	 * getItem again when a page returns.
	 */
	class TabPagerAdapter extends FragmentStatePagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {

			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = null;
			if (i == 0) {
				fragment = new QuickReaderBookTopFragment();
			} else if(i == 1){
				 fragment = new QuerySpecialTypeBookLastestFragment();
			}else{
				fragment = new TxtNovelBookCategoryFragment();
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// Three pages, matching the three tabs; getItem treats every index other than 0 and 1
			// as the category page.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "test";
		}
	}

}
