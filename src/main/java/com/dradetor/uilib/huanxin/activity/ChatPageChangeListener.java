/*
 * Keeps the two page-indicator dots in step with the pager. Only page selection matters, so the
 * scroll callbacks are left empty.
 */
package com.dradetor.uilib.huanxin.activity;

import android.support.v4.view.ViewPager;

import com.dradetor.uilib.R;

class ChatPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatActivity activity;

    ChatPageChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 lights pointOne, and any other position lights pointTwo. A third page at
        // position 2 would therefore also light pointTwo.
        if (position == 0) {
            activity.pointOne.setBackgroundResource(R.drawable.point_selected);
            activity.pointTwo.setBackgroundResource(R.drawable.point_normal);
        } else {
            activity.pointOne.setBackgroundResource(R.drawable.point_normal);
            activity.pointTwo.setBackgroundResource(R.drawable.point_selected);
        }
    }
}
