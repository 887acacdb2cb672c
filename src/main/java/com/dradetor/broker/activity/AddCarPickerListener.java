/*
 * Shows the option chosen in a grid picker in the given TextView and stores a value on the add-car
 * activity; pickerType 2 saves the option index as carType, and pickerType 1 parses the text into
 * carLength.
 */
package com.dradetor.broker.activity;

import android.widget.TextView;

import com.dradetor.framework.view.GridPickerDialog;

class AddCarPickerListener implements GridPickerDialog.OnOptionSelectedListener {
    final AddCarActivity activity;
    final TextView textView;
    final int pickerType;

    AddCarPickerListener(AddCarActivity activity, TextView textView, int pickerType) {
        this.activity = activity;
        this.textView = textView;
        this.pickerType = pickerType;
    }

    @Override
    public void onItemSelected(String text, int which) {
        textView.setText(text);
        if (pickerType == 2) {
            activity.carType = which;
        } else if (pickerType == 1) {
            try {
                // The last character is dropped before parsing, so "4.2m" becomes 4.2, then 420
                // after ×100 and rounding; on bad text carLength keeps its old value.
                String number = text.substring(0, text.length() - 1);
                activity.carLength = (int) Math.round(Double.valueOf(number) * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
