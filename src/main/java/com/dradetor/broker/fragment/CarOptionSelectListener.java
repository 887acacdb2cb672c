package com.dradetor.broker.fragment;

import android.widget.TextView;

import com.dradetor.framework.view.GridPickerDialog;

/**
 * Shows the picked option and stores its value in the field chosen by mode: 1 for car type, 2 for
 * car length, anything else for car capacity.
 */
class CarOptionSelectListener implements GridPickerDialog.OnOptionSelectedListener {
    ChangeCarDetailFragment fragment;
    String[] options;
    TextView valueView;
    int mode;

    CarOptionSelectListener(ChangeCarDetailFragment fragment, TextView valueView, String[]
            options, int mode) {
        this.fragment = fragment;
        this.valueView = valueView;
        this.options = options;
        this.mode = mode;
    }

    @Override
    public void onItemSelected(String selectedOption, int position) {
        valueView.setText(selectedOption);
        for (int i = 0; i < options.length; i++) {
            if (selectedOption.equals(options[i])) {
                if (mode == 1) {
                    // Car type is the option's one-based index, so options[0] gives 1.
                    fragment.carType = i + 1;
                } else if (mode == 2) {
                    // The last character is the unit and is cut off; "4.2米" gives "4.2".
                    String lengthValue = selectedOption.substring(0, selectedOption.length() - 1);// 去除"米"
                    try {
                        // Stored times 100, so "4.2米" gives carLength 420.0; a parse failure
                        // leaves carLength unchanged.
                        fragment.carLength = 100.0 * Double.valueOf(lengthValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Reads loadButton's text rather than the selected option, removes "吨" and
                        // multiplies by 1000. Unparsable text sets carCapacity to null.
                        String capacityValue = fragment.loadButton.getText().toString().replace("吨", "");
                        fragment.carCapacity = Double.parseDouble(capacityValue) * 1000;
                    } catch (Exception e) {
                        fragment.carCapacity = null;
                    }
                }
            }
        }
    }
}
