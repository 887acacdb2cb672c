/*
 * Footer click handler that calls clearHistory only when poiResults has rows, since clearHistory
 * removes the first row and would throw on an empty list.
 */
package com.dradetor.broker.address;

import android.view.View;
import android.view.View.OnClickListener;

class ClearClickListener implements OnClickListener {
    final AddressSearchHelper helper;

    ClearClickListener(AddressSearchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        if (this.helper.poiResults.size() > 0) {
            this.helper.clearHistory();
        }
    }
}
