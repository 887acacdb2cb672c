/*
 * Handles a tap on a cell's delete icon by asking the adapter to show its confirmation dialog for
 * the position captured at bind time.
 */
package com.dradetor.broker.adapter;

import android.view.View;

/**
 * 删除图片的事件监听器
 */
class ImageClickListener implements View.OnClickListener {

	final ImageSelectAdapter adapter;
	final int position;

	ImageClickListener(ImageSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(position);
	}
}
