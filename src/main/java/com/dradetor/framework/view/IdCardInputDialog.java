/*
 * Wraps a single-field text dialog whose input is displayed through MaskTransformation. The
 * constructor builds the dialog and wires both buttons to onClick. configure or setTitleAndHint,
 * plus setListener, then adjust it before show. Cancel closes the dialog and calls onCancel.
 * Confirm passes the raw text to onConfirm and leaves the dialog open, so the listener decides
 * when to call dismiss.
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
import com.dradetor.framework.utils.MaskTransformation;

public class IdCardInputDialog implements OnClickListener {

    Context context;
    Dialog dialog;
    TextView titleView;
    TextView negativeButton;
    TextView positiveButton;
    EditText editText;
    InputConfirmListener listener;

    public interface InputConfirmListener {
        public void onConfirm(String content);

        public void onCancel();
    }

    public IdCardInputDialog(Context context) {
        this.context = context;
        dialog = createDialog();
    }

    @SuppressLint("InflateParams")
    public Dialog createDialog() {
        View contentView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.idcard_num_input_dialog, null);
        titleView = (TextView)contentView.findViewById(AppResources.ViewIds.title);
		editText = (EditText)contentView.findViewById(AppResources.ViewIds.edit);
		// Only the displayed text is transformed; getText, read in onClick, still returns what was
		// typed.
		editText.setTransformationMethod(new MaskTransformation());
        negativeButton = (TextView)contentView.findViewById(AppResources.ViewIds.negative_btn);
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView)contentView.findViewById(AppResources.ViewIds.positive_btn);
        positiveButton.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        return builder.create();
    }

    /**
     * A null or empty argument leaves the current title or hint unchanged.
     */
    public IdCardInputDialog setTitleAndHint(String title, String hint) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        return this;
    }

    /**
     * Title and hint behave as in setTitleAndHint; a null or empty button label hides that button
     * instead of setting its text.
     */
    public IdCardInputDialog configure(String title, String hint, String negative, String positive) {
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

    public IdCardInputDialog setListener(InputConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Places the cursor after the last character; a null or empty text skips that step.
     */
    public void setText(String text) {
        editText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    /**
     * Gives callers direct access to the field beyond what setText offers.
     */
    public EditText getEditText() {
        return editText;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling onCancel, so the listener sees a closed dialog.
        if (v.getId() == AppResources.ViewIds.negative_btn) {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
        else if (v.getId() == AppResources.ViewIds.positive_btn) {
            // With a listener the dialog stays open until dismiss is called; without one, confirm
            // only closes it.
            if (listener != null) {
                String content = editText.getText().toString();
                listener.onConfirm(content);
            }
            else {
                dialog.dismiss();
            }
        }
    }
}
