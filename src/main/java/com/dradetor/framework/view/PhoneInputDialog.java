/*
 * Specialises InputDialog with a phone-input layout and a confirm button that leaves the dialog
 * open. Cancel still closes it and calls onCancel; confirm only passes the typed text to the
 * listener.
 */
package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class PhoneInputDialog extends InputDialog {

    public PhoneInputDialog(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog createDialog() {
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutRes.input_dialog_phone,
                null);
        titleView = (TextView)v.findViewById(AppResources.ViewIds.title);
        editText = (EditText)v.findViewById(AppResources.ViewIds.edit);
        negativeButton = (TextView)v.findViewById(AppResources.ViewIds.negative_btn);
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView)v.findViewById(AppResources.ViewIds.positive_btn);
        positiveButton.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.negative_btn) {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
        else if (v.getId() == AppResources.ViewIds.positive_btn) {
            // the dialog stays open; callers close it with dismissIfShowing()
            if (listener != null) {
                // The text is passed as typed, even if empty; its format is not checked here.
                listener.onConfirm(editText.getText().toString());
            }
        }
    }
    
    /**
     * Does nothing when the dialog is null or already closed, so callers can call it after any
     * outcome.
     */
    public void dismissIfShowing(){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
