/*
 * Navigation step that holds a title, content and URL and, when performed, shows a ConfirmDialog
 * built from them with null as the third setup argument.
 */
package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.view.ConfirmDialog;

final class ShareDialogAction implements ActivityRouter.Navigation {

	final String content;
	final String title;
	final String url;

	ShareDialogAction(String title, String content, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
	}

	@Override
	public void perform(Context activity) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setup(title, content, null, url).showDialog();
	}

}
