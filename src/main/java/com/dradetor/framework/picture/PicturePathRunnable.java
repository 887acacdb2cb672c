/*
 * Defers picture handling; when run, it passes the stored activity and picture path to
 * SelectPictureActivity.handlePicture.
 */
package com.dradetor.framework.picture;

class PicturePathRunnable implements Runnable {
	
	final SelectPictureActivity activity;
	final String picturePath;

	PicturePathRunnable(SelectPictureActivity activity, String picturePath) {
		this.activity = activity;
		this.picturePath = picturePath;
	}

	@Override
	public void run() {
		SelectPictureActivity.handlePicture(activity, picturePath);
	}

}
