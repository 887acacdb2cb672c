/*
 * Presents a list of strings as a popup window, with a checkmark on the selected entry. The
 * constructor sizes the window to the screen and inflates a layout whose background view closes
 * the window when tapped. setData fills the list, and showAt places the window over a parent view.
 * A tap on an entry moves the checkmark, reports the text to the StringSelectListener and closes
 * the window.
 */
package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.Logger;
import com.external.ui.picker.StringSelectListener;

public class ListPickerWindow extends PopupWindow implements OnClickListener {

    private LayoutInflater inflater;
    private TextView titleView;
    private LinearLayout itemContainer;
    /**
     * Read once from the default display in the constructor; init needs them for the window size.
     */
    private int screenHeight, screenWidth;
    private Activity activity;
    private StringSelectListener listener;

    public ListPickerWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        Display d = this.activity.getWindowManager().getDefaultDisplay();
        screenWidth = d.getWidth();
        screenHeight = d.getHeight();
        init();
    }

    @SuppressLint("InflateParams") private void init() {
        inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(AppResources.LayoutRes.list_picker_window, null);
        titleView = (TextView)contentView.findViewById(AppResources.ViewIds.title);
        itemContainer = (LinearLayout)contentView.findViewById(AppResources.ViewIds.items);
        setContentView(contentView);
        contentView.findViewById(AppResources.ViewIds.bg).setOnClickListener(this);
        setWidth(screenWidth);
        setHeight(screenHeight);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x0));
    }

    public void setListener(StringSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Replaces all entries; null or empty data leaves the list empty. Every entry equal to
     * selected gets a visible checkmark, so duplicates of it are all marked and a null selected
     * marks none.
     */
    @SuppressLint("InflateParams") public void setData(String[] data, String selected) {
        itemContainer.removeAllViews();
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                View item = inflater.inflate(AppResources.LayoutRes.list_picker_item, null);
                ((TextView)item.findViewById(AppResources.ViewIds.item_text)).setText(data[i]);
                if (data[i].equals(selected)) {
                    item.findViewById(AppResources.ViewIds.checkmark).setVisibility(View.VISIBLE);
                }
                // Clicks land on the item view, which onClick recognises by its id.
                item.findViewById(AppResources.ViewIds.item).setOnClickListener(this);
                itemContainer.addView(item);
                Logger.debug("ListPickerWindow", "setData i=" + i);
            }
        }
    }

    /*
     * Shows the window over the parent, with the parent's height and its top edge.
     */
    public void showAt(ViewGroup parent) {
        // Width stays the screen width from init; only the height follows the parent.
        setHeight(parent.getHeight());
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        showAtLocation(parent, Gravity.START | Gravity.TOP, 0,
                location == null || location.length != 2 ? 0 : location[1]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.item) {
            int count = itemContainer.getChildCount();
            // Hides every checkmark first, so at most the tapped entry stays marked.
            for (int index = 0; index < count; index++) {
                itemContainer.getChildAt(index)
                        .findViewById(AppResources.ViewIds.checkmark)
                        .setVisibility(View.GONE);
            }
            if (listener != null) {
                // The checkmark and callback happen only with a listener; the window closes either
                // way.
                v.findViewById(AppResources.ViewIds.checkmark).setVisibility(View.VISIBLE);
                String selected = ((TextView)v.findViewById(AppResources.ViewIds.item_text)).getText()
                        .toString();
                listener.onStringSelected(selected);
            }
            dismiss();
        }
        else if (v.getId() == AppResources.ViewIds.bg) {
            dismiss();
        }
    }
}
