/*
 * Handles a new value in the single string column. When the index changed, it stores the new text;
 * it then records the index and posts message 1 to the string picker's handler.
 */
package com.external.ui.picker;

import android.text.TextUtils;

/*package*/ class StringPickerListener implements ScrollerNumberPicker.OnValueChangeListener {
	final StringPicker picker;

	StringPickerListener(StringPicker stringPicker) {
		picker = stringPicker;
	}

	@Override
	public void onValueChanged(int newValue, String newText) {
	    if (TextUtils.isEmpty(newText)) {
	        return;
	    }
	    if (picker.selectedIndex != newValue) {
	        String columnText = picker.scrollerPicker.getSelectedText();
	        if (TextUtils.isEmpty(columnText))
	            return;
	        picker.selectedText = newText;
	    }
	    picker.selectedIndex = newValue;
	    picker.handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void onValueScrolled(int scrollOffset, String id) {
	}
}
