/*
 * Runnable that asks the fragment's input method manager to show the keyboard for its address
 * field.
 */
package com.dradetor.broker.fragment;

class ShowKeyboardRunnable implements Runnable {
    final EditCommonAddressDetailFragment fragment;

    ShowKeyboardRunnable(EditCommonAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.inputMethodManager.showSoftInput(fragment.addressEdit, 0);
    }
}
