/*
 * Handles a new value in the day column of a date picker. It keeps the day from falling before the
 * earliest allowed day, stores the day index and text on the shared picker, then posts message 3
 * so the picker's handler reports the date.
 */
package com.external.ui.picker;

import android.text.TextUtils;

/*package*/ class DatePickerDayListener implements ScrollerNumberPicker.OnValueChangeListener {
	final DatePicker picker;

	DatePickerDayListener(DatePicker datePicker) {
		picker = datePicker;
	}

	@Override
	public void onValueChanged(int newValue, String newTime) {
	    if (TextUtils.isEmpty(newTime)) {
	        return;
	    }
	    // Text and clamping are updated only when the index changed. A repeated index goes
	    // straight to storing the index and notifying.
	    if (picker.dayIndex != newValue) {
	        String yearText = picker.yearPicker.getSelectedText();
	        if (yearText == null || yearText.equals(""))
	            return;
	        
	        String monthText = picker.monthPicker.getSelectedText();
	        if (monthText == null || monthText.equals(""))
	            return;
	        
	        // In the earliest selectable month, a day before the earliest one snaps back to it
	        if (picker.yearIndex == picker.defaultYearIndex
	                && picker.monthIndex == picker.defaultMonthIndex
	                && newValue < picker.defaultDayIndex) {
	            newValue = picker.defaultDayIndex;
	            picker.dayPicker.setDefault(picker.defaultDayIndex);
	            newTime = picker.lastDay;
	        }
	        picker.day = newTime;
	    }
	    picker.dayIndex = newValue;
	    picker.handler.obtainMessage(3).sendToTarget();
	}

	@Override
	public void onValueScrolled(int scrollOffset, String id) {
	}
}
