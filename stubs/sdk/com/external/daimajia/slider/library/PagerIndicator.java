// Stand-in for the banner-slider library's PagerIndicator (the library is not served here): one
// dot per slide, the current one filled.
package com.external.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PagerIndicator extends LinearLayout {

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }

    private int count;
    private int selected;
    private IndicatorVisibility visibility = IndicatorVisibility.Visible;

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        this.visibility = visibility;
        setVisibility(visibility == IndicatorVisibility.Visible && count > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    void setCount(int count) {
        this.count = count;
        if (selected >= count) {
            selected = 0;
        }
        removeAllViews();
        // Dots are fixed 6 dp ovals in white; the library lets their shape, size and colours be
        // set.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        showSelected();
        setIndicatorVisibility(visibility);
    }

    void setSelected(int position) {
        selected = position;
        showSelected();
    }

    private void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
