// Stand-in for the banner-slider library's SliderLayout (the library is not served here): an
// endless pager of slides with a dot indicator at the bottom, moving on by itself every duration
// (4 s unless set) while auto-cycling.
package com.external.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.external.daimajia.slider.library.tricks.InfinitePagerAdapter;
import com.external.daimajia.slider.library.tricks.InfiniteViewPager;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {

    private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InfiniteViewPager viewPager;
    private PagerIndicator indicator;
    private SliderAdapter sliderAdapter;
    private InfinitePagerAdapter pagerAdapter;
    private long duration = 4000;
    private boolean cycling;

    /**
     * Touching the pager does not pause this cycle, unlike the library, which pauses it and later
     * resumes.
     */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (cycling && sliders.size() > 1) {
                viewPager.nextItem();
            }
            if (cycling) {
                handler.postDelayed(this, duration);
            }
        }
    };

    public SliderLayout(Context context) {
        super(context);
        init(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // No page transformer or custom animation can be set here, unlike the library's
        // SliderLayout.
        viewPager = new InfiniteViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        sliderAdapter = new SliderAdapter();
        pagerAdapter = new InfinitePagerAdapter(sliderAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!sliders.isEmpty()) {
                    indicator.setSelected(position % sliders.size());
                }
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        sliderAdapter.notifyDataSetChanged();
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        indicator.setCount(sliders.size());
        indicator.setSelected(viewPager.getCurrentItem() % sliders.size());
    }

    public void removeAllSliders() {
        sliders.clear();
        sliderAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        indicator.setCount(0);
    }

    public int getSliderCount() {
        return sliders.size();
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setIndicatorVisibility(visibility);
    }

    /**
     * Sets the time each slide shows and (re)starts the auto-cycle.
     */
    public void setDuration(long duration) {
        if (duration >= 500) {
            this.duration = duration;
        }
        stopAutoCycle();
        startAutoCycle();
    }

    public void startAutoCycle() {
        if (!cycling) {
            cycling = true;
            handler.postDelayed(cycle, duration);
        }
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(cycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(cycle);
        if (cycling) {
            cycling = false;
        }
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
