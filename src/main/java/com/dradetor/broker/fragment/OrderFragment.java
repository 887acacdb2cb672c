/*
 * Hosts four OrderListFragment pages in a ViewPager under a fixed TabLayout, each page filtered by
 * its own set of OrderStatus codes. The tab titles come from the order_status string array. The
 * pager adapter maps positions 0 to 3 onto four fields, and instantiateItem writes back whatever
 * fragment the pager actually uses. This lets tab selection and visibility changes call
 * refreshOrders on the live pages. The first page shown comes from the "index" argument, or from
 * switchToPage if it is called before the view exists.
 */
package com.dradetor.broker.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;

public class OrderFragment extends BaseDialFragment implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderListFragment toBeAssignedFragment;
    private OrderListFragment inDeliveryFragment;
    private OrderListFragment arrivedFragment;
    private OrderListFragment canceledFragment;
    private String[] tabTitles;
    /**
     * Page to open first. It is set from the "index" argument or by switchToPage before
     * onCreateView, then applied with setCurrentItem.
     */
    private int initialIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            initialIndex = arguments.getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders, null);
        TitleBarView topBar = (TitleBarView) rootView.findViewById(R.id.top_bar);
        topBar.setTitle(getString(R.string.orderFragment_title));
        topBar.setBackVisiable(false);
        setClickListeners(rootView, R.id.iv_commmon_titlebar_back);

        // init tab
        tabLayout = (TabLayout) rootView.findViewById(R.id.driver_order_indicator);
        tabTitles = getResources().getStringArray(R.array.order_status);
        tabLayout.setOnTabSelectedListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.driver_order_viewPager);
        // create four orderListFragments
        toBeAssignedFragment = OrderListFragment.newInstance(new int[]{OrderStatus.ToBeAssigned.getCode()});
        inDeliveryFragment = OrderListFragment.newInstance(new int[]{OrderStatus.Not_Pickup.getCode(), OrderStatus.Way_In_Deliver.getCode()});
        arrivedFragment = OrderListFragment.newInstance(new int[]{OrderStatus.Signed.getCode(), OrderStatus.Arrive.getCode()});
        canceledFragment = OrderListFragment.newInstance(new int[]{OrderStatus.Canceled.getCode()});
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager());


        // A limit equal to the title count keeps every page created and retained, so all four list
        // fragments exist while the pager is shown.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(adapter);

        // The current item is set before setupWithViewPager, so the tab selected on setup matches
        // the chosen page.
        viewPager.setCurrentItem(initialIndex);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Runs after setupWithViewPager, which creates the tabs from the adapter titles. Each
        // tab's default view is then replaced with the two-line layout from getTabView.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_commmon_titlebar_back:
                getActivity().finish();
                break;
        }
    }

    private Fragment getFragment(int position) {
        // Positions outside 0 to 3 return null.
        Fragment fragment = null;
        if (position == 0) {
            fragment = toBeAssignedFragment;
        } else if(position == 1) {
            fragment = inDeliveryFragment;
        } else if(position == 2) {
            fragment = arrivedFragment;
        } else if(position == 3) {
            fragment = canceledFragment;
        }
        return fragment;
    }

    /**
     * Before onCreateView the position is stored in initialIndex and applied once the pager is
     * built. Otherwise the page changes at once, and any exception is only logged.
     */
    public void switchToPage(int position) {
        // a fragment just added (TabsFragment) has no view yet: it opens on this page
        if (viewPager == null) {
            initialIndex = position;
            return;
        }
        try {
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab clears that page's list and reloads it from page one.
        if(tab.getPosition() == 0){
            toBeAssignedFragment.refreshOrders();
        }else if(tab.getPosition() == 1){
            inDeliveryFragment.refreshOrders();
        }else if(tab.getPosition() == 2){
            arrivedFragment.refreshOrders();
        }else if(tab.getPosition()==3){
            canceledFragment.refreshOrders();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.error("OrderFragment", "onHiddenChanged hidden:" + hidden);
        // Becoming visible reloads all four pages from page one.
        if(!hidden){
            toBeAssignedFragment.refreshOrders();
            inDeliveryFragment.refreshOrders();
            arrivedFragment.refreshOrders();
            canceledFragment.refreshOrders();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Indices outside 0 to 3 are ignored. Unlike switchToPage, this uses viewPager directly, so
     * onCreateView must already have run.
     */
    public void switchToTab(int index) {
        if(index==0){
            viewPager.setCurrentItem(0);
        }else if(index==1){
            viewPager.setCurrentItem(1);
        }else if(index==2){
            viewPager.setCurrentItem(2);
        }else if(index==3){
           viewPager.setCurrentItem(3);
        }
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may hand back a restored fragment instead of calling getItem; keep the fields on it.
            OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
            if (position == 0) {
                toBeAssignedFragment = fragment;
            } else if (position == 1) {
                inDeliveryFragment = fragment;
            } else if (position == 2) {
                arrivedFragment = fragment;
            } else if (position == 3) {
                canceledFragment = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows the title array, while getFragment only covers positions 0 to 3,
            // so the array needs exactly four entries.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


        public View getTabView(int position) {
            View view = View.inflate(OrderFragment.this.context,R.layout.item_orderfragment_tab,null);
            TextView tv_title1= (TextView) view.findViewById(R.id.tv_title1);
            TextView tv_title2= (TextView) view.findViewById(R.id.tv_title2);
            // A title with one newline, such as "A\nB", shows A and B in the two TextViews. Any
            // other title goes whole into the first view, and the second is hidden.
            String[] titles = tabTitles[position].split("\n");
            if (titles.length==2) {
                tv_title1.setText(titles[0]);
                tv_title2.setText(titles[1]);
            }else{
                tv_title1.setText(tabTitles[position]);
                tv_title2.setVisibility(View.GONE);
            }
            // For the first tab only, a ViewSelectRunnable is posted to the view, so it runs on a
            // later main-thread pass rather than during inflation.
            if (position==0) {
                view.post(new ViewSelectRunnable(view));
            }

            return view;
        }
    }

}
