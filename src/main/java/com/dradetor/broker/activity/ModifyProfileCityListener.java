/*
 * Applies a province and district choice from a pair picker to ModifyProfileActivity: it sets the
 * province and city names, looks up both codes in CityHelper and shows the chosen address in
 * cityView.
 */
package com.dradetor.broker.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.framework.view.PairConfirmListener;

class ModifyProfileCityListener implements PairConfirmListener {

    final ModifyProfileActivity activity;
    final TextView cityView;

    ModifyProfileCityListener(ModifyProfileActivity activity, TextView cityView) {
        this.activity = activity;
        this.cityView = cityView;
    }

    @Override
    public void onConfirm(String separator, String endString) {
        String fullAddress = separator + " " + endString;
        activity.provinceName = separator;
        // For the literal 全境, or a province matching city_beijing, city_shanghai or city_tianjin,
        // the city becomes the province and the address shows the province alone.
        if (!TextUtils.isEmpty(endString) && endString.equals("全境")) {
            activity.cityName = separator;
            fullAddress = separator;
        } else if (activity.provinceName.equals(activity.context.getString(R.string.city_beijing))
                || activity.provinceName.equals(activity.context.getString(R.string.city_shanghai))
                || activity.provinceName.equals(activity.context.getString(R.string.city_tianjin))) {
            activity.cityName = separator;
            fullAddress = separator;
        } else {
            // Example: separator "A" and endString "B" give cityName "B" and the text "A B".
            activity.cityName = endString;
        }
        activity.provinceCode = CityHelper.getCityCode(activity.provinceName);
        // In the collapsed cases the district code is looked up by the province name.
        activity.cityCode = CityHelper.getDistrictCode(activity.cityName);
        cityView.setText(fullAddress);
    }
}
