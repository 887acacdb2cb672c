/*
 * Shows orders the user has bid on, split over two tabs backed by a ViewPager. Position 0 holds
 * the forward instance of AlreadyOfferOrderListFragment and position 1 the backward instance. The
 * inner adapter hands out the two fragments created in onCreate along with the titles in
 * pageTitles. TabLayout builds its tabs from that adapter, and each tab is then given a custom
 * view.
 */
package com.dradetor.broker.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.AlreadyOfferOrderListFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.TitleBarView;

/**
 * 已经竞标的订单
 * 
 */
public class AlreadyOfferOrderListActivity extends  BaseActivity {
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private OrderTabPagerAdapter pagerAdapter;
	private CharSequence[] pageTitles;
	private AlreadyOfferOrderListFragment normalFragment;
	private AlreadyOfferOrderListFragment reverseFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		
		titleBar.setTitle(R.string.rob_already);
		
		// 两个标签的标题
		pageTitles = new String[] { getString(R.string.order_normal),
				getString(R.string.order_reverse) };

		viewPager = (ViewPager) findViewById(R.id.viewPager_offered);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout_offered);
		
		normalFragment = AlreadyOfferOrderListFragment.newForwardInstance();
		reverseFragment = AlreadyOfferOrderListFragment.newBackwardInstance();

		// FragmentPagerAdapter calls getItem only for positions it has no fragment for, so after
		// recreation the restored fragments are shown and the ones built above may stay
		// unattached.
		pagerAdapter = new OrderTabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabLayout.setVisibility(View.VISIBLE);
		tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
		tabLayout.setTabTextColors(getResources().getColor(R.color.grey_66),
				getResources().getColor(R.color.red_f75b47));
		tabLayout.setSmoothScrollingEnabled(true);
		tabLayout.setHorizontalFadingEdgeEnabled(true);
		// setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom views
		// must be set after this call, as the loop below does.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		// Iterate over all tabs and set the custom view
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(pagerAdapter.createTabView(i));
			}
		}
	}

	class OrderTabPagerAdapter extends FragmentPagerAdapter {
		public OrderTabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Must match the length of pageTitles, because getPageTitle indexes that array
			// directly.
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			return position == 0 ? normalFragment : reverseFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Generate title based on item position
			return pageTitles[position];
		}

		public View createTabView(int position) {
			View view = View.inflate(AlreadyOfferOrderListActivity.this.context,
					R.layout.item_orderfragment_tab, null);
			TextView tv1 = (TextView) view.findViewById(R.id.tv_title1);
			TextView tv2 = (TextView) view.findViewById(R.id.tv_title2);
			tv1.setTextSize(14);
			tv1.setText(getPageTitle(position));

			tv2.setVisibility(View.GONE);

			// Only the first tab posts SelectItemRunnable, so it runs from the view's message
			// queue rather than during inflation.
			if (position == 0) {
				view.post(new SelectItemRunnable(this, view));
			}
			return view;
		}
	}
}
