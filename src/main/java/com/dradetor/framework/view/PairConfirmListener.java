package com.dradetor.framework.view;

/**
 * Gets the two values chosen together when confirmed.
 */
public interface PairConfirmListener {
    public void onConfirm(String firstValue, String secondValue);
}
