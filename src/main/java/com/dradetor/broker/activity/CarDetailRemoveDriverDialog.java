/*
 * When the confirm dialog's right button is pressed, asks the broker API to delete the activity's
 * favorite vehicle for its driverId and hands the result to RemoveDriverCallback.
 */
package com.dradetor.broker.activity;

import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.view.ConfirmDialog;

class CarDetailRemoveDriverDialog extends ConfirmDialog.SimpleActionCallback {
	final CarDetailActivity activity;

	CarDetailRemoveDriverDialog(CarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightClick() {
		BrokerApi.deleteFavoriteVehicle(activity.context, activity.driverId, new RemoveDriverCallback(this, activity.context,
				true));
	}
}
