/*
 * Extends ViewPager so page swiping can be switched off; while touchEnabled is false, both touch
 * hooks return false and the pager ignores gestures.
 */
package com.melrinix.freereader;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping is off by default; setTouchEnabled(true) turns it on.
 */
public class HomeViewPager extends ViewPager {
	private boolean touchEnabled = false;

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Returning false here means the pager does not intercept, so child views still get their
		// touch events while swiping is off.
		if (touchEnabled) {
			return super.onInterceptTouchEvent(ev);
		} else {

			return false;

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchEnabled) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}

	}

	public boolean getTouchEnabled() {
		return touchEnabled;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

}
