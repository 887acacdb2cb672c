package com.dradetor.framework.view;

import android.view.View;

/**
 * 点击标签切换到对应页面
 */
class TabClickListener implements View.OnClickListener {

	final ViewPagerIndicator indicator;
	final int position;

	TabClickListener(ViewPagerIndicator indicator, int position) {
		this.indicator = indicator;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Before setViewPager there is no pager to switch.
		if (indicator.viewPager != null) {
			indicator.viewPager.setCurrentItem(position);
		}
	}
}
