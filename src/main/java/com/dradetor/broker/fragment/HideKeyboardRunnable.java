/*
 * Runnable that opens the soft keyboard on the login fragment's password field through
 * DeviceUtils.showKeyboard.
 */
package com.dradetor.broker.fragment;

import com.dradetor.framework.utils.DeviceUtils;

class HideKeyboardRunnable implements Runnable {

    final AccountLoginFragment fragment;

    HideKeyboardRunnable(AccountLoginFragment context) {
        fragment = context;
    }

    @Override
    public void run() {
        DeviceUtils.showKeyboard(fragment.getActivity(), fragment.pwdInput.getEdit());
    }
}
