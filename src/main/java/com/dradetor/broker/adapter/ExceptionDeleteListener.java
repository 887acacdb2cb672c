/*
 * Confirm handler for the exception list's delete dialog: removes the item at the captured
 * position from the adapter's items and refreshes the list.
 */
package com.dradetor.broker.adapter;

import android.content.DialogInterface;

class ExceptionDeleteListener implements DialogInterface.OnClickListener  {
	
	final ExceptionListAdapter adapter;
	final int position;
	
	ExceptionDeleteListener(ExceptionListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	}
}
