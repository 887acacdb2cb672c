/*
 * Shows a settlement preview for one order in a dialog, for either its freight fee or its receipt
 * fee, and lets the user confirm it. newInstance stores the serialized settlement in the
 * arguments, onCreate reads it back into settle, and onCreateView finds the views and calls
 * bindSettleData. bindSettleData tries the freight branch first, then the receipt branch, and
 * otherwise dismisses with a toast. Each detail line becomes an inflated row in contentLayout. The
 * confirm button sends the freight or receipt start request through BrokerApi. It uses the same
 * hasFright test as binding, so the request matches what was shown.
 */
package com.dradetor.broker.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.PrepareSettleRsp;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;

public class PrepareSettleFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Bundle key shared by newInstance and onCreate; both must use it for settle to be restored.
     */
    private static final String ARG_SETTLE = "param1";
    /**
     * Settle type passed to startOrder in the receipt branch of onClick.
     */
    private static final int SETTLE_TYPE_RECEIPT = 3;
    /**
     * Set in onCreate from the arguments; bindSettleData, onClick and sendReceiptSettle read it
     * without a null check, so the fragment has to be built through newInstance.
     */
    PrepareSettleRsp.PrepareSettle settle;
    private View rootLayout;
    private LinearLayout contentLayout;
    private TextView expressionText;
    private Button confirmButton;
    private ViewGroup finalMoneyLayout;
    private TextView orderIdText;
    private TextView defaultTipText;
    private TextView moneyText;
    /**
     * Button labels for status -1, 0, 1 and 2 at indexes 0 to 3; both arrays are reloaded from
     * resources on each bindSettleData call.
     */
    private String[] freightStatusTexts;
    private String[] receiptStatusTexts;

    public PrepareSettleFragment() {
    }

    public static PrepareSettleFragment newInstance(PrepareSettleRsp.PrepareSettle prepareSettle) {
        PrepareSettleFragment fragment = new PrepareSettleFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SETTLE, prepareSettle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the same theme that onCreateDialog passes to the Dialog it builds.
     */
    @Override
    protected void applyDialogStyle() {
        int style = STYLE_NORMAL;
        int theme = R.style.MyScaleDialogWindowAnim;
        setStyle(style, theme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.MyScaleDialogWindowAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            settle = (PrepareSettleRsp.PrepareSettle) getArguments().getSerializable(ARG_SETTLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the dialog container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_prepare_settle, null, false);
        TitleBarView titleBarView = (TitleBarView) view.findViewById(R.id.title_bar);

        titleBarView.setOnBackClickListener(new PrepareSettleDismissListener(this));

        rootLayout = view.findViewById(R.id.rl_root);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_prepareSettle_content);
        expressionText = (TextView) view.findViewById(R.id.tv_prepareSettle_expression);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm_settlement);
        finalMoneyLayout = (ViewGroup) view.findViewById(R.id.layout_final_money);

        orderIdText = (TextView) view.findViewById(R.id.order_id);
        defaultTipText = (TextView) view.findViewById(R.id.t1);
        moneyText = (TextView) view.findViewById(R.id.t2);

        // Binding runs before the view is returned; in the no-fee branch this means dismiss is
        // called while the view is still being created.
        bindSettleData();
        return view;
    }


    /**
     * Fills the dialog from settle. Returns true only when there is neither a freight nor a
     * receipt fee and the dialog was dismissed, and false after a normal bind. Freight is checked
     * before receipt, so when both exist the freight data and labels win.
     */
    final boolean bindSettleData() {
        freightStatusTexts = context.getResources().getStringArray(R.array.settle_status_res_fright);
        receiptStatusTexts = context.getResources().getStringArray(R.array.settle_status_res_receipt);
        defaultTipText.setText(getString(R.string.prepare_settle_defualt_string));
        confirmButton.setOnClickListener(this);
        if (settle.hasFright()) {
            confirmButton.setEnabled(settle.frightCouldSettle());
            expressionText.setText(settle.expression);
            addDetailItems(LayoutInflater.from(context), settle.items, contentLayout);
            // Maps status -1, 0, 1 and 2 to array indexes 0 to 3; any other status leaves the
            // button with its layout text.
            switch (settle.freightStatus) {
                case -1:
                    confirmButton.setText(freightStatusTexts[0]);
                    break;
                case 0:
                    confirmButton.setText(freightStatusTexts[1]);
                    break;
                case 1:
                    confirmButton.setText(freightStatusTexts[2]);
                    break;
                case 2:
                    confirmButton.setText(freightStatusTexts[3]);
                    break;
            }
        } else if (settle.hasRecepit()) {
            confirmButton.setEnabled(settle.recepitCouldSettle());
            expressionText.setText(settle.receiptExpression);
            addDetailItems(LayoutInflater.from(context), settle.receiptItems, contentLayout);
            switch (settle.receiptStatus) {
                case -1:
                    confirmButton.setText(receiptStatusTexts[0]);
                    break;
                case 0:
                    confirmButton.setText(receiptStatusTexts[1]);
                    break;
                case 1:
                    confirmButton.setText(receiptStatusTexts[2]);
                    break;
                case 2:
                    confirmButton.setText(receiptStatusTexts[3]);
                    break;
            }
        } else {
            Toast.makeText(context, R.string.no_fee_settle, Toast.LENGTH_SHORT).show();
            dismiss();
            // Returns before the order number and money are bound, since the dialog is closing.
            return true;
        }
        if (!TextUtils.isEmpty(settle.orderId)) {
            orderIdText.setText(context.getString(R.string.orderItem_order_number, settle.orderId));
        }
        // Normalizes settle.items only after the rows were built; addDetailItems already skipped a
        // null list, so this only affects later readers of the field.
        if (settle.items == null) {
            settle.items = new ArrayList<>();
        }


        String moneyStr = null;
        // The freight amount is used whenever it is non-null, otherwise the receipt amount,
        // regardless of which branch was bound above.
        if (settle.realMoney != null) {
            moneyStr = context.getResources().getString(R.string.yuan, settle.realMoney + "");
        } else {
            moneyStr = context.getResources().getString(R.string.yuan, settle.receiptRealMoney + "");
        }

        SpannableString spannableString = new SpannableString(moneyStr);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.red_f75b47));
        // Colours everything except the last two characters; for a seven-character money string,
        // characters 0 to 4 turn red and the last two keep the default style.
        spannableString.setSpan(foregroundColorSpan2, 0, moneyStr.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Enlarges the same range to 18dp, so the leading part stands out from the last two
        // characters.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dip2px(context, 18));
        spannableString.setSpan(absoluteSizeSpan, 0, moneyStr.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        moneyText.setText(spannableString);


        return false;
    }




    /**
     * Replaces all rows in contentLayout with one row per detail; a null list or container leaves
     * the current rows untouched. Each row relies on item_prepare_settle having a first child
     * group that holds the name, value and remark views at positions 0, 1 and 2.
     */
    private void addDetailItems(final LayoutInflater inflater, ArrayList<PrepareSettleRsp.Detail> list, LinearLayout contentLayout) {

        if (list != null && contentLayout != null) {
            contentLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                PrepareSettleRsp.Detail subItem = list.get(i);
                // A fresh row is inflated without a parent for each detail and attached to
                // contentLayout at the end of the loop.
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_prepare_settle, null);
                layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                ViewGroup layout1 = (ViewGroup) layout.getChildAt(0);
                TextView nameText = (TextView) layout1.getChildAt(0);
                TextView valueText = (TextView) layout1.getChildAt(1);
                nameText.setText(subItem.name + "：");
                valueText.setText(getString(R.string.yuan, subItem.value));
                // Only the detail whose name equals this fixed label gets the trailing icon and a
                // click handler on its value text.
                if (subItem.name.equals("账期手续费")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_prepare_settle_remark);
                    // setCompoundDrawables needs explicit bounds; here they are the drawable's
                    // minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    valueText.setCompoundDrawables(null, null, drawable, null);
                    valueText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 2));
                    valueText.setOnClickListener(new OpenBrokerageClickListener(this));

                }
                View remarkImgView = layout1.getChildAt(2);
                if (TextUtils.isEmpty(subItem.remark)) {
                    remarkImgView.setVisibility(View.GONE);
                } else {
                    remarkImgView.setVisibility(View.VISIBLE);
                }
                // The remark travels in the view tag so the shared RemarkToastListener can read it
                // on click; the view is hidden when the remark is empty.
                remarkImgView.setTag(subItem.remark);
                remarkImgView.setOnClickListener(new RemarkToastListener());

                contentLayout.addView(layout);
            }
            // Asks for a new layout pass once all rows have been added.
            contentLayout.requestLayout();
        }
    }

    /**
     * Shows the clicked view's tag as a short toast centred on screen.
     */
    private class RemarkToastListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String message = v.getTag().toString();
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);//居中
            toast.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_settlement: {
                // Freight goes straight to startOrder. Receipt applies with settle type 3, and a
                // null settle at this point would crash.
                if (settle.hasFright()) {
                    BrokerApi.startOrder(context, settle.orderId, new SettleOrderCallback(this, context, true));
                } else {
                    BrokerApi.startOrder(context, settle.orderId, SETTLE_TYPE_RECEIPT, new SettleOrderRetryCallback(this, context, true));
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Requests the settlement state again for the receipt settlement of the same order.
     */
    final void sendReceiptSettle() {
        // The reply is handled by PrepareSettleRefreshCallback, which is given this fragment.
        BrokerApi.confirmOrder(context, settle.orderId, new PrepareSettleRefreshCallback(this, context, true));
    }

}
