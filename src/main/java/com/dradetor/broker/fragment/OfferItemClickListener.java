/*
 * Item click handler for the offer-expiry list. The chosen entry of fragment.hours becomes the tag
 * of offerExpireText and, with the expires_require suffix, its text; then the popup closes.
 */
package com.dradetor.broker.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dradetor.broker.R;

class OfferItemClickListener implements AdapterView.OnItemClickListener {
    final RobOrderDialogFragment fragment;

    OfferItemClickListener(RobOrderDialogFragment robOrderDialogFragment) {
        this.fragment = robOrderDialogFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag keeps the raw hours entry, which OfferSelectListener later reads and parses.
        fragment.offerExpireText.setTag(fragment.hours[position]);
        fragment.offerExpireText.setText(fragment.hours[position] + fragment.getString(R.string.expires_require));
        fragment.expirePopup.dismiss();
    }
}
