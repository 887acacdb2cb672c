package com.external.yh.picker;

import android.text.TextUtils;

/**
 * Keeps the year the wheel settled on as the picker's selectedYear.
 */
/*package*/ class YearChangeListener implements ScrollerNumberPicker.OnValueChangeListener {
	final CargoDatePicker picker;

	YearChangeListener(CargoDatePicker cargoDatePicker) {
		picker = cargoDatePicker;
	}

	@Override
	public void onValueChanged(int newValue, String newText) {
		// Empty text means no row is selected, so selectedYear keeps its previous value. The index
		// is not kept.
		if (TextUtils.isEmpty(newText)) {
			return;
		}
		picker.selectedYear = newText;
	}

	@Override
	public void onValueScrolled(int scrollOffset, String text) {
	}
}
