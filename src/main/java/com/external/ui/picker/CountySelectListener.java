package com.external.ui.picker;

import android.text.TextUtils;

/*package*/ class CountySelectListener implements ScrollerNumberPicker.OnValueChangeListener {
	final CityPicker picker;

	CountySelectListener(CityPicker cityPicker) {
		picker = cityPicker;
	}

	@Override
	public void onValueChanged(int newValue, String newText) {
	    // Empty text means no row is selected. The previous county stays and no message is sent.
	    if (TextUtils.isEmpty(newText)) {
	        return;
	    }
	    picker.selectedCounty = newText;
	    picker.selectedCountyIndex = newValue;
	    picker.handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void onValueScrolled(int scrollOffset, String id) {
	}
}
