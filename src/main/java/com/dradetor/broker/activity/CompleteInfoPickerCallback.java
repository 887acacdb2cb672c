/*
 * Receives the province and city chosen in the picker, stores the matching codes on
 * CompleteInfoActivity, then shows the names in its start address view.
 */
package com.dradetor.broker.activity;

import com.dradetor.broker.R;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.widget.CityPickerPopup2;

class CompleteInfoPickerCallback implements CityPickerPopup2.OnCityPickedListener {
    final CompleteInfoLayoutRunnable parent;

    CompleteInfoPickerCallback(CompleteInfoLayoutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onPicked(String province, String city) {
        // If the city is the quanjing label, startAddressCode takes the province's code; otherwise
        // it takes the city's district code. startAddressDetail gets the province code either way.
        if (city.equals(parent.activity.getString(R.string.quanjing))) {
            parent.activity.startAddressCode = CityHelper.getCityCode(province);
            parent.activity.startAddressDetail = CityHelper.getCityCode(province);
        } else {
            parent.activity.startAddressCode = CityHelper.getDistrictCode(city);
            parent.activity.startAddressDetail = CityHelper.getCityCode(province);
        }
        parent.activity.fillAddress(province, city, parent.activity.startAddressView);
    }
}
