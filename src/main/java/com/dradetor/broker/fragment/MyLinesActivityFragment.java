/*
 * Route management screen with two tabs backed by a ViewPager: tab 0 lists authorised lines and
 * tab 1 lists lines awaiting authorisation, each shown by a MyLinesListFragment. The title bar's
 * add icon opens AddLineActivity for a result. On RESULT_OK the pager gets a fresh adapter and
 * jumps to the second tab.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.broker.R;
import com.dradetor.broker.activity.AddLineActivity;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.view.TitleBarView;

/**
 * 我的路线页面
 */
public class MyLinesActivityFragment extends BaseFragment {

    private TitleBarView titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Request code that ties the AddLineActivity result back to onActivityResult; any other code
     * or a cancelled result is ignored.
     */
    private static final int ADD_LINE_REQUEST = 1003;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_lines, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one; setupWithViewPager then builds the tabs from getPageTitle.
        viewPager.setAdapter(new LinesPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        TitleBarView bar = (TitleBarView) view.findViewById(R.id.common_titlebar);
        bar.setOKImageVisiable(true);
        bar.setOKImageResource(R.drawable.add_my_lines);
        bar.setOnOKImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddLineActivity.startFromFragment(MyLinesActivityFragment.this, true, ADD_LINE_REQUEST);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && ADD_LINE_REQUEST == requestCode) {
            // Replacing the adapter makes the pager rebuild its pages, after which it selects
            // index 1, the awaiting-authorisation tab.
            LinesPagerAdapter lpa = new LinesPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(lpa);
            viewPager.setCurrentItem(1);
        }
    }

    private class LinesPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both page fragments are created up front along with the adapter, one per tab, so each
         * new adapter creates a new pair.
         */
        private MyLinesListFragment authedFragment = MyLinesListFragment.newInstance(true);
        private MyLinesListFragment unauthedFragment = MyLinesListFragment.newInstance(false);

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.auth_lines) : getString(R.string.wait_auth_lines);
        }

        public LinesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 maps to the authorised list, matching getPageTitle, which
            // treats only position 0 as authorised; getCount keeps positions to 0 and 1.
            return position == 1 ? unauthedFragment : authedFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
