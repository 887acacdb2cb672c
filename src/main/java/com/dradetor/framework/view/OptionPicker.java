package com.dradetor.framework.view;

import android.app.Dialog;
import android.content.Context;

import com.dradetor.framework.AppResources;

/**
 * Dialog holding a two-level CascadePicker, e.g. province then city. Picking a second-level item
 * closes it and reports both values.
 */
public class OptionPicker implements PairConfirmListener {

    final Dialog dialog;
    final CascadePicker picker;
    PairConfirmListener listener;

    public OptionPicker(Context context) {
        picker = new CascadePicker(context);
        picker.setOnItemsCheckListener(this);
        dialog = new Dialog(context, AppResources.StyleRes.dialog);
        dialog.setContentView(picker);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * secondItems[i] holds the choices under firstItems[i].
     */
    public void setData(String[] firstItems, String[][] secondItems) {
        picker.setItems(firstItems, secondItems);
    }

    public void setOnSelectedListener(PairConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onConfirm(String firstValue, String secondValue) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm(firstValue, secondValue);
        }
    }
}
