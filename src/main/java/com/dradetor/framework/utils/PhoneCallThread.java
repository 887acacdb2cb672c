/*
 * A background thread that calls dialNumber with the helper's stored user number and the
 * confirmation dialog's target phone and listener.
 */
package com.dradetor.framework.utils;

class PhoneCallThread extends Thread {
    final PhoneDialogListener owner;

    PhoneCallThread(PhoneDialogListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.dialNumber(owner.context, owner.owner.userPhone,
                owner.phone, owner.listener);
    }
}
