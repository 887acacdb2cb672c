/*
 * Full-screen intro of PAGE_COUNT pages shown in a ViewPager. StoryPagerAdapter inflates one
 * story_item per page with its image from storyImages as the background. onPageSelected swaps the
 * indicator image for each page. The start button is shown only on the last page, and on that page
 * touches also go to a GestureDetector driven by StoryGestureListener. The skip and start buttons
 * both open MainActivity and finish.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;

public class StoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Sets the adapter count and the size of storyImages. Adding a page also needs another
     * drawable in onCreate and another indicator case in onPageSelected.
     */
    private static final int PAGE_COUNT = 3;
    ViewPager pager;
    StoryPagerAdapter pagerAdapter;
    int[] storyImages;
    ImageView pagePoint;

    int currentPage;

    LayoutInflater inflater;

    GestureDetector gestureDetector;

    int savedPage;

    long lastTouchTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_story);

        inflater = LayoutInflater.from(this);
        storyImages = new int[PAGE_COUNT];

        storyImages[0] = R.drawable.story1;
        storyImages[1] = R.drawable.story2;
        storyImages[2] = R.drawable.story3;

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new StoryPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        findViewById(R.id.skip).setOnClickListener(this);

        pagePoint = (ImageView) findViewById(R.id.page_point);
        // With PAGE_COUNT at 3 the indicator stays visible. It is hidden only when there is a
        // single page.
        if (storyImages.length == 1) {
            pagePoint.setVisibility(View.GONE);
        }

        // gestureListener is a field initializer, so it is already set when onCreate builds the
        // detector.
        gestureDetector = new GestureDetector(gestureListener);
        pager.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only on the last page, index 2, are touch events fed to the detector. When it returns
        // true the pager does not get the event. On other pages this returns false, so the pager
        // swipes normally.
        if (pager.getCurrentItem() == PAGE_COUNT - 1) {// 当页数滑动到最后一页的时候
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    GestureDetector.OnGestureListener gestureListener = new StoryGestureListener(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pager != null) {
            // Stores the current pager index under current_page.
            outState.putInt("current_page", pager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
            // The start button on the last page reaches this handler because the adapter sets this
            // activity as its click listener.
            case R.id.btn_start:
                startActivity(new Intent(this, MainActivity.class));
                // 退出当前页面
                finish();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 and 1 have their own indicator images. The default case covers position 2
        // and any higher index.
        switch (position) {
            case 0:
                pagePoint.setImageResource(R.drawable.story_point1);
                break;
            case 1:
                pagePoint.setImageResource(R.drawable.story_point2);
                break;
            default:
                pagePoint.setImageResource(R.drawable.story_point3);
                break;
        }
    }

    class StoryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, because instantiateItem returns the view it
            // added.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the pager no longer keeps near the current one. They are inflated
            // again when needed.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand below.
            View v = inflater.inflate(R.layout.story_item, null);
            v.setBackgroundResource(storyImages[position]);
            View btnStart = v.findViewById(R.id.btn_start);
            btnStart.setOnClickListener(StoryActivity.this);
            // For example, at position 2, which equals 3 - 1, the button is shown, while positions
            // 0 and 1 hide it. Visibility is set both ways because the layout's default is not
            // relied on.
            if (position == PAGE_COUNT - 1) {
                btnStart.setVisibility(View.VISIBLE);
            } else {
                btnStart.setVisibility(View.GONE);
            }
            container.addView(v);
            return v;
        }
    }
}
