/*
 * Runnable that shows the soft keyboard for the SMS code field, using the fragment's activity and
 * smsCodeInput's edit view at the moment it runs.
 */
package com.dradetor.broker.fragment;

import com.dradetor.framework.utils.DeviceUtils;

class SmsCodeKeyboardRunnable implements Runnable {

    final SmsCodeLoginFragment fragment;

    SmsCodeKeyboardRunnable(SmsCodeLoginFragment smsCodeLoginFragment) {
        fragment = smsCodeLoginFragment;
    }

    @Override
    public void run() {
        DeviceUtils.showKeyboard(fragment.getActivity(), fragment.smsCodeInput.getEdit());
    }
}
