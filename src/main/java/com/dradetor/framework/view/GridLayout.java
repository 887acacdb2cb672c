/*
 * Arranges children in a grid of equal cells whose size is taken from the first child's measured
 * size. onMeasure measures the children and fixes cellWidth, cellHeight and spacing. measureWidth
 * then derives columnCount from the offered width, and both computeHeight and onLayout read that
 * count. Cells sit edge to edge across a row, and rows are separated by spacing.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.Logger;

public class GridLayout extends ViewGroup {

    private static final String TAG = "GridLayout";

    /**
     * Starting values in raw pixels. onMeasure overwrites them before any layout.
     */
    private int columnCount = 3;
    private int cellWidth = 160, cellHeight = 70, spacing = 20;

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureHeight = measureHeight(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Every cell uses the first child's size, and the measured sizes of the other children are
        // ignored. With no children, the previous cell size is kept.
        if (getChildCount() > 0) {
            cellWidth = getChildAt(0).getMeasuredWidth();
            cellHeight = getChildAt(0).getMeasuredHeight();
        }
        // Falls back to 80 by 35 dp when the cell size is zero in either direction.
        if (cellWidth == 0 || cellHeight == 0) {
            cellWidth = DensityUtils.dpToPx(getContext(), 80f);
            cellHeight = DensityUtils.dpToPx(getContext(), 35f);
        }
        spacing = DensityUtils.dpToPx(getContext(), 10f);
        // Columns are counted once the cell width is known from this pass.
        int measureWidth = measureWidth(widthMeasureSpec);
        measureHeight = computeHeight(measureHeight);
        setMeasuredDimension(measureWidth, measureHeight);

    }

    private int measureWidth(int widthMeasureSpec) {
        int measureWidth = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        Logger.error(TAG, "measureWidth() widthMode:" + widthMode
                + ", widthSize:" + widthSize);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
            default:
                // Every mode divides the spec size by cellWidth and drops the remainder. Example:
                // 500 px with 160 px cells gives 3 columns and a width of 480. A width smaller
                // than one cell gives 0 columns and a measured width of 0.
                int count = widthSize / cellWidth;
                columnCount = count;
                measureWidth = columnCount * cellWidth;
                break;
        }
        return measureWidth;
    }

    private int measureHeight(int heightMeasureSpec) {
        int measureHeight = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Logger.error(TAG, "measureHeight() heightMode:" + heightMode
                + ", heightSize:" + heightSize);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                measureHeight = heightSize;

                break;
        }
        return measureHeight;
    }

    private int computeHeight(int measureHeight) {
        int selfHeight = 0;
        int childCount = getChildCount();
        // The row count rounds up. Example: 7 children in 3 columns give 3 rows, so the height is
        // 3 times cellHeight plus 2 times spacing. With 0 columns the height is 0.
        if (columnCount > 0) {
            int rows = childCount / columnCount;
            if (childCount % columnCount > 0) {
                rows++;
            }
            int height = rows * cellHeight;
            height = height + (rows - 1) * spacing;
            selfHeight = height;
            Logger.debug(TAG, "measureSelfHeight() measureHeight:"
                    + selfHeight);
        }
        return selfHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0, top = 0;

        // With 0 columns, no child is laid out.
        if (columnCount > 0) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);

                Logger.debug(TAG, "onLayout() i:" + i + ", left:" + left
                        + " ,top:" + top + " ,right:"
                        + (left + cellWidth) + " ,bottom:"
                        + (top + cellHeight));
                child.layout(left, top, left + cellWidth,
                        top + cellHeight);

                left += cellWidth;
                // After every columnCount-th child, layout moves down one row plus spacing and
                // back to the left edge.
                if ((i + 1) % columnCount == 0) {
                    top = top + cellHeight + spacing;
                    left = 0;
                }
            }
        }
    }
}
