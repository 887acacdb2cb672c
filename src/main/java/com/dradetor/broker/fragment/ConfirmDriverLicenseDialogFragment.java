/*
 * Shows a dialog where the user enters a plate-style licence number for one driver, identified by
 * the id passed to newInstance. Confirm upper-cases the text and checks it with
 * ValidateUtils.isPlateNumber. If it passes, the text is sent with the driver id through
 * BrokerApi.confirmDriverLicense, along with a DriverLicenseConfirmCallback. Empty input either
 * shows a prompt toast or, when the dismiss-when-empty flag was set, posts a DriverLicenseEvent
 * with an empty number on the default EventBus and closes the dialog. Cancel simply dismisses.
 */
package com.dradetor.broker.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.DeletableEditText;

import de.greenrobot.event.EventBus;

public class ConfirmDriverLicenseDialogFragment extends BaseDialogFragment
		implements View.OnClickListener {

	private static final String ARG_LICENSE_HINT = "driverLicenseHint";
	private static final String ARG_DRIVER_ID = "driverId";
	private static final String ARG_DISMISS_WHEN_EMPTY = "dismissWhenEmpty";
	private String licenseHint;
	DeletableEditText licenseEdit;
	long driverId;
	private boolean dismissWhenEmpty;

	/**
	 * Puts all three inputs into the arguments bundle, so they are restored with the fragment;
	 * onCreate reads them back.
	 */
	public static ConfirmDriverLicenseDialogFragment newInstance(String licenseHint,
			long driverId, boolean dismissWhenEmpty) {
		Bundle args = new Bundle();
		args.putString(ARG_LICENSE_HINT, licenseHint);
		args.putLong(ARG_DRIVER_ID, driverId);
		args.putBoolean(ARG_DISMISS_WHEN_EMPTY, dismissWhenEmpty);
		ConfirmDriverLicenseDialogFragment f = new ConfirmDriverLicenseDialogFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an arguments bundle, the hint falls back to an empty string, the driver id to 0
		// and the flag to false.
		licenseHint = getArguments() == null ? "" : getArguments().getString(
				ARG_LICENSE_HINT);
		driverId = getArguments() == null ? 0 : getArguments().getLong(
				ARG_DRIVER_ID);
		dismissWhenEmpty = getArguments() == null ? false : getArguments().getBoolean(ARG_DISMISS_WHEN_EMPTY);
			
	}

	@Override
	protected void applyDialogStyle() {
		setStyle(STYLE_NORMAL, R.style.MyScaleCustomTheme);
	}
	
	@android.support.annotation.NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.MyScaleDialogWindowAnim);
		// A transparent window background leaves only the inflated layout visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_confirm_driver_license, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		licenseEdit = (DeletableEditText) view.findViewById(R.id.et_license);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		licenseEdit.setHint(licenseHint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The input is upper-cased both for the check and for the request, so an entry typed
			// as "ab12" is checked and sent as "AB12".
			if (licenseEdit.getText().length() > 0) {
				if (!ValidateUtils.isPlateNumber(
						licenseEdit.getText().toUpperCase())) {
					Toast.makeText(context, R.string.car_number_format_error,
							Toast.LENGTH_SHORT).show();
					// Leaving the switch here keeps the dialog open, so the user can correct the
					// text.
					break;
				}

				BrokerApi.confirmDriverLicense(context, null, null, null,
						null, null, licenseEdit.getText().toUpperCase(), driverId,
						new DriverLicenseConfirmCallback(this, context, true));
			} else {
				if(dismissWhenEmpty){
					// The event carries "" as the number, so subscribers must treat an empty
					// string as no licence entered.
					EventBus.getDefault().post(new DriverLicenseEvent(driverId,""));
					dismiss();
				}else{
					Toast.makeText(context, R.string.input_licence,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Event posted on the default EventBus that pairs a driver id with an entered number; in this
	 * class only the empty-input path posts it.
	 */
	public static class DriverLicenseEvent{
		public long driverId;
		public String licenseNumber;
		public DriverLicenseEvent(long driverId, String licenseNumber){
			this.driverId = driverId;
			this.licenseNumber = licenseNumber;
		}
	}

}
