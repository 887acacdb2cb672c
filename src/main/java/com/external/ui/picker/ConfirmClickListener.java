/*
 * Positive-button handler for the string picker dialog: on click it passes the picker's current
 * selected text to the dialog's listener, if one is set.
 */
package com.external.ui.picker;

import android.content.DialogInterface;

/*package*/ class ConfirmClickListener implements DialogInterface.OnClickListener {
	final StringPickerDialog dialog;

	ConfirmClickListener(StringPickerDialog stringPickerDialog) {
		dialog = stringPickerDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    if (this.dialog.listener != null) {
	        this.dialog.listener.onStringSelected(this.dialog.stringPicker.getSelectedText());
	    }
	}
}
