/*
 * Runs on the looper it was created on and turns message 3 from the column listeners into an
 * onDateSelected callback with the picker's current year, month and day text; other messages are
 * ignored.
 */
package com.external.ui.picker;

import android.os.Handler;
import android.os.Message;

/*package*/ class DatePickerHandler extends Handler {

	final DatePicker picker;

	DatePickerHandler(DatePicker datePicker) {
		picker = datePicker;
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 3:
            if (picker.dateListener != null) {
                picker.dateListener.onDateSelected(picker.year, picker.month,
                        picker.day);
            }
            break;
        default:
            break;
        }
    }

}
