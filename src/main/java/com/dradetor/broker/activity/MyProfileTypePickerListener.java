/*
 * Forwards the option picked in the grid picker to the activity's updateCarField as the Type
 * attribute; the request id is not used.
 */
package com.dradetor.broker.activity;

import com.dradetor.framework.view.GridPickerDialog;

class MyProfileTypePickerListener implements GridPickerDialog.OnOptionSelectedListener {
    final MyProfileActivity activity;

    MyProfileTypePickerListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String option, int requestId) {
        activity.updateCarField(MyProfileActivity.CarAttribute.Type, option);
    }
}
