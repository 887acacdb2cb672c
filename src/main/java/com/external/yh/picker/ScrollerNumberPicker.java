package com.external.yh.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same text wheel as com.external.ui.picker.ScrollerNumberPicker, under the name the cargo
 * date picker's layout uses.
 */
public class ScrollerNumberPicker extends com.external.ui.picker.ScrollerNumberPicker {

	public ScrollerNumberPicker(Context context) {
		super(context);
	}

	/**
	 * The AttributeSet constructor is the one layout inflation calls.
	 */
	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
