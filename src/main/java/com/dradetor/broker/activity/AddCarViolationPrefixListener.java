/*
 * Handles a choice from the grid picker by showing it in the activity's license prefix view and
 * storing it under the violation_number_prefix preference key, so it outlasts this screen.
 */
package com.dradetor.broker.activity;

import com.dradetor.broker.common.AppPreferences;
import com.dradetor.framework.view.GridPickerDialog;

class AddCarViolationPrefixListener implements GridPickerDialog.OnOptionSelectedListener {
    final AddCarActivity activity;

    AddCarViolationPrefixListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String option, int requestId) {
        activity.licensePrefixView.setText(option);
        AppPreferences.getInstance(activity.context).putString("violation_number_prefix", option);
    }
}
