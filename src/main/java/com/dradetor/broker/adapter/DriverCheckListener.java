/*
 * Copies a row checkbox's state into the isSelectedShare flag of the Car at the captured position
 * in the adapter's items. The choice is therefore kept on the data, not on the recycled view.
 */
package com.dradetor.broker.adapter;

import android.widget.CompoundButton;

import com.dradetor.framework.bean.Car;

class DriverCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final DriverSelectAdapter adapter;
	final int position;
	
	DriverCheckListener(DriverSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Car myCar = (Car) adapter.items.get(position);
		if (isChecked) {
			myCar.isSelectedShare = true;
		} else {
			myCar.isSelectedShare = false;
		}
	}
}
