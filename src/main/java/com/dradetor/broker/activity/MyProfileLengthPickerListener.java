/*
 * Forwards the option picked in the grid picker to the activity's updateCarField as the Length
 * attribute; the request id is not used.
 */
package com.dradetor.broker.activity;

import com.dradetor.framework.view.GridPickerDialog;

class MyProfileLengthPickerListener implements GridPickerDialog.OnOptionSelectedListener {
    final MyProfileActivity activity;

    MyProfileLengthPickerListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String option, int requestId) {
        activity.updateCarField(MyProfileActivity.CarAttribute.Length, option);
    }
}
