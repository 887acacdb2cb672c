/*
 * Lists orders for the status codes passed in, in one of two layouts. When the status extra is
 * exactly one OFFER code, it shows two tabs: the ongoing list and OfferFailOrderListFragment. It
 * also shows the tab strip and a right-hand title-bar button. Any other status gives a single page
 * with an optional title and no tabs. OrderPagerAdapter reads pageCount and both fragment fields
 * from this activity, so those fields must be set before the pager asks for pages.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.OfferFailOrderListFragment;
import com.dradetor.broker.fragment.OrderListFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.view.TitleBarView;

/**
 * 正在谈以及竞单结果
 *
 */
public class OrderListActivity extends BaseActivity {

    private static final String EXTRA_STATUS = "status";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TAB_INDEX = "tabIndex";
    private OrderListFragment orderListFragment;
    private Fragment alreadyOfferFragment;
    /**
     * getCount returns this, so it bounds which positions getItem and getPageTitle receive.
     */
    private int pageCount;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View divider;
    private OrderPagerAdapter pagerAdapter;
    /**
     * A title may contain a newline, and getTabView splits it across two text views.
     */
    private CharSequence[] pageTitles;
    private int tabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);

        titleBarView.setBackVisiable(true);
        titleBarView.setOnBackClickListener(new OrderListBackListener(this));

        pageTitles = new String[]{
                getString(R.string.keep_going)
                , getString(R.string.offer_fail)
        };

        viewPager = (ViewPager) findViewById(R.id.viewPager_offered);
        divider = findViewById(R.id.divider);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_offered);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        int[] status;
        // Falls back to a single ToBeAssigned status only when there is no intent at all.
        if (getIntent() != null) {
            status = getIntent().getIntArrayExtra(EXTRA_STATUS);
        } else {
            status = new int[]{OrderStatus.ToBeAssigned.getCode()};
        }
        // Needs exactly one element. For example, {OFFER} gives two pages, while {OFFER, X} or an
        // empty array gives the single-page layout.
        if (status != null && status.length == 1 && status[0] == OrderStatus.OFFER.getCode()) {
            titleBarView.setTitle(R.string.order_submit_price);
            pageCount = 2;
            // the second tab is titled "offer failed": the offers whose goods went to another broker
            alreadyOfferFragment = new OfferFailOrderListFragment();
            divider.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            titleBarView.setOKViewText(getString(R.string.already_win_the_bid) + ">>");
            titleBarView.setOKVisiable(true);
            titleBarView.setOnOKClickListener(new OrderListHomeClickListener(this));
        } else {
            // In this layout alreadyOfferFragment stays null, which is harmless because getCount
            // never allows position 1.
            pageCount = 1;
            // The title extra is only read in the single-page layout. An empty title leaves the
            // title bar as it is.
            String title = getIntent().getStringExtra(EXTRA_TITLE);

            if (!TextUtils.isEmpty(title)) {
                titleBarView.setTitle(title);
            }

            divider.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tabLayout.setTabTextColors(getResources().getColor(R.color.grey_66), getResources().getColor(R.color.red_f75b47));
        tabLayout.setSmoothScrollingEnabled(true);
        tabLayout.setHorizontalFadingEdgeEnabled(true);
        // Builds tabs from the adapter's page titles. The loop further down then replaces each tab
        // with a custom view.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Set by startWithTab, defaulting to the first page.
        tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
        viewPager.setCurrentItem(tabIndex);

        // getItem returns this field for position 0, so it has to be assigned before the pager
        // populates. notifyDataSetChanged follows the assignment.
        orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        // The full status array is passed on unchanged as the list fragment's "status" argument.
        bundle.putIntArray("status", status);
        orderListFragment.setArguments(bundle);

        pagerAdapter.notifyDataSetChanged();

        // Runs after setupWithViewPager so that the tabs exist. The tab count matches pageCount.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }

    }


    /**
     * Opens on the default first tab with no custom title.
     */
    public static void start(Context context, int[] status) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        context.startActivity(intent);
    }

    /**
     * tabIndex picks the page that is shown first.
     */
    public static void startWithTab(Context context, int[] status, int tabIndex) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    /**
     * The title is used only when the status does not select the two-tab offer layout.
     */
    public static void startWithTitle(Context context, int[] status, String title) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }


    /**
     * Inner class so that it can read the activity's pageCount, fragments and titles directly.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is always the status list. Any other position is the offer-fail fragment,
            // which exists only when pageCount is 2.
            return position == 0 ? orderListFragment : alreadyOfferFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        public View getTabView(int position) {
            View tabView = View.inflate(context, R.layout.item_orderfragment_tab, null);
            TextView titleTextView1 = (TextView) tabView.findViewById(R.id.tv_title1);
            TextView titleTextView2 = (TextView) tabView.findViewById(R.id.tv_title2);

            // "A\nB" fills both text views. A one-line title goes into the first view and hides
            // the second. A title with three or more lines is shown whole in the first view.
            String[] titles = pageTitles[position].toString().split("\n");

            if (titles.length == 2) {
                titleTextView1.setText(titles[0]);
                titleTextView2.setText(titles[1]);
            } else {
                titleTextView1.setText(pageTitles[position]);
                titleTextView2.setVisibility(View.GONE);
            }

            if (position == 0) {
                // Only the first tab's view posts the runnable. The runnable runs later on the UI
                // thread, after the view has been returned and attached as the tab's custom view.
                tabView.post(new OrderListSelectRunnable(OrderPagerAdapter.this, tabView));
            }

            return tabView;
        }
    }
}
