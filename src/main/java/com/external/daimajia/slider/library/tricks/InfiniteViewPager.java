/*
 * Maps requested item positions onto a ViewPagerEx so that, with an InfinitePagerAdapter, item 0
 * sits 100 real cycles into the position range and the user can still swipe backwards. setAdapter
 * selects item 0 through that mapping right away, and nextItem steps one raw position forward
 * without remapping.
 */
package com.external.daimajia.slider.library.tricks;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * This viewpager is designed to offer infinite sliding.
 */
public class InfiniteViewPager extends ViewPagerEx {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Goes through the override below, so the pager starts at the offset position rather than
        // at raw position 0.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        int count = getAdapter().getCount();
        if (count > 0) {
            // The item is reduced modulo the adapter count and added to the offset; e.g. with
            // count 5 and offset 500, item 7 becomes 500 + 2 = 502.
            item = getOffsetAmount() + (item % count);
        }
        super.setCurrentItem(item);
    }

    public void nextItem() {
        // Calls super so the already offset current position is not shifted a second time.
        super.setCurrentItem(getCurrentItem() + 1);
    }

    private int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
            // allow for 100 back cycles from the beginning
            return infAdapter.getRealCount() * 100;
        } else {
            return 0;
        }
    }

}
