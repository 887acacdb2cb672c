/*
 * Opens the start-address city picker for logged-in users of CompleteInfoActivity. It measures the
 * room under startAddressLayout, rotates the address icon and shows CityPickerPopup2 with
 * CityHelper's city names. A CompleteInfoPickerCallback writes the pick back, and a
 * CompleteInfoPopupDismissListener turns the icon back on close.
 */
package com.dradetor.broker.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.widget.CityPickerPopup2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CompleteInfoLayoutRunnable implements Runnable {
    final CompleteInfoActivity activity;

    CompleteInfoLayoutRunnable(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int top = activity.startAddressLayout.getTop();
        int height = activity.startAddressLayout.getHeight();
        int parentHeight = ((View) activity.startAddressLayout.getParent()).getHeight();
        // This is the space left below the layout inside its parent, passed to the popup. For
        // example, parent 1000, top 200 and height 100 give 700. getTop and getHeight are zero
        // until layout has happened.
        int remain = parentHeight - top - height;
        if (BrokerApplication.getInstance2().sessionManager.isLoggedIn(activity.context)) {
            Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.rotate180);
            // Keeps the icon in its rotated pose after the animation ends, until the dismiss
            // listener starts rotate0.
            animation.setFillAfter(true);
            this.activity.startAddressIcon.startAnimation(animation);
            List<String> cities = new ArrayList<>();
            cities.addAll(Arrays.asList(CityHelper.getCityNames()));
            CityPickerPopup2 picker = new CityPickerPopup2(activity.context, cities,
                    new CompleteInfoPickerCallback(this));
            picker.show(this.activity.startAddressLayout, remain).setOnDismissListener(
                    new CompleteInfoPopupDismissListener(this));
        }
    }
}
