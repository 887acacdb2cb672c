/*
 * Order confirmation dialog built from the commit_order_dialog layout inside an AlertDialog. It
 * can show a deposit tip, an insufficient-balance tip, a hint line and a never-show checkbox.
 * Callers create it with a Context, fill it through the chained setters and show helpers, then
 * call show; each of these writes straight into the views that createDialog looked up. The
 * instance handles all clicks itself: the two buttons close the dialog and then call
 * OrderDialogListener, and the balance tip closes it and may open DepositRechargeActivity with the
 * stored balance.
 */
package com.dradetor.broker.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.activity.DepositRechargeActivity;

/**
 * 确认提交订单的对话框
 * 包含保证金提示、余额不足提示和不再显示选项
 *
 */
public class CommitOrderDialog implements View.OnClickListener {

    TextView title;
    TextView content;
    View neverShowView;
    CheckBox neverShowCheckBox;
    TextView hintView;

    TextView negativeButton;
    TextView positiveButton;

    String message;

    TextView bondTipView;
    RelativeLayout balanceTipLayout;
    /**
     * Set by showBalanceTip and read when the balance tip is tapped; only values above 0 open the
     * recharge screen.
     */
    public double balance;

    Context context;
    OrderDialogListener listener;

    Dialog dialog;

    /**
     * Leaves context, views and dialog null; the other methods need an instance made with the
     * Context constructor.
     */
    public CommitOrderDialog() {
    }

    public CommitOrderDialog(Context context) {
        this.context = context;
        dialog = createDialog();
    }

    /**
     * Assigns the view fields as a side effect but does not store the dialog it returns; the
     * Context constructor does that.
     */
    public Dialog createDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.commit_order_dialog, null);
        title = (TextView) contentView.findViewById(R.id.title);
        content = (TextView) contentView.findViewById(R.id.content);
        neverShowView = contentView.findViewById(R.id.never_show);
        // The whole never_show row is clickable, and onClick toggles the checkbox when it is
        // tapped.
        neverShowView.setOnClickListener(this);
        neverShowCheckBox = (CheckBox) contentView.findViewById(R.id.never_show_check_box);
        hintView = (TextView) contentView.findViewById(R.id.hint);

        negativeButton = (TextView) contentView.findViewById(R.id.negative_btn);
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView) contentView.findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(this);

        bondTipView = (TextView) contentView.findViewById(R.id.tv_tip_order_needs_bzj);
        balanceTipLayout = (RelativeLayout) contentView.findViewById(R.id.tv_tip_order_balance_not_enough);
        balanceTipLayout.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        Dialog dialog = builder.create();
        // A fully transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return dialog;
    }

    public void showBondTip(boolean show, String bondFee) {
        if (show) {
            bondTipView.setVisibility(View.VISIBLE);
            // An empty fee keeps the text the layout already has.
            if (!TextUtils.isEmpty(bondFee))
                bondTipView.setText(bondFee);
        } else {
            bondTipView.setVisibility(View.GONE);
        }
    }

    public void showBalanceTip(boolean show, double balance) {
        if (show) {
            balanceTipLayout.setVisibility(View.VISIBLE);
            // Showing the tip disables and greys the confirm button; calling with false hides the
            // tip but leaves the button as it is.
            positiveButton.setEnabled(false);
            positiveButton.setBackgroundResource(R.drawable.bg_grey_de_2dp_corner);
        } else {
            balanceTipLayout.setVisibility(View.GONE);
        }
        // Stored whether or not the tip is shown.
        this.balance = balance;
    }

    public CommitOrderDialog setTexts(String title, CharSequence message, String negative, String positive) {
        // An empty title keeps the layout's title, while the message is always written, even when
        // it is null or empty.
        if (!TextUtils.isEmpty(title))
            this.title.setText(title);
        this.content.setText(message);
        // An empty label hides that button, and a later call with a label sets its text without
        // making it visible again.
        if (TextUtils.isEmpty(negative))
            negativeButton.setVisibility(View.GONE);
        else
            this.negativeButton.setText(negative);
        if (TextUtils.isEmpty(positive))
            this.positiveButton.setVisibility(View.GONE);
        else
            this.positiveButton.setText(positive);
        return this;
    }

    public CommitOrderDialog setContent(String message) {
        if (!TextUtils.isEmpty(message))
            this.content.setText(message);
        return this;
    }

    public CommitOrderDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommitOrderDialog setListener(OrderDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void showNeverShowOption() {
        neverShowView.setVisibility(View.VISIBLE);
    }

    public boolean isNeverShowChecked() {
        return neverShowCheckBox.isChecked();
    }

    public CommitOrderDialog setHint(String hint) {
        // An empty hint changes nothing; this method never hides a hint that is already shown.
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
        // Each button dismisses before calling the listener, so the listener runs with the dialog
        // already closed; with no listener set, a tap only closes it.
        if (v.getId() == R.id.never_show) {
            neverShowCheckBox.setChecked(!neverShowCheckBox.isChecked());
        } else if (v.getId() == R.id.negative_btn) {
            dialog.dismiss();
            if (listener != null)
                listener.onNegative();
        } else if (v.getId() == R.id.positive_btn) {
            dialog.dismiss();
            if (listener != null)
                listener.onPositive();
        } else if (v.getId() == R.id.tv_tip_order_balance_not_enough) {
            dialog.dismiss();
            // With balance at 0, its default, the tap only closes the dialog.
            if (balance > 0.0d)
                DepositRechargeActivity.start(context, balance, false, false);
        }
    }

    public interface OrderDialogListener {

        public void onPositive();

        public void onNegative();
    }

    /**
     * Base class with an empty onNegative, so callers implement only onPositive;
     * NegativeOrderCallback does the same for onPositive.
     */
    public abstract static class PositiveOrderCallback implements OrderDialogListener {

        @Override
        public void onNegative() {

        }
    }

    public abstract static class NegativeOrderCallback implements OrderDialogListener {

        @Override
        public void onPositive() {

        }
    }
}
