package com.external.yh.picker;

import android.text.TextUtils;

/**
 * Keeps the month the wheel settled on as the picker's selectedMonth.
 */
/*package*/ class MonthChangeListener implements ScrollerNumberPicker.OnValueChangeListener {
	final CargoDatePicker picker;

	MonthChangeListener(CargoDatePicker cargoDatePicker) {
		picker = cargoDatePicker;
	}

	@Override
	public void onValueChanged(int newValue, String newText) {
		// Empty text means no row is selected, so selectedMonth keeps its previous value. The
		// index is not kept.
		if (TextUtils.isEmpty(newText)) {
			return;
		}
		picker.selectedMonth = newText;
	}

	@Override
	public void onValueScrolled(int scrollOffset, String text) {
	}
}
