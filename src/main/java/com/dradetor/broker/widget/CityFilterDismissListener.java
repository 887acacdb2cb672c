/*
 * Click listener that closes the owning CityFilterPopup's window when the view it is attached to
 * is clicked.
 */
package com.dradetor.broker.widget;

import android.view.View;

class CityFilterDismissListener implements View.OnClickListener {
    final CityFilterPopup owner;

    CityFilterDismissListener(CityFilterPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.popup.dismiss();
    }
}
