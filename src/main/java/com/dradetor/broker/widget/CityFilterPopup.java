/*
 * Two-level city chooser shown in a full-screen PopupWindow. The instance is itself the adapter
 * and item-click handler for the left list of cities, and an inner adapter feeds the right list of
 * districts. The constructor inflates the layout, puts the "all" string in front of the given
 * list, wires both lists to this object and builds the popup; callers then chain
 * setOnDismissListener and one of the show methods. A tap on the left list stores selectedCity,
 * which both adapters read while drawing: the "all" row is reported at once, and any other row
 * loads its districts into the right list. A tap on the right list reports the pair to
 * CityFilterListener and closes the popup.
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

import com.dradetor.broker.R;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.framework.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CityFilterPopup extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    private final Context context;
    private final CityFilterListener listener;
    /**
     * Package-private so CityFilterDismissListener can dismiss it.
     */
    final PopupWindow popup;
    private ListView cityList;
    private ListView subCityList;

    private final FilterSubAdapter subAdapter = new FilterSubAdapter();

    private ArrayList<String> cities = new ArrayList<String>();
    private ArrayList<String> subCities = new ArrayList<String>();
    private boolean ready = true;
    /**
     * Text of the current left-list row; it starts as the "all" entry and drives both the grey
     * highlight and the city passed to the listener.
     */
    private String selectedCity;

    /**
     * The list is kept by reference and gains an entry at index 0, so it must be non-null and
     * support add, and the caller sees the extra entry.
     */
    public CityFilterPopup(Context context, ArrayList<String> cities, CityFilterListener listener) {
        this.context = context;
        this.listener = listener;
        this.cities = cities;

        View view = View.inflate(context, com.dradetor.broker.R.layout.popwindow_select_city, null);

        // Runs before the lists get their adapters, so the first layout already counts the "all"
        // row.
        initCities();

        cityList = (ListView) view.findViewById(com.dradetor.broker.R.id.listView1);
        subCityList = (ListView) view.findViewById(com.dradetor.broker.R.id.listView2);

        cityList.setAdapter(this);
        cityList.setOnItemClickListener(this);


        // subCities is never filled in this class, so the right list starts empty until a city
        // other than the first row is tapped.
        subAdapter.setItems(subCities);
        subCityList.setAdapter(subAdapter);
        subCityList.setOnItemClickListener(this);

        // With a focusable popup and a background drawable set, the platform can close it on the
        // back key and on outside touches.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        cityList.setFocusableInTouchMode(true);
        cityList.setFocusable(true);

        // Clicks on the root view, outside the list rows, close the popup.
        view.setOnClickListener(new CityFilterDismissListener(this));
    }

    private void initCities() {
        cities.add(0, context.getString(R.string.all));
        selectedCity = cities.get(0);
    }

    /**
     * 设置PopupWindow的dismis监听
     */
    public CityFilterPopup setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popup.setOnDismissListener(dismissListener);
        return this;
    }

    public CityFilterPopup showAsDropDown(View parentView) {
        popup.showAsDropDown(parentView);
        return this;
    }

    /**
     * The height stays set on the popup for any later show call.
     */
    public CityFilterPopup showAsDropDownWithHeight(View parentView, int height) {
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

        // Rows are reused when the list passes one back, and only a new TextView gets its size,
        // colour, layout and gravity, so text and background must be set on every call.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(Color.BLACK);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.sizeToPixels(context, 80));
            // Replaces the height given to the constructor, so the row ends up
            // heightToPixels(context, 40) tall.
            layoutParams.height = DisplayUtils.heightToPixels(context, 40);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(cities.get(position));

        // The row whose text equals selectedCity is grey and the rest are white; with no selection
        // row 0 is grey. Repeated names in the list would all be highlighted.
        if ((selectedCity == null && position == 0)
                || (selectedCity != null && selectedCity.equals(cities.get(position)))) {
            textView.setBackgroundColor(context.getResources().getColor(
                    R.color.grey_f6));
        } else {
            textView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }
        return textView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler, so the parent's id tells a city tap from a district tap.
        if (parent.getId() == R.id.listView1) {
            // 一级菜单
            selectedCity = cities.get(position);
            // Row 0 is the "all" entry added in initCities; it has no districts, so it is reported
            // as both city and sub-city, e.g. ("all", "all").
            if (position == 0) {
                listener.onCitySelected(this.selectedCity, this.selectedCity);
                popup.dismiss();
            } else {
                subAdapter.setItemsFromArray(loadSubCities(selectedCity));
                subCityList.setAdapter(subAdapter);
                subAdapter.notifyDataSetChanged();
                // Redraws the left list so the grey highlight moves to the new city.
                notifyDataSetChanged();
            }
        } else {
            // 二级菜单
            listener.onCitySelected(this.selectedCity, subAdapter.getItems().get(position));
            popup.dismiss();
        }
    }

    /**
     * Adapter for the right list; both setters copy the elements into its own items, so later
     * changes to the source do not reach it.
     */
    private class FilterSubAdapter extends BaseAdapter {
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
                        R.color.grey_f6));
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
                    || context.getString(R.string.current_city).equals(
                    selectedCity)) {
                textView.setTextColor(context.getResources().getColor(
                        R.color.red_f75b47));
            } else if (selectedCity == null) {
                textView.setTextColor(context.getResources().getColor(
                        R.color.black));
            }
            return textView;
        }
    }

    /**
     * Builds the right list as the fixed first entry followed by the district names; for example,
     * three districts give an array of four with the districts at indices 1 to 3.
     */
    public String[] loadSubCities(String cityName) {
        String[] districts = CityHelper.getDistrictNames(cityName);
        String[] all = {"全境"};
        String[] subItems = new String[districts.length + 1];
        System.arraycopy(all, 0, subItems, 0, 1);
        System.arraycopy(districts, 0, subItems, 1, districts.length);
        return subItems;
    }

    /**
     * Receives the chosen city and sub-city; for the "all" row both arguments are the same string.
     */
    public interface CityFilterListener {
        void onCitySelected(String city, String subCity);
    }

}
