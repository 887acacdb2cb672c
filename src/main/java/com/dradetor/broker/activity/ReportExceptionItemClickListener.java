/*
 * Handles a pick from the cause list dialog. The chosen string is shown in the cause text, its
 * position is stored as that view's tag, and the dialog is dismissed.
 */
package com.dradetor.broker.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ReportExceptionItemClickListener implements AdapterView.OnItemClickListener {
	final ReportExceptionActivity activity;
	final String[] items;
	final AlertDialog dialog;

	ReportExceptionItemClickListener(ReportExceptionActivity activity, String[] items, AlertDialog dialog) {
		this.activity = activity;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.causeText.setText(items[position]);
		activity.causeText.setTag(position);
		dialog.dismiss();
	}
}
