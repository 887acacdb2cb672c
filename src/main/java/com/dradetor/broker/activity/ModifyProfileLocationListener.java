/*
 * Receives address search results for the profile edit screen and copies only the chosen point's
 * latitude and longitude into the activity; a selected Address object is ignored.
 */
package com.dradetor.broker.activity;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.broker.address.AddressSearchHelper;
import com.dradetor.broker.db.Address;

class ModifyProfileLocationListener implements AddressSearchHelper.AddressSelectListener {
	final ModifyProfileActivity activity;

	ModifyProfileLocationListener(ModifyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationSelected(LatLng latLng) {
		activity.latitude = latLng.latitude;
		activity.longitude = latLng.longitude;
	}

	@Override
	public void onDataSelected(Address address) {

	}
}
