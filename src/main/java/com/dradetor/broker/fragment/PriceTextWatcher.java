package com.dradetor.broker.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recalculates the reference service fee each time the offer price changes.
 */
class PriceTextWatcher implements TextWatcher {
    final RobOrderDialogFragment fragment;

    PriceTextWatcher(RobOrderDialogFragment robOrderDialogFragment) {
        this.fragment = robOrderDialogFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including one that empties the field. updateReferenceFee has to cope
        // with text that is empty or not a number.
        fragment.updateReferenceFee();
    }
}
