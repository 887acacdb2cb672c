package com.external.ui.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One wheel of strings; the selected entry is kept in selectedIndex / selectedText.
 */
public class StringPicker extends LinearLayout {

	ScrollerNumberPicker scrollerPicker;
	/**
	 * -1 while the wheel has no data; otherwise the index of the selected entry.
	 */
	int selectedIndex = -1;
	String selectedText;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler();

	public StringPicker(Context context) {
		super(context);
		init(context);
	}

	public StringPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scrollerPicker = new ScrollerNumberPicker(context);
		addView(scrollerPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scrollerPicker.setOnSelectListener(new StringPickerListener(this));
	}

	public void setData(String[] data) {
		scrollerPicker.setData(data);
		// New data always starts at its first entry, so selectedIndex is 0 whenever there is any
		// data.
		scrollerPicker.setDefault(0);
		selectedIndex = data != null && data.length > 0 ? 0 : -1;
		// Read after setDefault(0), so it is the first entry, or "" for null or empty data.
		selectedText = scrollerPicker.getSelectedText();
	}

	public String getSelectedText() {
		// Reads the wheel directly instead of returning selectedText.
		return scrollerPicker.getSelectedText();
	}
}
