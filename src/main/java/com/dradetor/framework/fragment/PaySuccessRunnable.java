package com.dradetor.framework.fragment;

/**
 * Runnable that, when run, tells PaySuccessFragment's finishListener that the pay-success step is
 * finished.
 */
class PaySuccessRunnable implements Runnable {
    final PaySuccessFragment fragment;

    PaySuccessRunnable(PaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.finishListener.onPaySuccessFinished();
    }
}
