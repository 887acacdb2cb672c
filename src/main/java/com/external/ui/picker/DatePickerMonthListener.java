/*
 * Handles a new value in the month column. When the earliest year is selected, it clamps the month
 * and day to the earliest allowed date. It then refills the day column with 28, 29, 30 or 31
 * entries to fit the month and year, stores the month and posts message 3 so the date is reported.
 * Day index, text and count live on the picker shared with the day listener.
 */
package com.external.ui.picker;

import android.text.TextUtils;

import com.dradetor.framework.config.DateData;

/*package*/ class DatePickerMonthListener implements ScrollerNumberPicker.OnValueChangeListener {
	final DatePicker picker;

	DatePickerMonthListener(DatePicker datePicker) {
		picker = datePicker;
	}

	@Override
	public void onValueChanged(int newValue, String newTime) {
	    if (TextUtils.isEmpty(newTime)) {
	        return;
	    }
	    if (picker.monthIndex != newValue) {
	        String yearText = picker.yearPicker.getSelectedText();
	        if (yearText == null || yearText.equals(""))
	            return;
	        
	        String dayText = picker.dayPicker.getSelectedText();
	        if (dayText == null || dayText.equals(""))
	            return;
	        
	        // In the earliest selectable year, a month before the earliest one snaps back to it
	        if (picker.yearIndex == picker.defaultYearIndex && newValue < picker.defaultMonthIndex) {
	            picker.monthIndex = picker.defaultMonthIndex;
	            newValue = picker.defaultMonthIndex;
	            picker.monthPicker.setDefault(picker.defaultMonthIndex);
	            newTime = picker.lastMonth;
	            picker.month = newTime;
	            // Moving the month back can leave the day before the earliest allowed day, so the
	            // day is clamped too.
	            if (picker.dayIndex < picker.defaultDayIndex) {
	                picker.dayIndex = picker.defaultDayIndex;
	                picker.dayPicker.setDefault(picker.defaultDayIndex);
	                picker.day = picker.lastDay;
	            }
	        }
	        
	        // Refill the day column with the number of days of the selected month
	        if ("2月".equals(newTime)) {
	            boolean isLeapYear = picker.isLeapYear(yearText);
	            // daysInMonth records what the day column holds, so its data is reset only when
	            // the count differs. For example, going from a 31-day month to February of a
	            // non-leap year loads 28 entries, and a selected day index of 30 is reset to 0.
	            if (!isLeapYear  && picker.daysInMonth != 28) {
	                picker.dayPicker.setData(DateData.DAYS_28);
	                picker.daysInMonth = 28;
	                if (picker.dayIndex >= 28) {
	                    picker.dayIndex = 0;
	                }
	                picker.dayPicker.setDefault(picker.dayIndex);
	                picker.dayPicker.postInvalidate();
	                // The day text is read again from the column because the index may have moved.
	                picker.day = picker.dayPicker.getSelectedText();
	            } else if (isLeapYear && picker.daysInMonth != 29) {
	                picker.dayPicker.setData(DateData.DAYS_29);
	                picker.daysInMonth = 29;
	                if (picker.dayIndex >= 29) {
	                    picker.dayIndex = 0;
	                }
	                picker.dayPicker.setDefault(picker.dayIndex);
	                picker.dayPicker.postInvalidate();
	                picker.day = picker.dayPicker.getSelectedText();
	            }
	        } else if ("4月".equals(newTime) || "6月".equals(newTime)
	                || "9月".equals(newTime) || "11月".equals(newTime)) {
	            if (picker.daysInMonth != 30) {
	                picker.dayPicker.setData(DateData.DAYS_30);
	                picker.daysInMonth = 30;
	                if (picker.dayIndex >= 30) {
	                    picker.dayIndex = 0;
	                }
	                picker.dayPicker.setDefault(picker.dayIndex);
	                picker.dayPicker.postInvalidate();
	                picker.day = picker.dayPicker.getSelectedText();
	            }
	        } else {
	            // Every index from a shorter month still fits in 31 days, so the day index is kept
	            // and the day text is not read again here.
	            if (picker.daysInMonth != 31) {
	                picker.dayPicker.setData(DateData.DAYS_31);
	                picker.daysInMonth = 31;
	                picker.dayPicker.setDefault(picker.dayIndex);
	                picker.dayPicker.postInvalidate();
	            }
	        }
	        picker.month = newTime;
	    }
	    picker.monthIndex = newValue;
	    picker.handler.obtainMessage(3).sendToTarget();
	}

	@Override
	public void onValueScrolled(int scrollOffset, String id) {
	}
}
