package com.dradetor.broker.fragment;

import android.widget.TextView;

import com.dradetor.framework.view.GridPickerDialog;

/**
 * Shows the picked option and stores its value in the field chosen by mode: 1 for car type, 2 for
 * load, anything else for car length.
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
                    // The last character is the unit and is cut off; "10吨" gives "10".
                    String loadValue = selectedOption.substring(0, selectedOption.length() - 1);// 去除"吨"
                    try {
                        // Stored times 100, so "10吨" gives load 1000.0; a parse failure leaves
                        // load unchanged.
                        fragment.load = 100.0 * Double.valueOf(loadValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Reads loadButton's text rather than the selected option, removes "吨" and
                        // multiplies by 1000. Unparsable text sets carLength to null.
                        String carLength = fragment.loadButton.getText().toString().replace("吨", "").toString();
                        fragment.carLength = Double.parseDouble(carLength) * 1000;
                    } catch (Exception e) {
                        fragment.carLength = null;
                    }
                }
            }
        }
    }
}
