/*
 * Lays children out left to right in rows, starting a new row when the next child would pass the
 * measured width. onMeasure takes the full spec size as the width, stores it in maxWidth for
 * onLayout, measures the children, and adds up the row heights to get its own height. Both passes
 * start the first row at defaultLeftPadding and later rows at 0. Children are separated by
 * horizontalSpacing across a row and by verticalSpacing down, and these values come from XML
 * attributes or the setters.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.Logger;

public class CellLayout extends ViewGroup {
    private static final String TAG = "CellLayout";
    /**
     * Width from the most recent onMeasure. onLayout wraps against it, so layout relies on a
     * measure pass having run first.
     */
    private int maxWidth;
    /**
     * Defaults are raw pixels and are replaced only when the matching attribute is present.
     */
    private int defaultLeftPadding, horizontalSpacing = 15,
            verticalSpacing = 10;

    public CellLayout(Context context) {
        super(context);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * This constructor and the one-argument one do not read attributes, so spacing and padding
     * keep their defaults. Only the two-argument constructor calls readAttributes.
     */
    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.CellLayout, 0, 0);
        if (a != null) {
            try {
                if (a.hasValue(AppResources.Styleable.CellLayout_firstLineLeftPadding)) {
                    defaultLeftPadding = a.getDimensionPixelSize(
                            AppResources.Styleable.CellLayout_firstLineLeftPadding, 0);
                }

                if (a.hasValue(AppResources.Styleable.CellLayout_horizontalSpacing)) {
                    horizontalSpacing = a.getDimensionPixelSize(
                            AppResources.Styleable.CellLayout_horizontalSpacing, 15);
                }

                if (a.hasValue(AppResources.Styleable.CellLayout_verticalSpacing)) {
                    verticalSpacing = a.getDimensionPixelSize(
                            AppResources.Styleable.CellLayout_verticalSpacing, 10);
                }
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * These setters only store the value. The new spacing or padding takes effect at the next
     * measure and layout pass.
     */
    public void setDefaultleftPadding(int padding) {
        defaultLeftPadding = padding;
    }

    /**
     * Despite its name, this sets the horizontal gap between neighbours in a row.
     */
    public void setDefaultLeftMargin(int leftMargin) {
        horizontalSpacing = leftMargin;
    }

    public void setDefaultTopMargin(int topMargin) {
        verticalSpacing = topMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = resolveWidth(widthMeasureSpec);
        maxWidth = measureWidth;
        int measureHeight = resolveHeight(heightMeasureSpec);

        // Children are measured with this layout's own specs before computeHeight reads their
        // measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int minHeight = computeHeight(measureWidth, measureHeight);
        setMeasuredDimension(measureWidth, minHeight);
    }

    /**
     * Each wrap adds the height of the child that wraps plus verticalSpacing. The last child's
     * height and the vertical padding are added at the end. Example: width 300, left padding 0,
     * spacing 15 and 10, three 100x40 children. The running width goes 115, then 230, and then 330
     * passes 300, so lineTop becomes 50. The height is 50 + 40 + padding. A child wider than the
     * row wraps even when it is first, which adds a row step above it. With no children, only the
     * padding remains.
     */
    private int computeHeight(int measureWidth, int measureHeight) {
        int currentHeight = 0, totalWidth = defaultLeftPadding, lineTop = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            currentHeight = child.getMeasuredHeight();

            int measuredWidth = child.getMeasuredWidth();
            if (totalWidth + measuredWidth > measureWidth) {// 需要换行
                lineTop += currentHeight + verticalSpacing;
                totalWidth = 0;// 换行清零
            }
            totalWidth = totalWidth + measuredWidth + horizontalSpacing;
        }
        int minHeight = lineTop + currentHeight + getPaddingBottom()
                + getPaddingTop();
        Logger.debug(TAG, "measureHeight:" + minHeight);
        return minHeight;
    }

    /**
     * Each of the three modes yields the spec size. The layout therefore takes all the width it is
     * offered, even under wrap_content.
     */
    private int resolveWidth(int widthMeasureSpec) {
        int measureWidth = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                measureWidth = widthSize;
                break;
        }
        return measureWidth;
    }

    /**
     * Mirrors resolveWidth for the height spec.
     */
    private int resolveHeight(int heightMeasureSpec) {
        int measureHeight = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                measureHeight = heightSize;
                break;
        }
        return measureHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout starts at defaultLeftPadding and the top view padding, matching
        // computeHeight.
        int left = defaultLeftPadding, top = getPaddingTop(), right = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            right = left + child.getMeasuredWidth();
            // A wrap moves down by this child's own height plus verticalSpacing, the same step
            // computeHeight adds. It restarts at 0, not at defaultLeftPadding.
            if (right > maxWidth) {
                left = 0;
                top = top + child.getMeasuredHeight() + verticalSpacing;
            }
            Logger.debug(TAG, "left:" + left + " ,top:" + top + " ,right:"
                    + (left + child.getMeasuredWidth()) + " ,bottom:"
                    + (top + child.getMeasuredHeight()));
            child.layout(left, top, left + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
            // Spacing is added after each child, so the next child's fit test includes the gap in
            // front of it.
            left += child.getMeasuredWidth() + horizontalSpacing;
        }
    }
}
