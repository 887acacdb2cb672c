package com.external.ui.picker;

import android.text.TextUtils;

/*package*/ class CitySelectListener implements ScrollerNumberPicker.OnValueChangeListener {
	final CityPicker picker;

	CitySelectListener(CityPicker cityPicker) {
		picker = cityPicker;
	}

	@Override
	public void onValueChanged(int newValue, String newText) {
	    // Empty text means no row is in the middle. Nothing changes and no message is sent.
	    if (TextUtils.isEmpty(newText)) {
	        return;
	    }
	    // Only a different index reloads the counties. Settling on the same city again just
	    // re-sends message 1.
	    if (picker.selectedCityIndex != newValue) {
	        picker.selectedCity = newText;
	        // With cascading and county data, the county column follows the city
	        int province = Math.max(picker.selectedProvinceIndex, 0);
	        // A province index of -1, meaning none selected, is read as 0. Both bounds are
	        // checked, so missing county data leaves the county column unchanged.
	        if (picker.cascade && picker.countyValues != null && province < picker.countyValues.length
	                && newValue < picker.countyValues[province].length) {
	            picker.countyPicker.setData(picker.countyValues[province][newValue]);
	            picker.countyPicker.setDefault(0);
	            picker.selectedCountyIndex = 0;
	            picker.selectedCounty = picker.countyPicker.getSelectedText();
	        }
	    }
	    picker.selectedCityIndex = newValue;
	    picker.handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void onValueScrolled(int scrollOffset, String id) {
	}
}
