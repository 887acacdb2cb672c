/*
 * Shows a message dialog with a title, an optional hint and up to two buttons, and reports which
 * button was tapped. The constructor builds the views. configure, setMessage, setHint,
 * setCancelable and setListener each return this, so they can be chained before show. Either
 * button closes the dialog and then calls the matching ResultListener method.
 * PositiveResultListener and NegativeResultListener let a caller implement just one of these.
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
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class ResultDialog implements OnClickListener {

    Context context;
    Dialog dialog;
    TextView titleView;
    TextView contentView;
    TextView hintView;
    TextView negativeButton;
    TextView positiveButton;
    ResultListener listener;
    String extra;

    public interface ResultListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }

    /**
     * Makes a negative tap a no-op, so only onPositiveClick must be written.
     */
    public static abstract class PositiveResultListener implements ResultListener {

        @Override
        public void onNegativeClick() {
        }

        @Override
        public abstract void onPositiveClick();
    }

    /**
     * Makes a positive tap a no-op, so only onNegativeClick must be written.
     */
    public static abstract class NegativeResultListener implements ResultListener {

        @Override
        public void onPositiveClick() {
        }

        @Override
        public abstract void onNegativeClick();
    }

    public ResultDialog(Context context) {
        this.context = context;
        dialog = createDialog();
    }

    @SuppressLint("InflateParams")
    public Dialog createDialog() {
        View v = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.login_reg_result_dialog, null);
        titleView = (TextView)v.findViewById(AppResources.ViewIds.title);
        contentView = (TextView)v.findViewById(AppResources.ViewIds.content);
        hintView = (TextView)v.findViewById(AppResources.ViewIds.hint);
        negativeButton = (TextView)v.findViewById(AppResources.ViewIds.negative_btn);
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView)v.findViewById(AppResources.ViewIds.positive_btn);
        positiveButton.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        return builder.create();
    }

    /**
     * Unlike the title, the message is always set, so a null or empty one clears it; an empty
     * button label hides that button.
     */
    public ResultDialog configure(String title, String message, String negative, String positive) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        contentView.setText(message);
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

    /**
     * A null or empty message leaves the current one, unlike configure.
     */
    public ResultDialog setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        return this;
    }

    /**
     * With false, the back key no longer closes the dialog.
     */
    public ResultDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ResultDialog setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only this method makes the hint view visible; an empty hint leaves it as it was.
     */
    public ResultDialog setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the listener runs with the dialog already closed.
        if (v.getId() == AppResources.ViewIds.negative_btn) {
            dialog.dismiss();
            if (listener != null) {
                listener.onNegativeClick();
            }
        }
        else if (v.getId() == AppResources.ViewIds.positive_btn) {
            dialog.dismiss();
            if (listener != null) {
                listener.onPositiveClick();
            }
        }
    }
}
