/*
 * Click handler for the back text: like the back icon's listener, it finishes the Activity that
 * hosts the title bar.
 */
package com.dradetor.framework.view;

import android.app.Activity;
import android.view.View;

/**
 * 点击返回文字关闭当前页面
 */
class CloseClickListener implements View.OnClickListener {
	final TitleBarInitializer initializer;
	CloseClickListener(TitleBarInitializer initializer) {
		this.initializer = initializer;
	}
	@Override
	public void onClick(View v) {
		// A context that is not an Activity leaves the click without effect.
		if (initializer.titleBar.getContext() instanceof Activity) {
			((Activity) initializer.titleBar.getContext()).finish();
		}
	}
}
