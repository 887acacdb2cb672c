/*
 * Click listener that closes the owning CityPickerPopup's window when the view it is attached to
 * is clicked.
 */
package com.dradetor.broker.widget;

import android.view.View;

class CityPopupDismissListener implements View.OnClickListener {
    final CityPickerPopup owner;

    CityPopupDismissListener(CityPickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.popup.dismiss();
    }
}
