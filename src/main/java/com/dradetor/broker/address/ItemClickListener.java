/*
 * Handles a tap on a result row, only while the list is shown: it hides the list, stores
 * poiResults[position] as the selection, writes its text into addressView, hides the keyboard,
 * notifies the listener and dismisses the fragment.
 */
package com.dradetor.broker.address;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AddressSearchHelper helper;

    ItemClickListener(AddressSearchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        if (this.helper.resultList.isShown()) {
            this.helper.resultList.setVisibility(View.GONE);
            this.helper.selectedPoi = this.helper.poiResults.get(position);

            // Address and name are joined with no separator, and the name is left out for the
            // "我的位置" row; address "A Rd" with name "B" gives "A RdB".
            String addressStr = this.helper.selectedPoi.address + (this.helper.selectedPoi.name.equals("我的位置") ? "" : this.helper.selectedPoi.name);
            this.helper.selectedText = addressStr;
            this.helper.addressView.setText(addressStr);
            if (helper.indicatorView != null) {
                helper.indicatorView.setVisibility(View.VISIBLE);
            }
            if (this.helper.fragment.inputMethodManager != null) {
                this.helper.fragment.inputMethodManager.hideSoftInputFromWindow(
                        this.helper.searchInput.getWindowToken(), 0);
            }
            if (helper.selectListener != null) {
                // onLocationSelected is always called before onDataSelected.
                helper.selectListener.onLocationSelected(helper.selectedPoi.location);
                if (this.helper.selectedPoi.name.equals("我的位置")) { // first item
                    // Passes the newest saved address, so historyItems must be non-null and
                    // non-empty whenever a "我的位置" row is in the list.
                    helper.selectListener.onDataSelected(
                            this.helper.historyItems.get(this.helper.historyItems.size() - 1));
                }
            }
            // The fragment is dismissed after the listener calls, so listeners see the selection
            // while the screen is still open.
            this.helper.fragment.dismiss();
        }
    }
}
