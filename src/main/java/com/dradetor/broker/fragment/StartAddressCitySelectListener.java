/*
 * Applies a city picked in CityPickerPopup2 to SetStartAddressActivityFragment. It shows the city,
 * writes the names and codes into selectedLine (created if absent), and reveals the commit
 * container when the city differs from the saved start city.
 */
package com.dradetor.broker.fragment;

import android.view.View;

import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.widget.CityPickerPopup2;

class StartAddressCitySelectListener implements CityPickerPopup2.OnCitySelectListener {
    final SetStartAddressActivityFragment fragment;

    StartAddressCitySelectListener(SetStartAddressActivityFragment setStartAddressActivityFragment) {
        this.fragment = setStartAddressActivityFragment;
    }

    @Override
    public void onCitySelected(String province, String city) {
        fragment.showAddress(province, city, fragment.addressText);
        if (fragment.selectedLine == null) {
            fragment.selectedLine = new BrokerLinersListBean.LinesItem();
        }
        fragment.selectedLine.beginProvinceName = province;
        fragment.selectedLine.beginCityName = city;
        // CityHelper returns the codes as strings, which are parsed to long here; a null or
        // non-numeric code throws NumberFormatException, and this method does not catch it.
        fragment.selectedLine.beginProvince = Long.parseLong(CityHelper.getCityCode(province));
        fragment.selectedLine.beginCity = Long.parseLong(CityHelper.getDistrictCode(city));
        // Commit is shown when there is no saved city data or its startCity code differs; picking
        // the saved city again leaves the container's visibility as it was.
        if (fragment.cityData == null || fragment.cityData.brokerStartCity == null || fragment.cityData.brokerStartCity.startCity != fragment.selectedLine.beginCity) {
            fragment.commitContainer.setVisibility(View.VISIBLE);
        }
    }
}
