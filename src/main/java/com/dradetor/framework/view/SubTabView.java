/*
 * Tab header with a label and an underline. setChecked switches between the highlighted look, with
 * the label in one colour and the line shown, and the plain look, with a grey label and the line
 * hidden.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class SubTabView extends RelativeLayout {
	Context context;
	TextView tabNameView;
	View bottomLine;

	public SubTabView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SubTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		TypedArray params = context.obtainStyledAttributes(attrs,
				AppResources.Styleable.SubTabView);
		int nameResId = params.getResourceId(
				AppResources.Styleable.SubTabView_tabName, -1);
		// -1 is the default passed to getResourceId, so it means the tabName attribute is absent;
		// the label then keeps the layout's text.
		if (nameResId != -1) {
			setTabName(nameResId);
		}
		setChecked(params.getBoolean(AppResources.Styleable.SubTabView_checked,
				false));
	}

	public void initView() {
		inflate(context, AppResources.LayoutRes.sub_tab, this);
		tabNameView = (TextView) findViewById(AppResources.ViewIds.tab_name);
		bottomLine = (View) findViewById(AppResources.ViewIds.tab_bottom_line);
	}

	public void setTabName(int resId) {
		tabNameView.setText(resId);
	}

	public void setChecked(boolean checked) {
		if (checked) {
			tabNameView.setTextColor(getResources().getColor(
					AppResources.ColorRes.red_f75b47));
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			tabNameView.setTextColor(getResources().getColor(
					AppResources.ColorRes.grey_66));
			// INVISIBLE rather than GONE keeps the line's space, so the tab's height does not
			// change when it is checked.
			bottomLine.setVisibility(View.INVISIBLE);
		}
	}
}
