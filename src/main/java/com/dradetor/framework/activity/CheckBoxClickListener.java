/*
 * Click listener that sets its given check box to checked on every click. It never unchecks it, so
 * repeated clicks leave the box checked.
 */
package com.dradetor.framework.activity;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {

    final ChoosePaymentActivity activity;
    final CheckBox checkBox;

    CheckBoxClickListener(ChoosePaymentActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(true);
    }
}
