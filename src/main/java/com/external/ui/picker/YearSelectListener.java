package com.external.ui.picker;

import android.text.TextUtils;

import com.dradetor.framework.config.DateData;

/*package*/ class YearSelectListener implements ScrollerNumberPicker.OnValueChangeListener {
	final DatePicker picker;

	YearSelectListener(DatePicker datePicker) {
		picker = datePicker;
	}

	@Override
	public void onValueChanged(int newValue, String newTime) {
	    if (TextUtils.isEmpty(newTime)) {
	        return;
	    }
	    // Only a changed year is checked and applied. Settling on the same index again still sends
	    // message 3.
	    if (picker.yearIndex != newValue) {
	        String monthText = picker.monthPicker.getSelectedText();
	        // With no month or no day selected, the change is dropped: yearIndex is not updated
	        // and no message is sent.
	        if (monthText == null || monthText.equals(""))
	            return;
	        
	        String dayText = picker.dayPicker.getSelectedText();
	        if (dayText == null || dayText.equals(""))
	            return;
	        
	        // A year before the earliest selectable one snaps back to it
	        if (newValue < picker.defaultYearIndex) {
	            newValue = picker.defaultYearIndex;
	            picker.yearPicker.setDefault(picker.defaultYearIndex);
	            // newTime becomes lastYear, so year keeps the text of the row the wheel was moved
	            // back to.
	            newTime = picker.lastYear;
	        }
	        
	        // February has 28 or 29 days depending on the year
	        if ("2月".equals(monthText)) {
	            int days = picker.isLeapYear(newTime) ? 29 : 28;
	            // The day list is replaced only when February's length changes between leap and
	            // non-leap. Day 29 (index 28) does not exist in 28 days, so it falls back to index
	            // 0.
	            if (picker.daysInMonth != days) {
	                picker.dayPicker.setData(days == 29 ? DateData.DAYS_29 : DateData.DAYS_28);
	                picker.daysInMonth = days;
	                if (picker.dayIndex >= days) {
	                    picker.dayIndex = 0;
	                }
	                picker.dayPicker.setDefault(picker.dayIndex);
	                picker.day = picker.dayPicker.getSelectedText();
	            }
	        }
	        // Set only for a changed year that passed the month and day checks.
	        picker.year = newTime;
	    }
	    picker.yearIndex = newValue;
	    picker.handler.obtainMessage(3).sendToTarget();
	}

	@Override
	public void onValueScrolled(int scrollOffset, String id) {
	}
}
