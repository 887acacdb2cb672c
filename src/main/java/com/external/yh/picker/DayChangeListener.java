package com.external.yh.picker;

import android.text.TextUtils;

/**
 * Keeps the day the wheel settled on as the picker's selectedDay.
 */
/*package*/ class DayChangeListener implements ScrollerNumberPicker.OnValueChangeListener {
	final CargoDatePicker picker;

	DayChangeListener(CargoDatePicker cargoDatePicker) {
		picker = cargoDatePicker;
	}

	@Override
	public void onValueChanged(int newValue, String newText) {
		// Empty text means no row is selected, so selectedDay keeps its previous value. The index
		// is not kept.
		if (TextUtils.isEmpty(newText)) {
			return;
		}
		picker.selectedDay = newText;
	}

	@Override
	public void onValueScrolled(int scrollOffset, String text) {
	}
}
