/*
 * Two-level city picker in a full-screen PopupWindow. Its left list holds the quanguo string
 * followed by every name from CityHelper.getCityNames, and its right list holds the districts of
 * the tapped city. The instance is the left list's adapter and the item-click handler for both
 * lists, and an inner adapter feeds the right list. Taps on the left list only update selectedCity
 * and reload the right list. The choice is reported to CityPickListener, and the popup closed,
 * only when a row of the right list is tapped. selectedCity is shared by both adapters' drawing
 * and by that report.
 */
package com.dradetor.broker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradetor.broker.db.CityHelper;
import com.dradetor.framework.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CityPickerPopup extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    private final Context context;
    private final CityPickListener listener;
    /**
     * Package-private so CityPopupDismissListener can dismiss it.
     */
    final PopupWindow popup;
    private ListView cityList;
    private ListView subCityList;

    private final CitySubAdapter subAdapter = new CitySubAdapter();

    private ArrayList<String> cities = new ArrayList<String>();
    /**
     * Starting contents of the right list; initCities puts the quanguo string in it, so a
     * right-list tap works before any left-list tap.
     */
    private ArrayList<String> subCities = new ArrayList<String>();
    private boolean ready = true;
    private String selectedCity;

    public CityPickerPopup(Context context, CityPickListener listener) {
        this.context = context;
        this.listener = listener;

        View view = View.inflate(context, com.dradetor.broker.R.layout.popwindow_select_city, null);

        // Fills cities before the adapters are attached, so the first layout already shows every
        // city.
        initCities();

        cityList = (ListView) view.findViewById(com.dradetor.broker.R.id.listView1);
        subCityList = (ListView) view.findViewById(com.dradetor.broker.R.id.listView2);

        cityList.setAdapter(this);
        cityList.setOnItemClickListener(this);


        subAdapter.setItems(subCities);
        subCityList.setAdapter(subAdapter);
        subCityList.setOnItemClickListener(this);

        // With a focusable popup and a background drawable set, the platform can close it on the
        // back key and on outside touches.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        cityList.setFocusableInTouchMode(true);
        cityList.setFocusable(true);

        view.setOnClickListener(new CityPopupDismissListener(this));
    }

    private void initCities() {
        // Index 0 is the quanguo entry and also the starting selection; with two city names, for
        // example, the list has three rows.
        cities.add(context.getString(com.dradetor.broker.R.string.quanguo));
        String[] subs = CityHelper.getCityNames();
        cities.addAll(Arrays.asList(subs));
        selectedCity = cities.get(0);
        // Seeds the right list with that same entry, which matches what loadSubCities returns for
        // it.
        subCities.add(selectedCity);
    }

    /**
     * 设置PopupWindow的dismis监听
     */
    public CityPickerPopup setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popup.setOnDismissListener(dismissListener);
        return this;
    }

    public CityPickerPopup showAsDropDown(View parentView) {
        popup.showAsDropDown(parentView);
        return this;
    }

    /**
     * The height stays set on the popup for any later show call.
     */
    public CityPickerPopup showAsDropDownWithHeight(View parentView, int height) {
        popup.setHeight(height);
        popup.showAsDropDown(parentView);
        return this;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the city text; rows read their text from cities directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView = null;

        // Reused rows keep only their creation-time styling, so text and background are set on
        // every call.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(Color.BLACK);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.sizeToPixels(context, 80));
            layoutParams.height = DisplayUtils.heightToPixels(context, 40);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(cities.get(position));

        // The row whose text equals selectedCity is grey and the others are white; with no
        // selection row 0 is grey.
        if ((selectedCity == null && position == 0)
                || (selectedCity != null && selectedCity.equals(cities.get(position)))) {
            textView.setBackgroundColor(context.getResources().getColor(
                    com.dradetor.broker.R.color.grey_f6));
        } else {
            textView.setBackgroundColor(context.getResources().getColor(
                    com.dradetor.broker.R.color.white));
        }
        return textView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler, so the parent's id tells a city tap from a district tap.
        if (parent.getId() == com.dradetor.broker.R.id.listView1) {
            // 一级菜单
            selectedCity = cities.get(position);
            // Every left tap, including the quanguo row, only reloads the right list; nothing is
            // reported yet.
            subAdapter.setItemsFromArray(loadSubCities(selectedCity));
            subCityList.setAdapter(subAdapter);
            subAdapter.notifyDataSetChanged();
            // Redraws the left list so the grey highlight follows the new city.
            notifyDataSetChanged();
        } else {
            // 二级菜单
            if (this.selectedCity.equals(context.getString(com.dradetor.broker.R.string.quanguo))) {
                listener.onCitySelected(this.selectedCity, this.selectedCity);
            } else {
                listener.onCitySelected(this.selectedCity, subAdapter.getItems().get(position));
            }
            popup.dismiss();
        }
    }

    /**
     * Adapter for the right list; both setters copy the elements into its own items, so later
     * changes to the source do not reach it.
     */
    private class CitySubAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList<String>();

        public void setItems(ArrayList<String> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        public void setItemsFromArray(String[] items) {
            this.items.clear();
            this.items.addAll(Arrays.asList(items));
        }

        public ArrayList<String> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;

            if (convertView == null) {
                textView = new TextView(context);
                textView.setTextSize(13);
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(context.getResources().getColor(
                        com.dradetor.broker.R.color.grey_f6));
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.sizeToPixels(context, 80));
                layoutParams.height = DisplayUtils.heightToPixels(context, 40);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(items.get(position));

            // Text turns red_f75b47 when no city is selected or selectedCity equals the
            // current_city string; the grey background is set only when the row is first created.
            if (selectedCity == null
                    || context.getString(com.dradetor.broker.R.string.current_city).equals(
                    selectedCity)) {
                textView.setTextColor(context.getResources().getColor(
                        com.dradetor.broker.R.color.red_f75b47));
            } else if (selectedCity == null) {
                textView.setTextColor(context.getResources().getColor(
                        com.dradetor.broker.R.color.black));
            }
            return textView;
        }
    }

    /**
     * No extra first entry is added here: the quanguo city maps to a one-item array of itself, and
     * any other name maps to CityHelper's district names as they are.
     */
    public String[] loadSubCities(String cityName) {
        String quanguo = context.getString(com.dradetor.broker.R.string.quanguo);
        if (cityName.equals(quanguo))
            return new String[]{quanguo};
        return CityHelper.getDistrictNames(cityName);
    }

    /**
     * Receives the chosen city and sub-city; under quanguo both arguments are that same string.
     */
    public interface CityPickListener {
        void onCitySelected(String city, String subCity);
    }
}
