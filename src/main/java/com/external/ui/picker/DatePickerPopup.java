/*
 * Popup window hosting a date picker with confirm, cancel, background and reset controls. Its size
 * comes from the "width" and "height" config values, with 720 by 1080 as the fallback. Callers
 * fill the columns with setData, register a listener, then call showAtBottom. Confirm reports the
 * picker's year, month and day, reset calls onDateReset, and every control dismisses the popup.
 */
package com.external.ui.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.ConfigStore;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private int width;
    private int height;
    private DatePicker.OnDateSelectListener listener;

    private DatePicker datePicker;

    /**
     * Both constructors do the same setup. initView must run after width and height are read
     * because it applies them to the window.
     */
    public DatePickerPopup(Activity context) {
        super(context);
        this.context = context;
        ConfigStore store = ConfigStore.getInstance(this.context);
        width = store.getInt("width", 720);
        height = store.getInt("height", 1080);
        initView();
    }

    public DatePickerPopup(Context context) {
        super(context);
        this.context = context;
        ConfigStore store = ConfigStore.getInstance(this.context);
        width = store.getInt("width", 720);
        height = store.getInt("height", 1080);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(AppResources.LayoutRes.date_picker_window, null);
        datePicker = (DatePicker) view.findViewById(AppResources.ViewIds.date_picker);
        setContentView(view);
        view.findViewById(AppResources.ViewIds.button_ok).setOnClickListener(this);
        view.findViewById(AppResources.ViewIds.button_cancel).setOnClickListener(this);
        view.findViewById(AppResources.ViewIds.bg).setOnClickListener(this);
        view.findViewById(AppResources.ViewIds.btn_long).setOnClickListener(this);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background is set alongside setOutsideTouchable so touches outside the
        // content can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }
    
    public void setData(String[] years, String[] months, String[] days) {
        datePicker.setData(years, months, days);
    }

    public void setOnDateSelectedListener(DatePicker.OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void showAtBottom(ViewGroup parent) {
        int[] pos = new int[2];
        parent.getLocationOnScreen(pos);
        // Anchors the popup to the bottom centre of the parent's window with a y offset of minus
        // the popup height.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.button_ok) {
            if (listener != null) {
                listener.onDateSelected(datePicker.getYear(), datePicker.getMonth(), datePicker.getDay());
            }
            dismiss();
        } else if (v.getId() ==AppResources.ViewIds.bg || v.getId() == AppResources.ViewIds.button_cancel) {
            dismiss();
        } else if (v.getId() == AppResources.ViewIds.btn_long) {
            if (listener != null) {
                listener.onDateReset();
            }
            dismiss();
        }
    }

}
