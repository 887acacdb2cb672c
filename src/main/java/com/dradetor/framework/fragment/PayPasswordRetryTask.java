package com.dradetor.framework.fragment;

/**
 * Runnable that clears InputPayPasswordFragment's password view when run, so the user can enter
 * the password again.
 */
class PayPasswordRetryTask implements Runnable {
    final InputPayPasswordFragment fragment;

    PayPasswordRetryTask(InputPayPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.passwordView.clear();
    }
}
