/*
 * Wraps a string picker in an alert dialog with confirm and cancel buttons. The constructor builds
 * the dialog at once, so setData can be called before show. ConfirmClickListener reads the
 * selected text and the listener field at click time, so setListener can be called after the
 * dialog is built.
 */
package com.external.ui.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dradetor.framework.AppResources;

public class StringPickerDialog {

    Dialog dialog;
    StringPicker stringPicker;
    Context context;
    StringSelectListener listener;

    public StringPickerDialog(Context context) {
        this.context = context;
        this.dialog = createDialog();
    }

    public Dialog createDialog() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(AppResources.LayoutRes.string_picker_dialog, null);
        stringPicker = (StringPicker) view.findViewById(AppResources.ViewIds.string_picker);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setPositiveButton(this.context.getString(AppResources.StringIds.confirm), new ConfirmClickListener(this));
        // With a null listener, the cancel button simply closes the dialog.
        builder.setNegativeButton(this.context.getString(AppResources.StringIds.cancel), null);
        builder.setView(view);
        return builder.create();
    }
    
    public void setListener(StringSelectListener listener) {
        this.listener = listener;
    }

    public void setData(String[] data) {
        stringPicker.setData(data);
    }

    public void show() {
        dialog.show();
    }

}
