/*
 * Shows a dialog of RadioButton options laid out in a GridLayout, in a single-select or
 * multi-select mode fixed at construction. createDialog builds the view once. setItemsWithLayout
 * fills the grid and tags each button with its index, and setSelected can then pre-check entries.
 * In single mode a tap reports the option and its one-based position to the
 * OnOptionSelectedListener and closes the dialog. In multi mode onCheckedChanged keeps
 * selectedItems in step with the buttons, onClick lets a second tap uncheck, and the confirm
 * button hands selectedItems to the OnMultiSelectListener.
 */
package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.Logger;

public class GridPickerDialog implements OnClickListener, OnCheckedChangeListener {

    /**
     * Set by the constructor before createDialog runs, because createDialog reads it to show or
     * hide the confirm button.
     */
    private boolean multiSelect;
    Context context;
    Dialog dialog;
    LayoutInflater inflater;
    TextView titleView;
    GridLayout gridLayout;
    OnOptionSelectedListener itemListener;
    OnMultiSelectListener multiSelectListener;
    String[] items;
    /**
     * Checked options, index to text; filled by onCheckedChanged and replaced by setSelected.
     */
    private SparseArray<String> selectedItems;
    /**
     * The button whose check came from the current tap; onCheckedChanged sets it just before
     * onClick reads and clears it.
     */
    private View justChecked;

    public interface OnOptionSelectedListener {
        public void onItemSelected(String text, int n);
    }

    public interface OnMultiSelectListener {
        public void onMultiSelected(SparseArray<String> selected);
    }

    public GridPickerDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        multiSelect = false;
        dialog = createDialog();
    }

    public GridPickerDialog(Context context, boolean isMultiSelect) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        multiSelect = isMultiSelect;
        dialog = createDialog();
    }

    @SuppressLint("InflateParams") private Dialog createDialog() {
        View v = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.grid_picker_dialog, null);
        titleView = (TextView)v.findViewById(AppResources.ViewIds.title);
        gridLayout = (GridLayout)v.findViewById(AppResources.ViewIds.grid_layout);
        View sureBtn = v.findViewById(AppResources.ViewIds.btn_sure);
        Logger.error("sureBtn", "isMultiSelect" + multiSelect);
        if (multiSelect) {
            sureBtn.setOnClickListener(this);
            sureBtn.setVisibility(View.VISIBLE);
        }
        else {
            sureBtn.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setItems(String[] options) {
        setItemsWithLayout(options, AppResources.LayoutRes.grid_item,
                AppResources.ViewIds.grid_name);
    }

    /**
     * Any earlier grid children are removed first; null or empty options leave the grid empty. The
     * layout must contain a RadioButton with viewId.
     */
    public void setItemsWithLayout(String[] options, int layoutId, int viewId) {
        this.items = options;
        gridLayout.removeAllViews();
        if (options == null || options.length <= 0) {
            return;
        }
        for (int i = 0; i < options.length; i++) {
            // Leaves selectedItems as an empty map sized to the option count, dropping any earlier
            // selection.
            selectedItems = new SparseArray<String>(options.length);
            View item = inflater.inflate(layoutId, null);
            RadioButton tv = (RadioButton)item.findViewById(viewId);
            tv.setText(options[i]);
            tv.setTextColor(context.getResources().getColor(AppResources.ColorRes.black_33));
            if (multiSelect) {
                tv.setOnCheckedChangeListener(this);
                tv.setOnClickListener(this);
            }
            else {
                tv.setOnClickListener(this);
            }
            // The tag is the option's index, which onClick and onCheckedChanged read back.
            tv.setTag(i);
            gridLayout.addView(item);
        }
    }

    /**
     * Keys are grid child indices, so setItems must run first and each key must be below the
     * option count.
     */
    public void setSelected(SparseArray<String> selected) {
        if (selected == null || selected.size() <= 0) {
            return;
        }
        for (int i = 0; i < selected.size(); i++) {
            int index = selected.keyAt(i);
            View v = gridLayout.getChildAt(index);
            RadioButton radio = (RadioButton)v.findViewById(AppResources.ViewIds.grid_name);
            radio.setChecked(true);
        }
        // setChecked above fires onCheckedChanged in multi mode, which sets justChecked; clearing
        // it keeps the next tap from being taken as a fresh check.
        justChecked = null;
        // Keeps a copy, so later taps don't change the caller's map.
        selectedItems = selected.clone();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setItemListener(OnOptionSelectedListener listener) {
        itemListener = listener;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof RadioButton) {
            if (!multiSelect) {
                if (itemListener != null) {
                    // Position is one-based: the third option, tag 2, reports n = 3.
                    itemListener.onItemSelected(
                            ((RadioButton)v).getText().toString(),
                            (Integer)v.getTag() + 1);
                }
                ((RadioButton)v).setChecked(false);
                dialog.dismiss();
            }
            else {
                // A tap that did not just check the radio was on an already checked one.
                if (v != justChecked) {
                    ((RadioButton)v).setChecked(false);
                }
                justChecked = null;
            }
        }
        else {
            // Only the confirm button reaches here, and it gets a click listener only in multi
            // mode; setMultiSelectListener must have been called first.
            multiSelectListener.onMultiSelected(selectedItems);
            dialog.dismiss();
        }
    }

    public void setMultiSelectListener(OnMultiSelectListener listener) {
        multiSelectListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        try {
            String tag = btn.getTag() + "";
            // Tag 2 becomes index 2, and items[2] is stored under that key; any exception while
            // parsing or storing is dropped.
            int index = Integer.parseInt(tag);
            if (isChecked) {
                selectedItems.put(index, items[index]);
                justChecked = btn;
            }
            else {
                selectedItems.remove(index);
            }
        }
        catch (Exception e) {
        }
    }
}
