package com.external.ui.picker;

import android.text.TextUtils;

/*package*/ class ProvinceSelectListener implements ScrollerNumberPicker.OnValueChangeListener {
	final CityPicker picker;

	ProvinceSelectListener(CityPicker cityPicker) {
		picker = cityPicker;
	}

	@Override
	public void onValueChanged(int newValue, String newText) {
	    if (TextUtils.isEmpty(newText)) {
	        return;
	    }
	    if (picker.selectedProvinceIndex != newValue) {
	        picker.selectedProvince = newText;
	        // With cascading, the city column follows the province and starts at its first city
	        if (picker.cascade && picker.cityValues != null && newValue < picker.cityValues.length) {
	            picker.cityPicker.setData(picker.cityValues[newValue]);
	            picker.cityPicker.setDefault(0);
	            picker.selectedCityIndex = 0;
	            picker.selectedCity = picker.cityPicker.getSelectedText();
	            // and the county column follows that first city
	            if (picker.countyValues != null && newValue < picker.countyValues.length
	                    && picker.countyValues[newValue].length > 0) {
	                picker.countyPicker.setData(picker.countyValues[newValue][0]);
	                picker.countyPicker.setDefault(0);
	                picker.selectedCountyIndex = 0;
	                picker.selectedCounty = picker.countyPicker.getSelectedText();
	            }
	        }
	    }
	    picker.selectedProvinceIndex = newValue;
	    picker.handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void onValueScrolled(int scrollOffset, String id) {
	}
}
