/*
 * Sets the line goods fragment's destination code from a city filter choice and updates
 * rightAddressView. The "all" label clears endCityCode to null, and the whole-province label uses
 * the province's code. Any other choice uses the city's district code.
 */
package com.dradetor.broker.fragment;

import com.dradetor.broker.R;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.widget.CityFilterPopup;

class LineGoodsAreaSelectListener implements CityFilterPopup.CityFilterListener {

    final LineGoodsFragment fragment;

    LineGoodsAreaSelectListener(LineGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitySelected(String province, String city) {
        if (province.equals(fragment.getString(R.string.all))) {
            // null leaves no destination code set.
            fragment.endCityCode = null;
        } else if (city.equals(fragment.getString(R.string.quanjing))) {
            fragment.endCityCode = CityHelper.getCityCode(province);
        } else {
            fragment.endCityCode = CityHelper.getDistrictCode(city);
        }
        fragment.setAddressText(province, city, fragment.rightAddressView, false);
    }
}
