/*
 * Leaves the story screen for MainActivity on either a leftward fling or a quick tap. onDown
 * records the touch time that onSingleTapUp compares against.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

class StoryGestureListener extends GestureDetector.SimpleOnGestureListener {
	final StoryActivity activity;

	StoryGestureListener(StoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) return false;
		// A fling only counts when the finger moved more than 80 pixels to the left; for example,
		// going from x=300 to x=200 gives 100 and leaves the screen.
		if (e1.getX() - e2.getX() > 80) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		activity.lastTouchTime = System.currentTimeMillis();
		return super.onDown(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		long time = System.currentTimeMillis() - activity.lastTouchTime;
		// A tap that ends within 200 ms of its down event leaves the screen, and the stored time
		// is then reset to 0.
		if (time < 200) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
			activity.lastTouchTime = 0;
			return true;
		} else {
			return super.onSingleTapUp(e);
		}
	}
}
