/*
 * Applies a choice made in a filter popup. It shows the chosen text in the label, stores the
 * matching filter value on the fragment and hands it to the car loader, then closes the popup and
 * reloads the list.
 */
package com.dradetor.broker.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteCarListFragment fragment;
    final ArrayList items;
    final TextView label;
    final int filterType;

    FilterItemClickListener(FavoriteCarListFragment fragment, ArrayList items, TextView label, int filterType) {
        this.fragment = fragment;
        this.items = items;
        this.label = label;
        this.filterType = filterType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = (String) items.get(position);
        label.setText(str);
        if (filterType == 1) {
            if (position == 0) {//全部车型
                fragment.selectedCarType = -1;
            } else {
                // The stored car type is the list position itself, while position 0 clears the
                // filter.
                fragment.selectedCarType = position;
            }
            fragment.carLoader.setCarTypeFilter(fragment.selectedCarType);
        }
        if (filterType == 2) {
            if (position == 0) {
                fragment.selectedCarLength = -1;
            } else {
                // Drops the last character and scales the number by 100. For example, "4.2" plus
                // one trailing character gives Math.round(420.0) = 420. A non-numeric prefix makes
                // Double.valueOf throw NumberFormatException.
                fragment.selectedCarLength = (int) Math.round(Double.valueOf(str.substring(0, str.length() - 1)) * 100);
            }
            fragment.carLoader.setCarLengthFilter(fragment.selectedCarLength);
        }
        if (fragment.filterPopup != null && fragment.filterPopup.isShowing()) {
            fragment.filterPopup.dismiss();
        }
        fragment.reload();
    }
}
