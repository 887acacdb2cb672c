/*
 * Runnable that prepares a TitleBarView. It looks up the bar's child views and stores each in two
 * of the bar's fields, then sets the bar's background colour. It then applies the XML attributes
 * kept on the bar. Last, it attaches click listeners that finish the host Activity.
 */
package com.dradetor.framework.view;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

//初始化控件
class TitleBarInitializer implements Runnable {
	final TitleBarView titleBar;

	TitleBarInitializer(TitleBarView titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void run() {
		titleBar.leftImageView = titleBar.backIcon = (ImageView) titleBar
				.findViewById(AppResources.ViewIds.iv_commmon_titlebar_back);
		titleBar.leftTextView = titleBar.backText = (TextView) titleBar
				.findViewById(AppResources.ViewIds.tv_commmon_titlebar_back);
		titleBar.titleView = titleBar.titleText = (TextView) titleBar
				.findViewById(AppResources.ViewIds.tv_common_titlebar_title);
		titleBar.okTextView = titleBar.okText = (TextView) titleBar
				.findViewById(AppResources.ViewIds.tv_commmon_titlebar_ok);
		titleBar.okImageView = titleBar.okIcon = (ImageView) titleBar
				.findViewById(AppResources.ViewIds.iv_commmon_titlebar_ok);
		titleBar.setBackgroundColor(0xfff75b47);
		// The attribute step is skipped when the bar has no attributes, which leaves the title and
		// ok text as the layout defines them.
		if (titleBar.attributes != null) {
			TypedArray params = titleBar.getContext().obtainStyledAttributes(
					titleBar.attributes, AppResources.Styleable.TitleBarView);
			int resId = params.getResourceId(
					AppResources.Styleable.TitleBarView_titleText, -1);
			if (resId != -1) {
				titleBar.setTitle(resId);
			}
			resId = params.getResourceId(
					AppResources.Styleable.TitleBarView_okText, -1);
			// The ok text is made visible only when an okText resource is given.
			if (resId != -1) {
				titleBar.okText.setText(resId);
				titleBar.okText.setVisibility(View.VISIBLE);
			}
			// The back icon is shown unless showBack is set to false.
			if (titleBar.backIcon != null) {
				boolean dis = params.getBoolean(
						AppResources.Styleable.TitleBarView_showBack, true);
				if (dis) {
					titleBar.backIcon
							.setVisibility(ImageView.VISIBLE);
				} else {
					titleBar.backIcon
							.setVisibility(ImageView.GONE);
				}
			}
			params.recycle();
		}
	
		// 绑定事件
		if (titleBar.backIcon != null)
			titleBar.backIcon.setOnClickListener(new BackClickListener(
					this));
		// Like the back icon above, the back text gets its listener only if the lookup found it.
		// Both are wired whether or not attributes were given.
		if (titleBar.backText != null)
			titleBar.backText
					.setOnClickListener(new CloseClickListener(
							this));
	}
}
