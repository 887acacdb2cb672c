package com.dradetor.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The plate field holds only the part after the province prefix, which is picked separately, so
 * anything but letters and digits is dropped as it is typed.
 */
class LicensePlateWatcher implements TextWatcher {

    final AddCarActivity activity;

    LicensePlateWatcher(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            boolean valid = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            if (!valid) {
                s.delete(i, i + 1);
            }
        }
    }
}
