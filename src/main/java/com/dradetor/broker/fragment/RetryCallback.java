/*
 * Confirm-dialog callback for one favorite car: confirming calls deleteFavoriteCar with the stored
 * car id, and cancelling does nothing.
 */
package com.dradetor.broker.fragment;

import com.dradetor.framework.view.ConfirmDialog;

class RetryCallback implements ConfirmDialog.ActionCallback {
    final FavoriteCarMapFragment fragment;
    final long carId;

    RetryCallback(FavoriteCarMapFragment fragment, long carId) {
        this.fragment = fragment;
        this.carId = carId;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        fragment.deleteFavoriteCar(carId);
    }
}
