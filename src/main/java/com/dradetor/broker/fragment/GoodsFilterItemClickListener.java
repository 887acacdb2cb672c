/*
 * Handles a pick in a goods filter list. It shows the chosen text in the label and stores the pick
 * on the fragment as a car type or car length filter, depending on filterType. It then closes
 * carPopup if it is showing and reloads orders.
 */
package com.dradetor.broker.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

class GoodsFilterItemClickListener implements AdapterView.OnItemClickListener {

    private GoodsListFragment fragment;
    private ArrayList items;
    private TextView label;
    private int filterType;

    public GoodsFilterItemClickListener(GoodsListFragment fragment, ArrayList items, TextView label, int filterType) {
        this.fragment = fragment;
        this.items = items;
        this.label = label;
        this.filterType = filterType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each entry of the raw items list is read as a String, so a non-String item fails the
        // cast.
        String value = (String) items.get(position);
        label.setText(value);
        if (filterType == 1) {
            // Position 0 clears the filter with -1. For type 1, any other position is stored as
            // the list index itself.
            if (position == 0) {
                fragment.carTypeFilter = -1;
            } else {
                fragment.carTypeFilter = position;
            }
        }
        if (filterType == 2) {
            if (position == 0) {
                fragment.carLengthFilter = -1;
            } else {
                // Drops the last character and scales by 100. For example, "17.5" followed by one
                // trailing character gives 17.5 × 100 = 1750. Text that is not a number before
                // that character makes Double.valueOf throw.
                fragment.carLengthFilter = (int) Math.round(Double.valueOf(value.substring(0, value.length() - 1)) * 100);
            }
        }
        if (filterType == 3) {

        }

        // The filter fields are set above before reloadOrders runs, so the reload sees the new
        // value.
        if (fragment.carPopup != null && fragment.carPopup.isShowing()) {
            fragment.carPopup.dismiss();
        }

        fragment.reloadOrders();
    }
}
