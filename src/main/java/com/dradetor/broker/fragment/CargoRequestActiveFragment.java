/*
 * A full-screen dialog fragment that shows a "please wait" notice under a title bar whose back
 * button is handled by a CargoRequestDismissListener built with this fragment. onCreateDialog
 * creates the dialog with the custom theme and sets its window to the display's width and full
 * height.
 */
package com.dradetor.broker.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.view.TitleBarView;

public class CargoRequestActiveFragment extends BaseDialogFragment  {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cargo_request_active, container, false);
	}

	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		 Dialog dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
		 DisplayMetrics dm = new DisplayMetrics();
		 // The display width is read from the activity's window manager so the dialog can span the
		 // whole screen.
		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		 dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
		 return dialog;
	}
	
	@Override
	protected void applyDialogStyle() {
		// Specify custom style dialog
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyCustomTheme);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		TextView tv = (TextView) view.findViewById(R.id.tv_no_data_tip);
		// The no-data tip view is reused to show the waiting text.
		tv.setText(R.string.please_wait);
		((TitleBarView) view.findViewById(R.id.titleBar)).setOnBackClickListener(new CargoRequestDismissListener(
				this));
		super.onViewCreated(view, savedInstanceState);
	}
	
}
