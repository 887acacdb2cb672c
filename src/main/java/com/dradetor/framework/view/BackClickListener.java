/*
 * Finishes the Activity that hosts the title bar when the view is clicked.
 */
package com.dradetor.framework.view;

import android.app.Activity;
import android.view.View;

/**
 * 点击back返回上一页
 */
class BackClickListener implements View.OnClickListener {
	final TitleBarInitializer initializer;
	BackClickListener(TitleBarInitializer initializer) {
		this.initializer = initializer;
	}
	@Override
	public void onClick(View v) {
		// If the title bar's context is not an Activity, such as a wrapper context, the click does
		// nothing.
		if (initializer.titleBar.getContext() instanceof Activity) {
            ((Activity) initializer.titleBar.getContext()).finish();
        }
	}
}
