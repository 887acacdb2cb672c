/*
 * Click listener, declared through SerializableClickListener, that dismisses
 * CargoRequestActiveFragment when its view is clicked.
 */
package com.dradetor.broker.fragment;

import android.view.View;

import com.dradetor.framework.callback.SerializableClickListener;

class CargoRequestDismissListener implements SerializableClickListener {
    CargoRequestActiveFragment fragment;

    CargoRequestDismissListener(CargoRequestActiveFragment cargoRequestActiveFragment) {
        super();
        fragment = cargoRequestActiveFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }

}
