/*
 * Posted task that toggles the soft keyboard through the hosting fragment's InputMethodManager
 * when it runs.
 */
package com.dradetor.broker.address;

class ShowKeyboardRunnable implements Runnable {
    final AddressSearchHelper helper;

    ShowKeyboardRunnable(AddressSearchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        this.helper.fragment.inputMethodManager.toggleSoftInput(0, 2);
    }
}
