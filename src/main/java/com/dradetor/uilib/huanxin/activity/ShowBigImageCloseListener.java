package com.dradetor.uilib.huanxin.activity;

import android.view.View;

/**
 * A tap on the picture closes the big-image screen.
 */
class ShowBigImageCloseListener implements View.OnClickListener {

	final ShowBigImageActivity activity;

	ShowBigImageCloseListener(ShowBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
