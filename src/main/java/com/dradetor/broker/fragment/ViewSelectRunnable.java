/*
 * Runnable that marks the given view as selected when it runs, so the selection can be deferred,
 * for example by posting it.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class ViewSelectRunnable implements Runnable {

    private View view;

    public ViewSelectRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setSelected(true);
    }
}
