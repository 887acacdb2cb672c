/*
 * Forwards the option picked in the grid picker to the activity's updateCarField as the Load
 * attribute; the request id is not used.
 */
package com.dradetor.broker.activity;

import com.dradetor.framework.view.GridPickerDialog;

class MyProfileLoadPickerListener implements GridPickerDialog.OnOptionSelectedListener {
    final MyProfileActivity activity;

    MyProfileLoadPickerListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String option, int requestId) {
        activity.updateCarField(MyProfileActivity.CarAttribute.Load, option);
    }
}
