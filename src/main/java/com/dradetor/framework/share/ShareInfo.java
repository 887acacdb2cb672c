/*
 * Holds a share target type on top of the ShareBundle fields; isValid accepts only the two WeChat
 * type codes with a non-empty shareUrl, and the isType and isSession helpers test the code.
 */
package com.dradetor.framework.share;

import android.text.TextUtils;

public class ShareInfo extends ShareBundle {

	private static final long serialVersionUID = -8353122898830208391L;

	public static final int TYPE_WX_SESSION = 200;
	public static final int TYPE_WX_TIMELINE = 201;

	public int shareType;

	/**
	 * A ShareInfo from loadShareInfo with nothing stored has type 0, so it fails here.
	 */
	public boolean isValid() {
		if ((shareType == TYPE_WX_SESSION || shareType == TYPE_WX_TIMELINE) &&
				(!TextUtils.isEmpty(shareUrl) || !TextUtils.isEmpty(shareUrl))) {
			return true;
		}
		return false;
	}

	public boolean isTypeOne() {
		return shareType == ShareInfo.TYPE_WX_SESSION;
	}

	public boolean isTypeTwo() {
		return shareType == ShareInfo.TYPE_WX_TIMELINE;
	}

	/**
	 * Type 200 is a share to a WeChat chat, 201 to the timeline.
	 */
	public boolean isSession() {
		return isTypeOne();
	}
}
