/*
 * A ViewPager that ignores swipe gestures while noScroll is true, which is the default. Pages then
 * change only through setCurrentItem, and setNoScroll(false) brings back normal swiping.
 */
package com.talvalia.merryto.customwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止滑动的ViewPager
 * 
 */

public class NoScrollViewPager extends ViewPager {
	private boolean noScroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here never steals touches from the pages' children, and returning false
		// in onTouchEvent leaves drags unconsumed, so no swipe can start.
		if(noScroll) return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(noScroll) return false;
		return super.onTouchEvent(event);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}
	
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}
}
