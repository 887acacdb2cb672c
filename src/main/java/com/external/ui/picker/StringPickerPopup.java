/*
 * Popup window the size of the activity's default display, showing a single-column string picker
 * with confirm, cancel and background controls. Callers set data and a listener, then call
 * showAtBottom. Confirm passes the picker's selected text to the listener, and every control
 * dismisses the popup.
 */
package com.external.ui.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dradetor.framework.AppResources;

public class StringPickerPopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private int width;
    private int height;
    private StringPicker stringPicker;
    private StringSelectListener listener;

    public StringPickerPopup(Activity context) {
        super(context);
        this.activity = context;
        WindowManager wm = this.activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Width and height come from the default display, so the popup fills the screen.
        width = display.getWidth();
        height = display.getHeight();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View view = inflater.inflate(AppResources.LayoutRes.string_picker_window, null);
        stringPicker = (StringPicker) view.findViewById(AppResources.ViewIds.string_picker);
        setContentView(view);
        view.findViewById(AppResources.ViewIds.button_ok).setOnClickListener(this);
        view.findViewById(AppResources.ViewIds.button_cancel).setOnClickListener(this);
        view.findViewById(AppResources.ViewIds.bg).setOnClickListener(this);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The transparent background works with setOutsideTouchable so touches outside the content
        // can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setListener(StringSelectListener listener) {
        this.listener = listener;
    }

    public void showAtBottom(ViewGroup parent) {
        int[] pos = new int[2];
        parent.getLocationOnScreen(pos);
        // Anchors the popup to the bottom centre with a y offset of minus the display height.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
    }
    
    public void setData(String[] data) {
        stringPicker.setData(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.button_ok) {
            if (listener != null) {
                listener.onStringSelected(stringPicker.getSelectedText());
            }
            dismiss();
        } else if (v.getId() == AppResources.ViewIds.bg || v.getId() == AppResources.ViewIds.button_cancel) {
            dismiss();
        }
    }

}
