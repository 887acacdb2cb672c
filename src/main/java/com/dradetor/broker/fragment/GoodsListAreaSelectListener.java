/*
 * Turns a city picker choice into a region code on the goods list fragment and then has the
 * fragment apply the address filter. The reverse flag chooses which end is written: false sets
 * endCityCode and true sets beginCityCode. The nationwide province label gives the root code, and
 * the whole-province city label gives getCityCode(province). Any other choice gives the city's
 * district code.
 */
package com.dradetor.broker.fragment;

import com.dradetor.broker.R;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.widget.CityPickerPopup;

class GoodsListAreaSelectListener implements CityPickerPopup.CityPickListener {

    final GoodsListFragment fragment;

    GoodsListAreaSelectListener(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitySelected(String province, String city) {
        if (province.equals(fragment.getString(R.string.quanguo))) {
            if (!fragment.reverse) {
                fragment.endCityCode = CityHelper.getRootCode();
            } else {
                fragment.beginCityCode = CityHelper.getRootCode();
            }
        } else {
            if (city.equals(fragment.getString(R.string.quanjing))) {
                if (!fragment.reverse) {
                    fragment.endCityCode = CityHelper.getCityCode(province);
                } else {
                    fragment.beginCityCode = CityHelper.getCityCode(province);
                }
            } else {
                if (!fragment.reverse) {
                    fragment.endCityCode = CityHelper.getDistrictCode(city);
                } else {
                    fragment.beginCityCode = CityHelper.getDistrictCode(city);
                }
            }
        }
        // endAddressView is passed no matter which of the two codes was changed above.
        fragment.applyAddressFilter(province, city, fragment.endAddressView, false);
    }

}
