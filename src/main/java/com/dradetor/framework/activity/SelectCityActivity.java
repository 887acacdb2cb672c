/*
 * Lets the user pick a province and, when that province lists more than one city, a city, and
 * returns them as the activity result. One list view switches between a province adapter and a
 * city adapter, and isProvinceMode records which one is shown. The province and city fields carry
 * the current choice across the switch. The province list starts with near provinces or hot
 * provinces, followed by all provinces, each section headed by a label row. Back first returns
 * from the city list to the province list and only then closes.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.adapter.LabelContentAdapter;
import com.dradetor.framework.config.CityData;
import com.dradetor.framework.utils.CityUtils;
import com.dradetor.framework.utils.LocationPrefs;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView titleView;
    private TextView selectTextView;
    private View curSelectView;
    private ListView listView;

    /**
     * Each adapter is created once and refilled every time its list is shown.
     */
    private LabelContentAdapter provinceAdapter;
    private LabelContentAdapter cityAdapter;

    private boolean showNear;// 是否显示附近省份
    private String address;// 省市
    private String province;// 省
    private String city;// 市
    private boolean isProvinceMode;// 省份或者市的列表显示模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_select_city);
        findViewById(AppResources.ViewIds.btn_back).setOnClickListener(this);
        titleView = (TextView) findViewById(AppResources.ViewIds.title);
        titleView.setText(getIntent().getStringExtra("title"));
        selectTextView = (TextView) findViewById(AppResources.ViewIds.select_text);
        curSelectView = findViewById(AppResources.ViewIds.cur_select);
        listView = (ListView) findViewById(AppResources.ViewIds.list);
        listView.setOnItemClickListener(this);

        parseIntentAddress();
    }

    private void parseIntentAddress() {
        // showNear defaults to true when the caller gives no value.
        showNear = getIntent().getBooleanExtra("showNear", true);
        address = getIntent().getStringExtra("address");
        // An address that does not split on spaces into exactly two parts is kept whole as the
        // province, with city left null. Example: 'A B' gives province A and city B, while 'A B C'
        // keeps the full string as the province.
        province = address;
        if (!TextUtils.isEmpty(address) && address.contains(" ")) {
            String[] array = address.split(" ");
            if (array != null && array.length == 2) {
                province = array[0];
                city = array[1];
            }
        }
        // Set from the raw address here, then overwritten by showProvinceList with the joined
        // province and city.
        selectTextView.setText(getString(AppResources.StringIds.cur_select_city, address));
        showProvinceList();
    }

    private void showProvinceList() {
        isProvinceMode = true;
        curSelectView.setVisibility(View.VISIBLE);
        selectTextView.setText(getString(AppResources.StringIds.cur_select_city,
                CityUtils.joinLocation(province, city)));
        if (provinceAdapter == null) {
            provinceAdapter = new LabelContentAdapter(context);
        }
        fillProvinceList();
        listView.setAdapter(provinceAdapter);
    }

    private void fillProvinceList() {
        SparseBooleanArray checkedItems = new SparseBooleanArray();
        SparseIntArray dataTypes = new SparseIntArray();
        List<String> data = new ArrayList<String>();
        // Position 0 is always a label row, heading either the near section or the hot section.
        dataTypes.put(0, LabelContentAdapter.TYPE_LABEL);
        String lastLocatedProvince = LocationPrefs.getProvince(context);
        int expandPosition;
        if (showNear) {
            data.add(getString(AppResources.StringIds.near_province));
            if (lastLocatedProvince != null) {
                // The located name has its region suffix removed before it is compared with names
                // in CityData.PROVINCES.
                lastLocatedProvince = CityUtils.stripRegionSuffix(lastLocatedProvince);
            }
            String[] nears = getNearProvinces(lastLocatedProvince);
            for (int i = 0; i < nears.length; i++) {
                data.add(nears[i]);
            }
            // Positions shift by 1 for the label row, so a name that is not found gives -1 + 1 =
            // 0, the label itself. Example: when nears starts with the located province,
            // expandPosition is 1.
            expandPosition = indexOfName(lastLocatedProvince, nears) + 1;
            checkedItems.put(indexOfName(province, nears) + 1, true);
        } else {
            data.add(getString(AppResources.StringIds.hot_province));
            for (int i = 0; i < CityData.HOT_PROVINCES.length; i++) {
                data.add(CityData.HOT_PROVINCES[i]);
            }
            expandPosition = indexOfName(lastLocatedProvince, CityData.HOT_PROVINCES) + 1;
            checkedItems.put(indexOfName(province, CityData.HOT_PROVINCES) + 1, true);
        }
        // 全国省
        dataTypes.put(data.size(), LabelContentAdapter.TYPE_LABEL);
        data.add(getString(AppResources.StringIds.all_province));
        String[] provinces = CityData.PROVINCES;
        // data.size() already counts the second label here, so province index i maps to position i
        // + size. Example: with size 7, the first province is at 7; a province that is not listed
        // maps to size - 1, the label row.
        checkedItems.put(indexOfName(province, provinces) + data.size(), true);
        for (int i = 0; i < provinces.length; i++) {
            data.add(provinces[i]);
        }

        // A province can be checked twice, once in the top section and once in the full list.
        provinceAdapter.setData(data, expandPosition, checkedItems, dataTypes);
    }

    /**
     * 获得临近的省份，包含自己，自己在第一位
     */
    private String[] getNearProvinces(String source) {
        // Returns the source followed by the first four names of its neighbor row, five names in
        // all; a null, empty or unknown source, or one without a neighbor row, gives the hot list
        // instead. Each neighbor row must hold at least four names.
        String[] result;
        if (!TextUtils.isEmpty(source)) {
            int index = indexOfName(source, CityData.PROVINCES);
            if (index != -1 && index < CityData.NEIGHBOR_PROVINCES.length) {
                String[] nears = CityData.NEIGHBOR_PROVINCES[index];
                result = new String[5];
                result[0] = source;
                for (int i = 0; i < 4; i++) {
                    result[i + 1] = nears[i];
                }
            } else {
                result = CityData.HOT_PROVINCES;
            }
        } else {
            result = CityData.HOT_PROVINCES;
        }
        return result;
    }

    /**
     * Linear exact-match search; returns -1 for null or empty names and for names not in data, and
     * the first index when a name repeats.
     */
    private int indexOfName(String position, String[] data) {
        if (!TextUtils.isEmpty(position)) {
            for (int i = 0; i < data.length; i++) {
                if (position.equals(data[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void showCityList() {
        isProvinceMode = false;
        curSelectView.setVisibility(View.GONE);
        if (cityAdapter == null) {
            cityAdapter = new LabelContentAdapter(context);
        }
        fillCityList();
        listView.setAdapter(cityAdapter);
    }

    private void fillCityList() {
        SparseBooleanArray checkedItems = new SparseBooleanArray();
        SparseIntArray dataTypes = new SparseIntArray();
        List<String> data = new ArrayList<String>();

        // Position 0 is the province name itself, marked TYPE_CONTENT_2 rather than the
        // TYPE_CONTENT_1 type that onItemClick accepts.
        dataTypes.put(0, LabelContentAdapter.TYPE_CONTENT_2);
        data.add(province);
        int index = indexOfName(province, CityData.PROVINCES);
        // The province must be found in CityData.PROVINCES, whose index is also used to pick its
        // row in CITIES_BY_PROVINCE.
        String[] cities = CityData.CITIES_BY_PROVINCE[index];
        index = indexOfName(city, cities);
        if (index != -1) {
            // The +1 skips the province row at position 0.
            checkedItems.put(index + 1, true);
        }
        for (int i = 0; i < cities.length; i++) {
            data.add(cities[i]);
        }

        // Passing -1 means no expanded row for the city list.
        cityAdapter.setData(data, -1, checkedItems, dataTypes);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.ViewIds.btn_back) {
            // The on-screen back button behaves the same way as the system back key.
            if (!backToProvinces()) {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (isProvinceMode
                && provinceAdapter.getItemViewType(position) == LabelContentAdapter.TYPE_CONTENT_1) {
            String selected = provinceAdapter.getText(position);
            // Choosing a different province clears the city; choosing the same one keeps the
            // earlier city, so it stays checked in the city list.
            if (selected != null && !selected.equals(province)) {
                // 设置新选择的省
                province = selected;
                city = null;
            }
            int index = indexOfName(province, CityData.PROVINCES);
            String[] cities = CityData.CITIES_BY_PROVINCE[index];
            // A province with one city or none is returned at once, with whatever city is
            // currently set.
            if (cities != null && cities.length > 1) {
                showCityList();
            } else {
                finishWithAddress();
            }
        } else if (!isProvinceMode
                && cityAdapter.getItemViewType(position) == LabelContentAdapter.TYPE_CONTENT_1) {
            city = cityAdapter.getText(position);
            finishWithAddress();
        }
    }

    private void finishWithAddress() {
        Intent data = new Intent();
        // The joined address, the province and the city are returned separately, and city may be
        // null.
        data.putExtra("address", CityUtils.joinLocation(province, city));
        data.putExtra("province", province);
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!backToProvinces()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when it consumed the back action by switching from the city list to the
     * province list.
     */
    private boolean backToProvinces() {
        if (!isProvinceMode) {
            showProvinceList();
            return true;
        }

        return false;
    }

    /**
     * Launch helper; finishWithAddress sets RESULT_OK with the address, province and city extras
     * that the caller receives in onActivityResult.
     */
    public static void startSelectCity(Activity activity, String title, String address,
            boolean showNear, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("address", address);
        intent.putExtra("showNear", showNear);
        activity.startActivityForResult(intent, requestCode);
    }
}
