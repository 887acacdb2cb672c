/*
 * Confirm-dialog callback that asks CarListFragment to cancel the favorite for the car id given at
 * construction; cancelling the dialog does nothing.
 */
package com.dradetor.broker.fragment;

import com.dradetor.framework.view.ConfirmDialog;

class CarFavoriteConfirmListener implements ConfirmDialog.ActionCallback {
    CarListFragment fragment;
    long carId;

    CarFavoriteConfirmListener(CarListFragment fragment, long carId) {
        this.fragment = fragment;
        this.carId = carId;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        fragment.cancelFavoriteCar(carId);
    }
}
