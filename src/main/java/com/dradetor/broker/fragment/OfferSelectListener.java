/*
 * Confirms a bid from RobOrderDialogFragment by reading the expiry hours from offerExpireText's
 * tag and storing them in offerHolder[0]. It then passes the order id, the hours and the remark
 * text to confirmListener and dismisses the fragment.
 */
package com.dradetor.broker.fragment;

import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.widget.CommitOrderDialog;
import com.dradetor.framework.view.ToastHelper;

class OfferSelectListener implements CommitOrderDialog.OrderDialogListener {
    final RobOrderDialogFragment fragment;
    final int[] offerHolder; // order offer deadline
    final String orderId;

    OfferSelectListener(RobOrderDialogFragment robOrderDialogFragment, int[] offerHolder, String orderId) {
        this.fragment = robOrderDialogFragment;
        this.offerHolder = offerHolder;
        this.orderId = orderId;
    }

    @Override
    public void onPositive() {
        Object temp = fragment.offerExpireText.getTag();
        // The hour unit text is stripped so that only digits remain to parse; a tag reading 24
        // followed by the unit becomes "24".
        String hourStr = temp.toString().replace(fragment.getString(R.string.hour), "");
        // A tag that does not parse as a number lands in the catch, which shows
        // please_select_offer and leaves the dialog open.
        try {
            offerHolder[0] = Integer.parseInt(hourStr);
            // offerHolder[0] is written before confirmListener runs, so the caller's array already
            // holds the hours when onConfirm is called.
            fragment.confirmListener.onConfirm(orderId, offerHolder[0], fragment.remarkInput.getText().toString());

            fragment.dismiss();
        } catch (Exception e) {
            ToastHelper.makeText(fragment.context, R.string.please_select_offer, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onNegative() {
    }
}
