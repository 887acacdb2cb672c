/*
 * Shows the broker's start city and lets them pick and submit a new one. The city data arrives as
 * an argument through newInstance and decides, when the view is built, whether the address row is
 * filled, marked as under review and clickable. Tapping the row opens a city picker whose
 * StartAddressCitySelectListener holds this fragment. The commit button submits selectedLine's
 * province and city through SetStartAddressCallback, and showAddress writes a province-and-city
 * pair into a label.
 */
package com.dradetor.broker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.bean.StartCityResponse;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.widget.CityPickerPopup2;
import com.dradetor.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SetStartAddressActivityFragment extends BaseFragment {

    private LinearLayout addressContainer;
    private TextView labelText;
    private TextView assignText;
    /**
     * Read from the arguments in onCreateView; stays null when no arguments were given.
     */
    StartCityResponse.Data cityData;

    /**
     * Hidden in initViews.
     */
    View commitContainer;

    TextView addressText;

    /**
     * Argument key for the serialized city data.
     */
    private static final String ARG_START_CITY = "code";

    private CityPickerPopup2 cityPicker;

    public SetStartAddressActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getArguments() != null) {
            cityData = (StartCityResponse.Data) getArguments().getSerializable(ARG_START_CITY);
        }

        return inflater.inflate(R.layout.fragment_set_start_address, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Views are bound before the base onViewCreated runs.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    public void initViews(View view) {

        addressContainer = (LinearLayout) view.findViewById(R.id.ll_start_address);
        addressContainer.setOnClickListener(this);
        addressText = (TextView) view.findViewById(R.id.tv_start_address);
        labelText = (TextView) view.findViewById(R.id.label_start_address);
        assignText = (TextView) view.findViewById(R.id.tv_assign);
        commitContainer = view.findViewById(R.id.ll_commit);
        view.findViewById(R.id.btn_commit).setOnClickListener(this);
        commitContainer.setVisibility(View.GONE);
        // Four states: no data; a city still under review, shown with the assign label and the row
        // locked; an approved city, with the row still tappable; or data with neither name,
        // treated like no data.
        if (cityData == null) {
            addressText.setText("");
            labelText.setText(R.string.select_start_address);
            assignText.setVisibility(View.GONE);
            addressContainer.setClickable(true);

        } else if (cityData.brokerStartCityAuditing != null && !TextUtils.isEmpty(cityData.brokerStartCityAuditing.startCityName)) {
            addressText.setText(cityData.brokerStartCityAuditing.startCityName);
            labelText.setText(R.string.start_address);
            assignText.setVisibility(View.VISIBLE);
            addressContainer.setClickable(false);
        } else if (cityData.brokerStartCity != null && !TextUtils.isEmpty(cityData.brokerStartCity.startCityName)) {
            addressText.setText(cityData.brokerStartCity.startCityName);
            labelText.setText(R.string.start_address);
            assignText.setVisibility(View.GONE);
            addressContainer.setClickable(true);
        }else {
            addressText.setText("");
            labelText.setText(R.string.select_start_address);
            assignText.setVisibility(View.GONE);
            addressContainer.setClickable(true);
        }
    }


    /**
     * Line chosen for submit; commit shows a toast and stops while it is null.
     */
    BrokerLinersListBean.LinesItem selectedLine;

    @Override
    public void onClick(View v) {
        if (R.id.btn_commit == v.getId()) {
            if(selectedLine == null){
                Toast.makeText(context,R.string.please_select_start_activity,Toast.LENGTH_SHORT).show();
                return;
            }
            BrokerApi.submitStartCity(context, selectedLine.beginProvince, selectedLine.beginCity, new SetStartAddressCallback(this, context, true));
        } else {
            // Copies the city names into a new list for the picker. Any open picker is dismissed
            // first, because only the newest instance is kept in the field.
            ArrayList temp = new ArrayList();
            temp.addAll(Arrays.asList(CityHelper.getCityNames()));
            if (cityPicker != null && cityPicker.isPopupShowing()) {
                cityPicker.dismissPopup();
            }
            cityPicker = new CityPickerPopup2(context,
                    temp,
                    new StartAddressCitySelectListener(this)).showAt(addressContainer);
        }
        // Base click handling runs after either branch, but not when the missing-selection toast
        // returns early.
        super.onClick(v);
    }

    void showAddress(String provinceName, String cityName, TextView addressTextView) {
        // Both names empty shows an error toast and leaves the label unchanged. Equal names print
        // once, e.g. province "Shanghai" and city "Shanghai" give "Shanghai"; otherwise the result
        // is like "Hubei Wuhan".
        if (TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(cityName)) {
            Toast.makeText(context, R.string.address_data_error, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(provinceName) && provinceName.equals(cityName)) {
            addressTextView.setText(provinceName);
        } else {
            addressTextView.setText(provinceName + " " + cityName);
        }
    }

    /**
     * Creates a new instance of this fragment for the given start city data.
     */
    public static Fragment newInstance(StartCityResponse.Data cityData) {
        SetStartAddressActivityFragment fragment = new SetStartAddressActivityFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_START_CITY, cityData);
        fragment.setArguments(args);
        return fragment;
    }
}
