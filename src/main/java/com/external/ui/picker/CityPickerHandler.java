package com.external.ui.picker;

import android.os.Handler;
import android.os.Message;

/*package*/ class CityPickerHandler extends Handler {

	final CityPicker picker;

	CityPickerHandler(CityPicker cityPicker) {
		picker = cityPicker;
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 1: a column settled; the listener gets the parts and the joined text.
        if (msg.what == 1 && picker.cityListener != null) {
            // Sent as a message rather than called directly, so the listener runs after the select
            // listener has finished updating every selection field.
            picker.cityListener.onDateTextChanged(picker.selectedProvince, picker.selectedCity,
                    picker.selectedCounty, picker.getCityString());
        }
    }

}
