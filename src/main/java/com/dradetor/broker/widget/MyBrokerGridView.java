/*
 * GridView that always lays out at its full content height and can pass touches that land between
 * items to a listener.
 */
package com.dradetor.broker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyBrokerGridView extends GridView {
	public MyBrokerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyBrokerGridView(Context context) {
		super(context);
	}

	public MyBrokerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, and
		// AT_MOST with it lets the grid take the height of all its rows instead of scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	private OnTouchInvalidPositionListener touchInvalidListener;
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidListener = listener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchInvalidListener == null) {
            return super.onTouchEvent(event);
        }

        // A disabled view still consumes the event when it is clickable, as View does.
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }

        final int motionPosition = this.pointToPosition((int) event.getX(), (int) event.getY());
        if (motionPosition == INVALID_POSITION) {
            // The grid still sees the event, but the listener's result decides whether it counts
            // as consumed.
            super.onTouchEvent(event);

            return touchInvalidListener.onInvalidTouch(event.getActionMasked());
        }

        return super.onTouchEvent(event);
    }
    
    public interface OnTouchInvalidPositionListener{
        /**
         * @see android.view.MotionEvent#ACTION_DOWN
         * @see android.view.MotionEvent#ACTION_MOVE
         * @see android.view.MotionEvent#ACTION_UP
         * @return return true if the event is consumed
         */
        boolean onInvalidTouch(int motionEvent);
    }
}
