/*
 * GridView that measures to the height of all its rows, and can pass touches on empty space to a
 * listener. onMeasure replaces the height spec with a very large AT_MOST limit, so the grid
 * reports its full content height. When a listener is set, a touch that lands on no cell still
 * goes to GridView to keep its touch state consistent, and the listener's return value decides
 * whether the event is consumed.
 */
package com.dradetor.broker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the bits MeasureSpec can hold, while AT_MOST lets
        // the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public interface OnTouchInvalidPositionListener {

        /**
         * Receives the masked action code from the event, e.g. ACTION_DOWN or ACTION_UP, not the
         * MotionEvent.
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }

    /**
     * Null means the view handles touches as a plain GridView.
     */
    private OnTouchInvalidPositionListener touchInvalidListener;

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listenter) {
        touchInvalidListener = listenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handledHere = false;

        if (touchInvalidListener == null) {
            handledHere = super.onTouchEvent(ev);
        } else if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        } else {
            // Touch coordinates are mapped to an adapter position; INVALID_POSITION means the
            // point is on no cell.
            final int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (motionPosition == AdapterView.INVALID_POSITION) {
                // CLEAN UP OUR TOUCH STATE.
                super.onTouchEvent(ev);
                // FORWARD THE TOUCH TO THE OWNER.
                handledHere = touchInvalidListener.onTouchInvalidPosition(ev.getActionMasked());
            } else {
                handledHere = super.onTouchEvent(ev);
            }
        }

        return handledHere;
    }

}
