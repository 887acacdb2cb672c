/*
 * Handles a choice in the picture-source dialog by storing the chosen index on the activity, then
 * starting photo capture for index 0 or photo picking for index 1.
 */
package com.dradetor.framework.picture;

import android.content.DialogInterface;

class SelectPictureClickListener implements android.content.DialogInterface.OnClickListener {
	
	final SelectPictureActivity activity;

	SelectPictureClickListener(SelectPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stored before branching, so any other index is also kept on the activity.
		activity.selectedItem = which;
		if (which == 0 || which == 1) {
			if (which == 0) {
				SelectPictureActivity.takePhoto(activity);
			} else {
				SelectPictureActivity.pickPhoto(activity);
			}
		}
	}
	
}
