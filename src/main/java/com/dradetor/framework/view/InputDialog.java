/*
 * Builds a text input dialog with a title, hint and two buttons, and reports the outcome to an
 * InputDialogListener. The constructor calls createDialog, which inflates the layout, stores the
 * views in package-visible fields and wires both buttons to onClick. configure and setListener
 * adjust the result before show. Either button closes the dialog before the listener runs.
 */
package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class InputDialog implements OnClickListener {

    Context context;
    Dialog dialog;
    TextView titleView;
    TextView negativeButton;
    TextView positiveButton;
    /**
     * Package-visible, so an overriding createDialog in a subclass can assign these views.
     */
    EditText editText;
    InputDialogListener listener;

    public interface InputDialogListener {
        public void onCancel();

        public void onConfirm(String content);
    }

    public InputDialog(Context context) {
        this.context = context;
        dialog = createDialog();
    }

    /**
     * Called from the constructor, so an override runs before any subclass field is initialised
     * and must set titleView, editText and both buttons.
     */
    @SuppressLint("InflateParams")
    public Dialog createDialog() {
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutRes.input_dialog, null);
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

    /**
     * A null or empty title or hint keeps the layout's default; a null or empty button label hides
     * that button.
     */
    public InputDialog configure(String title, String hint, String negative, String positive) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        if (TextUtils.isEmpty(negative)) {
            negativeButton.setVisibility(View.GONE);
        }
        else {
            negativeButton.setText(negative);
        }
        if (TextUtils.isEmpty(positive)) {
            positiveButton.setVisibility(View.GONE);
        }
        else {
            positiveButton.setText(positive);
        }
        return this;
    }

    public InputDialog setListener(InputDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss first, so a listener that opens another dialog does so after this
        // one is closed.
        if (v.getId() == AppResources.ViewIds.negative_btn) {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
        else if (v.getId() == AppResources.ViewIds.positive_btn) {
            dialog.dismiss();
            if (listener != null) {
                // Passes the text as typed, possibly empty.
                listener.onConfirm(editText.getText().toString());
            }
        }
    }
}
