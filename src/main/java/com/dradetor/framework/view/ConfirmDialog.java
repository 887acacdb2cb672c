package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

/**
 * Message dialog with a cancel button on the left and a confirm button on the right; both close
 * the dialog before reporting. An empty button text hides that button. The one exception is
 * setTexts with setActionCallback, whose callers name the confirming button first.
 */
public class ConfirmDialog implements OnClickListener {

    Context context;
    Dialog dialog;
    TextView titleView;
    TextView contentView;
    CheckBox checkBox;
    TextView negativeButton;
    TextView positiveButton;
    ActionCallback callback;
    /** the callback came through setActionCallback */
    boolean actionCallback;
    /** setTexts was given a first label */
    boolean confirmFirst;
    /**
     * Gets the same confirm or cancel decision as callback. The two are set on their own, and both
     * are called when both are set.
     */
    DialogButtonClickedCallback buttonCallback;

    /**
     * The two buttons: onCancel is the left one, onConfirm the right one. Callbacks written
     * against the older left/right names override onLeftClick/onRightClick instead.
     */
    public interface ActionCallback {
        /**
         * The defaults forward to the left/right names, so overriding either pair works. A
         * callback that overrides neither does nothing.
         */
        public default void onConfirm() {
            onRightClick();
        }

        public default void onCancel() {
            onLeftClick();
        }

        public default void onLeftClick() {
        }

        public default void onRightClick() {
        }
    }

    /**
     * Base for callers that only care about some of the buttons.
     */
    public static abstract class SimpleActionCallback implements ActionCallback {
    }

    /**
     * Base for callers that only care about the confirm button.
     */
    public static abstract class ActionAdapter implements ActionCallback {
        /**
         * Cancel does nothing, and onConfirm has to be implemented, so onLeftClick and
         * onRightClick are never reached.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public abstract void onConfirm();
    }

    /**
     * Button callback carrying a Bundle; this dialog always passes null.
     */
    public interface DialogButtonClickedCallback {
        public void onConfirmClicked(Bundle data);

        public void onCancelClicked(Bundle data);
    }

    public ConfirmDialog(Context context) {
        this.context = context;
        // The views are found here, so every setter can be called before show.
        dialog = createDialog();
    }

    @SuppressLint("InflateParams")
    public Dialog createDialog() {
        // Inflated with no parent, because the dialog supplies the window.
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_confirm, null);
        titleView = (TextView) v.findViewById(AppResources.ViewIds.title);
        contentView = (TextView) v.findViewById(AppResources.ViewIds.content);
        checkBox = (CheckBox) v.findViewById(AppResources.ViewIds.cb_no_more_tip);
        negativeButton = (TextView) v.findViewById(AppResources.ViewIds.negative_btn);
        // Both buttons go to onClick, which tells them apart by id.
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView) v.findViewById(AppResources.ViewIds.positive_btn);
        positiveButton.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        return builder.create();
    }

    /**
     * An empty title hides the title view; the message is set even when empty.
     */
    public ConfirmDialog setContent(String title, String message, String negative, String positive) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        contentView.setText(message);
        setButton(negativeButton, negative);
        setButton(positiveButton, positive);
        // Clears the setTexts swap, so setContent and its aliases always mean left cancels and
        // right confirms.
        confirmFirst = false;
        return this;
    }

    private void setButton(TextView button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The labels of the left and the right button. With setActionCallback the left one (first)
     * confirms, as in the contact dialogs (invite a driver or an owner; delete or cancel); a lone
     * right label confirms either way.
     */
    public ConfirmDialog setTexts(String title, String message, String first, String second) {
        setContent(title, message, first, second);
        // Only a non-empty first label swaps the roles, and only with setActionCallback.
        // setTexts(t, m, "Delete", "Cancel") makes "Delete" confirm; with a lone right label, the
        // right button confirms as usual.
        confirmFirst = !TextUtils.isEmpty(first);
        return this;
    }

    public ConfirmDialog configure(String title, String message, String negative, String positive) {
        return setContent(title, message, negative, positive);
    }

    public ConfirmDialog setup(String title, String message, String negative, String positive) {
        return setContent(title, message, negative, positive);
    }

    public ConfirmDialog init(String title, String message, String negative, String positive) {
        return setContent(title, message, negative, positive);
    }

    public ConfirmDialog setMessage(String message) {
        contentView.setText(message);
        return this;
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setActionCallback(ActionCallback callback) {
        this.callback = callback;
        // Marks the callback for the setTexts swap. setCallback and its aliases clear the mark.
        actionCallback = true;
        return this;
    }

    public ConfirmDialog setCallback(ActionCallback callback) {
        this.callback = callback;
        actionCallback = false;
        return this;
    }

    public ConfirmDialog setListener(ActionCallback callback) {
        return setCallback(callback);
    }

    public ConfirmDialog setOnButtonClickListener(ActionCallback callback) {
        return setCallback(callback);
    }

    public ConfirmDialog setOnConfirmListener(ActionCallback callback) {
        return setCallback(callback);
    }

    public ConfirmDialog setCallback(DialogButtonClickedCallback callback) {
        // Kept apart from callback; setting one leaves the other in place.
        this.buttonCallback = callback;
        return this;
    }

    /**
     * The "don't remind me again" box; false while it is hidden.
     */
    public boolean isCheckboxChecked() {
        // A hidden box counts as unchecked, even if it was ticked before it was hidden.
        return checkBox != null && checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    /**
     * Shows message with cancel and confirm buttons; only the confirm button is reported. The
     * anchor only has to belong to the window the dialog is shown over.
     */
    public void show(View anchor, String message, final SimpleConfirmDialog.ConfirmListener listener) {
        // setContent clears any earlier setTexts swap, so here the right button confirms.
        setContent(null, message, context.getString(AppResources.StringIds.cancel),
                context.getString(AppResources.StringIds.confirm));
        // Replaces any callback set before, and marks it as an action callback. Because the swap
        // is cleared, the left button still cancels.
        setActionCallback(new ActionAdapter() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Views other than the two buttons are ignored below.
        boolean left = v.getId() == AppResources.ViewIds.negative_btn;
        if (!left && v.getId() != AppResources.ViewIds.positive_btn) {
            return;
        }
        // Dismissed first, so a callback that shows the dialog again leaves it open.
        dialog.dismiss();
        // Left confirms only after setTexts with a first label plus setActionCallback; in every
        // other case right confirms and left cancels.
        if (left == (actionCallback && confirmFirst)) {
            if (callback != null) {
                callback.onConfirm();
            }
            if (buttonCallback != null) {
                buttonCallback.onConfirmClicked(null);
            }
        } else {
            if (callback != null) {
                callback.onCancel();
            }
            if (buttonCallback != null) {
                buttonCallback.onCancelClicked(null);
            }
        }
    }
}
