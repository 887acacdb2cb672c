/*
 * Loads the broker's saved start city for AddLineActivityFragment, stores it in startCity, and
 * mirrors it into the address label and selectedLine. Both branches set beginCity, beginCityName
 * and a province code parsed from getNameByLevel(startCityName, 4). They differ only in the label:
 * it shows the bare name when the city code's name matches that level-4 code's name, and otherwise
 * puts the level-4 name in front. Without a start city name, the label is cleared and selectedLine
 * is left alone.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.bean.StartCityResponse;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class StartCityCallback extends ParentLayoutResponseHandler<StartCityResponse> {
    final AddLineActivityFragment fragment;

    StartCityCallback(AddLineActivityFragment addLineActivityFragment, Context context, boolean showLoading, View innerView) {
        super(context, showLoading, innerView);
        this.fragment = addLineActivityFragment;
    }

    @Override
    protected void reload() {
        // A retry loads the start city again.
        fragment.loadStartCity();
    }

    @Override
    protected void onSuccess(String url, StartCityResponse result) {
        if (checkSuccess(result)) {
            // loadOrderPushSetting runs before startCity is assigned, so it still sees the previous
            // value.
            fragment.loadOrderPushSetting();
            fragment.startCity = result.data;
            if (fragment.startCity != null && fragment.startCity.brokerStartCity != null && !TextUtils.isEmpty(fragment.startCity.brokerStartCity.startCityName)) {
                // The first lookup is null-checked before equals and then repeated rather than
                // kept in a local. Example: if the city code and the level-4 code resolve to the
                // same name, the label shows just startCityName; otherwise the else branch shows
                // both names.
                if (CityHelper.getNameByCode(fragment.startCity.brokerStartCity.startCity + "") != null && CityHelper.getNameByCode(fragment.startCity.brokerStartCity.startCity + "").equals(CityHelper.getNameByCode(CityHelper.getNameByLevel(fragment.startCity.brokerStartCity.startCityName, 4)))) {
                    fragment.startAddressView.setText(fragment.startCity.brokerStartCity.startCityName);
                    // selectedLine is created only when absent, so any other fields already on an
                    // existing line are kept.
                    if (fragment.selectedLine == null) {
                        fragment.selectedLine = new BrokerLinersListBean.LinesItem();
                    }
                    fragment.selectedLine.beginCity = fragment.startCity.brokerStartCity.startCity;
                    fragment.selectedLine.beginCityName = fragment.startCity.brokerStartCity.startCityName;
                    // A level-4 result that is null or not numeric makes parseLong throw. The
                    // catch only logs it, so beginProvince and beginProvinceName keep their
                    // earlier values while beginCity and beginCityName are already updated.
                    try {
                        fragment.selectedLine.beginProvince = Long.parseLong(CityHelper.getNameByLevel(fragment.startCity.brokerStartCity.startCityName, 4));
                        fragment.selectedLine.beginProvinceName = CityHelper.getNameByCode(fragment.selectedLine.beginProvince + "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The label is the level-4 name, a space and the city name; a null lookup is
                    // written as the text "null" by string concatenation.
                    fragment.startAddressView.setText(CityHelper.getNameByCode(CityHelper.getNameByLevel(fragment.startCity.brokerStartCity.startCityName, 4)) + " " + fragment.startCity.brokerStartCity.startCityName);
                    if (fragment.selectedLine == null) {
                        fragment.selectedLine = new BrokerLinersListBean.LinesItem();
                    }
                    fragment.selectedLine.beginCity = fragment.startCity.brokerStartCity.startCity;
                    fragment.selectedLine.beginCityName = fragment.startCity.brokerStartCity.startCityName;
                    // This parse can fail the same way as in the other branch, again leaving the
                    // province fields as they were.
                    try {
                        fragment.selectedLine.beginProvince = Long.parseLong(CityHelper.getNameByLevel(fragment.startCity.brokerStartCity.startCityName, 4));
                        fragment.selectedLine.beginProvinceName = CityHelper.getNameByCode(fragment.selectedLine.beginProvince + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Only the label is cleared here; selectedLine keeps whatever begin values it had
                // before.
                fragment.startAddressView.setText("");
            }
        }
    }
}
