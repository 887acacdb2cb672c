/*
 * Receives the destination province and city from CityPickerPopup2 and writes their names and
 * numeric codes into the fragment's selected line. It submits the line once a start address is
 * also shown.
 */
package com.dradetor.broker.fragment;

import android.text.TextUtils;

import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.widget.CityPickerPopup2;

class AddLineRegionCallback implements CityPickerPopup2.OnEndCityPickedListener {
    AddLineActivityFragment fragment;

    AddLineRegionCallback(AddLineActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEndCityPicked(String provinceName, String cityName) {
        // Creates a fresh LinesItem when no line is selected yet, so the writes below always have
        // a target.
        if (fragment.selectedLine == null)
            fragment.selectedLine = new BrokerLinersListBean.LinesItem();
        // 到达地

        fragment.selectedLine.endProvinceName = provinceName;
        fragment.selectedLine.endCityName = cityName;

        // CityHelper returns codes as strings, which are parsed to long. A code that is not a
        // number makes Long.parseLong throw NumberFormatException.
        fragment.selectedLine.endProvince = Long.parseLong(CityHelper.getCityCode(provinceName));
        fragment.selectedLine.endCity = Long.parseLong(CityHelper.getCityCode(cityName));
        // addLine is called only when startAddressView has text. Otherwise the destination is only
        // stored.
        if (!TextUtils.isEmpty(fragment.startAddressView.getText()))
            fragment.addLine();
    }

}
