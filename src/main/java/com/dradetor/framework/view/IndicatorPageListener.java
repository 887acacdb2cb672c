package com.dradetor.framework.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the indicator with the pager and highlights the selected tab, then tells the indicator's
 * own listener, if any.
 */
class IndicatorPageListener implements ViewPager.OnPageChangeListener {

	final ViewPagerIndicator indicator;

	IndicatorPageListener(ViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		indicator.updateScrollOffset(position, positionOffset);
		if (indicator.pageChangeListener != null) {
			indicator.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		indicator.resetTextColors();
		indicator.highlightTab(position);
		if (indicator.pageChangeListener != null) {
			indicator.pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (indicator.pageChangeListener != null) {
			indicator.pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
