/*
 * Province, city and county chooser built from three ScrollerNumberPicker columns. The tables come
 * from CityData at construction: provinces, and a city table indexed by province row.
 * onFinishInflate inflates the layout and fills each column from its first row, and the selection
 * listeners and handler are all given this instance. setData replaces the columns with single flat
 * lists, setSelected positions the columns by matching text, and setLevel hides the lower columns.
 */
package com.external.ui.picker;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.config.CityData;

public class CityPicker extends LinearLayout {
	
	// 一级对象，省
	ScrollerNumberPicker provincePicker;
	// 二级对象，市
	ScrollerNumberPicker cityPicker;
	// 三级对象，县
	ScrollerNumberPicker countyPicker;
	
	// 数据监听
	DateTextListener cityListener;
	
	// 全部省份数据
	private String[] provinceValues;
	// 全部城市数据
	String[][] cityValues;
	// 全部县数据
	String[][][] countyValues;
	
	// 省
	int selectedProvinceIndex = -1;
	// 市
	int selectedCityIndex = -1;
	// 县
	int selectedCountyIndex = -1;
	
	/**
	 * Texts reported for each level before, or without, a successful match.
	 */
	String selectedProvince = "全国";
	String selectedCity = "全境";
	String selectedCounty = "全境";
	
	int level = 3;// 1省 2市 3县
	
	boolean cascade = true;// 是否级联
	
	private static final int LEVEL_PROVINCE = 1;
	
	private android.content.Context context;
	
	public CityPicker(android.content.Context context) {
		super(context);
		this.context = context;
		loadData();
	}
	
	public CityPicker(android.content.Context context,
			android.util.AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadData();
	}
	
	private void loadData() {
		// County data is not loaded here, so countyValues stays null until setData receives
		// counties.
		provinceValues = CityData.PROVINCES;
		cityValues = CityData.CITIES;
	}
	
	/**
	 * 设置
	 */
	public void setData(String[] provinces, String[] cities, String[] counties) {
		// The picker guards mean that calls made before onFinishInflate has created the columns
		// change nothing.
		if (provincePicker != null &&provinces != null && provinces.length > 0) {
			provincePicker.setData(provinces);
			provincePicker.setDefault(0);
			provinceValues = provinces;
			
			selectedProvince = provinceValues[0];
		}
		if (cityPicker != null &&cities != null && cities.length > 0) {
			cityPicker.setData(cities);
			cityPicker.setDefault(0);
			// Replaces the whole city table with one row, so every province now maps to these
			// cities.
			cityValues = new String[1][1];
			cityValues[0] = cities;
			
			selectedCity = cities[0];
		}
		if (countyPicker != null && counties != null && counties.length > 0) {
			countyPicker.setData(counties);
			countyPicker.setDefault(0);
			// Likewise, the county table shrinks to a single province and city slot holding these
			// counties.
			countyValues = new String[1][1][1];
			countyValues[0][0] = counties;
			
			selectedCounty = counties[0];
		}
	}
	
	/**
	 * 设置选中项
	 */
	public void setSelected(String province, String city, String county) {
		// Resets the state first, so a province that does not match leaves index -1 and the
		// default text.
		selectedProvinceIndex = -1;
		selectedProvince = "全国";
		if (provincePicker != null && !TextUtils.isEmpty(province)) {
			// Reloads the full province list at its first entry; a match found below moves the
			// column to it.
			provincePicker.setData(provinceValues);
			provincePicker.setDefault(0);
			// Linear search by exact string equality; the first match wins.
			for (int i = 0; i < provinceValues.length; i++) {
				if (province.equals(provinceValues[i])) {
					selectedProvince = province;
					provincePicker.setDefault(i);
					selectedProvinceIndex = i;
					break;
				}
			}
		}
		selectedCityIndex = -1;
		selectedCity = "全境";
		// The city column is refilled only when a province matched.
		if (cityPicker != null && selectedProvinceIndex >= 0) {
			// If setData has cut the city table down to one row, that single row is used for any
			// province.
			int cityRow = selectedProvinceIndex < cityValues.length ? selectedProvinceIndex : 0;
			cityPicker.setData(cityValues[cityRow]);
			cityPicker.setDefault(0);
			// An empty city leaves the column on its first entry and returns before the search.
			if (TextUtils.isEmpty(city))
				return;
			for (int i = 0; i < cityValues[cityRow].length; i++) {
				if (city.equals(cityValues[cityRow][i])) {
					selectedCity = city;
					cityPicker.setDefault(i);
					selectedCityIndex = i;
					break;
				}
			}
		}
	}
	
	public void setIsCascade(boolean cascade) {
		this.cascade = cascade;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The picker fields stay null until this runs; setLevel and the getters use them directly,
		// so they need inflation to have happened first.
		LayoutInflater.from(context).inflate(AppResources.LayoutRes.city_picker, this);
		
		provincePicker = (ScrollerNumberPicker) findViewById(com.dradetor.framework.AppResources.ViewIds.province);
		cityPicker = (ScrollerNumberPicker) findViewById(com.dradetor.framework.AppResources.ViewIds.city);
		countyPicker = (ScrollerNumberPicker) findViewById(com.dradetor.framework.AppResources.ViewIds.county);
		
		provincePicker.setData(provinceValues);
		// Starts with the first province's cities; the county column is filled only if setData has
		// already supplied counties.
		cityPicker.setData(cityValues[0]);
		if (countyValues != null) countyPicker.setData(countyValues[0][0]);
		
		provincePicker.setDefault(0);
		cityPicker.setDefault(0);
		if (countyValues != null) countyPicker.setDefault(0);
		
		provincePicker.setOnSelectListener(new ProvinceSelectListener(this));
		cityPicker.setOnSelectListener(new CitySelectListener(this));
		countyPicker.setOnSelectListener(new CountySelectListener(this));
	}
	
	public void setOnCitySelectListener(DateTextListener dateTextListener) {
		cityListener = dateTextListener;
	}
	
	// 1省 2市 3县
	public void setLevel(int level) {
		this.level = level;
		// Level 1 hides city and county, and level 2 hides only county; any other value, including
		// 3, leaves visibility unchanged.
		if (level == LEVEL_PROVINCE) {
			cityPicker.setVisibility(View.GONE);
			countyPicker.setVisibility(View.GONE);
		} else if (level == 2) {
			countyPicker.setVisibility(View.GONE);
		}
	}
	
	public String getProvince() {
		return provincePicker.getSelectedText();
	}
	
	public String getCity() {
		return cityPicker.getSelectedText();
	}
	
	public String getCounty() {
		return countyPicker.getSelectedText();
	}
	
	public String getCityString() {
		// Joins the three shown texts with single spaces, and includes the county column even when
		// setLevel has hidden it.
		return provincePicker.getSelectedText() + " " + cityPicker.getSelectedText() + " " + countyPicker.getSelectedText();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new CityPickerHandler(this);
	
}
