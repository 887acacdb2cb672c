/*
 * Confirm handler for a delete dialog: removes the entry at the captured position from both the
 * adapter's items and images lists, then refreshes the list.
 */
package com.dradetor.broker.adapter;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener  {
	
	final ImageSelectAdapter adapter;
	final int position;
	
	DeleteClickListener(ImageSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.items.remove(position);
		adapter.images.remove(position);
		adapter.notifyDataSetChanged();
	}

}
