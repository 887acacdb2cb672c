/*
 * When the dialog button is pressed, opens the upgrade URL with an ACTION_VIEW intent. Any
 * exception, such as having no app to handle the intent, is caught and its stack trace printed.
 */
package com.dradetor.broker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SetUpgradeDialogClickListener implements DialogInterface.OnClickListener {
		final SetActivity activity;
		final String url;

		SetUpgradeDialogClickListener(SetActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
