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
import java.util.List;

/**
 * City picker over a caller-given list of provinces, shown in a PopupWindow. What a pick returns
 * depends on the listener passed in:
 * OnCityPickedListener - province, then one of its cities or "全境";
 * OnCitySelectListener - province, then one of its cities;
 * OnEndCityPickedListener - a province alone, reported as (province, province).
 */
public class CityPickerPopup2 extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    private final Context context;
    /**
     * Filled by copying in the constructor, so later changes to the caller's list do not show
     * here.
     */
    private final List<String> cities = new ArrayList<String>();
    private OnCityPickedListener pickedListener;
    private OnCitySelectListener selectListener;
    private OnEndCityPickedListener endCityListener;

    private View contentView;
    private ListView cityList;
    private ListView subCityList;
    private PopupWindow popup;

    private final CitySubAdapter subAdapter = new CitySubAdapter();
    /**
     * Province last tapped in the first list. It is highlighted there and passed as the province
     * with the second-level pick. It stays null until the first tap.
     */
    private String selectedCity;

    public CityPickerPopup2(Context context, List<String> cities, OnCityPickedListener listener) {
        this(context, cities);
        this.pickedListener = listener;
    }

    public CityPickerPopup2(Context context, List<String> cities, OnCitySelectListener listener) {
        this(context, cities);
        this.selectListener = listener;
    }

    public CityPickerPopup2(Context context, List<String> cities, OnEndCityPickedListener listener) {
        this(context, cities);
        this.endCityListener = listener;
    }

    private CityPickerPopup2(Context context, List<String> cities) {
        this.context = context;
        // A null list gives an empty picker.
        if (cities != null) {
            this.cities.addAll(cities);
        }
    }

    /**
     * 初始化列表
     */
    public CityPickerPopup2 init() {
        // Safe to call before create(); create() calls it only while contentView is still null.
        contentView = View.inflate(context, com.dradetor.broker.R.layout.popwindow_select_city, null);
        cityList = (ListView) contentView.findViewById(com.dradetor.broker.R.id.listView1);
        subCityList = (ListView) contentView.findViewById(com.dradetor.broker.R.id.listView2);

        cityList.setAdapter(this);
        cityList.setOnItemClickListener(this);

        // 只选省份时不显示二级列表
        if (endCityListener != null) {
            subCityList.setVisibility(View.GONE);
        } else {
            subCityList.setAdapter(subAdapter);
            subCityList.setOnItemClickListener(this);
        }
        return this;
    }

    /**
     * 创建PopupWindow，点击外部或返回键关闭
     */
    public CityPickerPopup2 create() {
        if (contentView == null) {
            init();
        }
        // The last argument, true, makes the popup focusable so it receives the back key.
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable lets outside touches and the back key dismiss the popup on older
        // platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The root catches clicks that land outside both lists, so they close the popup.
        contentView.setOnClickListener(new PopupDismissListener());
        return this;
    }

    /**
     * 在anchor下方显示，高度为height
     * @return 显示的PopupWindow，可设置dismiss监听
     */
    public PopupWindow show(View anchor, int height) {
        showAt(anchor, height);
        return popup;
    }

    public CityPickerPopup2 showAt(View anchor) {
        // The popup is built on first show and reused after that. A height set through
        // showAt(anchor, height) stays for later calls.
        if (popup == null) {
            create();
        }
        popup.showAsDropDown(anchor);
        return this;
    }

    public CityPickerPopup2 showAt(View anchor, int height) {
        if (popup == null) {
            create();
        }
        popup.setHeight(height);
        popup.showAsDropDown(anchor);
        return this;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void dismissPopup() {
        dismiss();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both lists share createRow. A recycled row keeps its old background, so the colour is
        // set again on every call.
        TextView textView = createRow(convertView);
        textView.setText(cities.get(position));
        // equals is called on the row text, not on selectedCity, because selectedCity is null
        // until the first tap.
        if (cities.get(position).equals(selectedCity)) {
            textView.setBackgroundColor(context.getResources().getColor(
                    com.dradetor.broker.R.color.grey_f6));
        } else {
            textView.setBackgroundColor(context.getResources().getColor(
                    com.dradetor.broker.R.color.white));
        }
        return textView;
    }

    private TextView createRow(View convertView) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(Color.BLACK);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.heightToPixels(context, 40));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
        } else {
            textView = (TextView) convertView;
        }
        return textView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, and the parent tells which one was clicked.
        if (parent == cityList) {
            // 一级菜单
            selectedCity = cities.get(position);
            if (endCityListener != null) {
                // Closes at once, because in this mode there is no second list to choose from.
                endCityListener.onEndCityPicked(selectedCity, selectedCity);
                dismiss();
                return;
            }
            subAdapter.setItems(loadSubCities(selectedCity));
            // setItems has already notified the adapter; this sets the adapter on the list again.
            subCityList.setAdapter(subAdapter);
            // Redraws the first list so the highlight moves to the new selection.
            notifyDataSetChanged();
        } else {
            // 二级菜单
            String city = subAdapter.items.get(position);
            if (pickedListener != null) {
                // Only one listener is non-null, because each public constructor sets exactly one.
                pickedListener.onPicked(selectedCity, city);
            } else if (selectListener != null) {
                selectListener.onCitySelected(selectedCity, city);
            }
            dismiss();
        }
    }

    /**
     * OnCityPickedListener also gets "全境" before the cities of the province.
     */
    private List<String> loadSubCities(String province) {
        List<String> result = new ArrayList<String>();
        if (pickedListener != null) {
            result.add(context.getString(com.dradetor.broker.R.string.quanjing));
        }
        String[] names = CityHelper.getDistrictNames(province);
        // When CityHelper returns null, the list holds only the "全境" row, or nothing.
        if (names != null) {
            result.addAll(Arrays.asList(names));
        }
        return result;
    }

    private class CitySubAdapter extends BaseAdapter {
        private final ArrayList<String> items = new ArrayList<String>();

        /**
         * Copies the given list, so later changes by the caller do not reach the adapter.
         */
        void setItems(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = createRow(convertView);
            // Sub-rows always use grey_f6, the same colour as the selected province row.
            textView.setBackgroundColor(context.getResources().getColor(
                    com.dradetor.broker.R.color.grey_f6));
            textView.setText(items.get(position));
            return textView;
        }
    }

    /**
     * Clicks on the root view that no list consumes close the popup.
     */
    private class PopupDismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    public interface OnCityPickedListener {
        void onPicked(String province, String city);
    }

    public interface OnCitySelectListener {
        void onCitySelected(String province, String city);
    }

    public interface OnEndCityPickedListener {
        void onEndCityPicked(String province, String city);
    }
}
