/*
 * Shows a full-width dialog in which a broker bids on an order. It fills the order details from
 * the "order" argument, lets the broker type a price and a remark, pick an expiry from a popup
 * list, and confirm in a second dialog before the bid goes to the listener. buildView wires the
 * views and starts the pay-config request, whose callback object holds this fragment. payConfig,
 * unitFee and unitCount are fields filled outside buildView and read by the submit and fee paths.
 * Create the fragment through newInstance so the arguments hold the order before the view is
 * built.
 */
package com.dradetor.broker.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.AccountPayConfigRsp;
import com.dradetor.broker.widget.CommitOrderDialog;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;

public class RobOrderDialogFragment extends BaseDialogFragment implements TextWatcher,
        View.OnClickListener {

    /**
     * Multiplier in the reference-fee formula, also shown in the fee text next to the computed
     * amount.
     */
    int unitCount;
    /**
     * Per-unit fee factor; while it is null, updateReferenceFee clears the fee text instead of
     * computing it.
     */
    Double unitFee;
    TextView referenceFeeText;
    TextView distanceText;
    TextView goodsNameText;
    /**
     * Expiry choices from the hours string array; the popup lists them and the default takes index
     * 3, so the array needs at least four entries.
     */
    String[] hours;
    EditText priceInput;
    EditText remarkInput;
    /**
     * Created on first use in showExpirePopup and reused afterwards.
     */
    PopupWindow expirePopup;
    OfferConfirmListener confirmListener;
    private Order order;
    /**
     * Pay configuration for this order; submit is ignored while it is null, and its deposit and
     * balance figures decide the bond and balance tips.
     */
    AccountPayConfigRsp payConfig;
    TextView offerExpireText;



    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                     @Nullable Bundle savedInstanceState) {
        return buildView();
    }

    /**
     * Inflates the bid layout and fills it; it needs the "order" argument that newInstance sets,
     * and it reads fields of that order without null checks.
     */
    public View buildView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.rob_with_price_info, null);

        TitleBarView titleBarView = (TitleBarView) v.findViewById(R.id.common_titlebar);
        titleBarView.setOnBackClickListener(new RobOrderDismissListener(this));

        offerExpireText = (TextView)v.findViewById(R.id.spinner_offer_expire_text);
        priceInput = (EditText)v.findViewById(R.id.et_input_price);
        remarkInput = (EditText)v.findViewById(R.id.et_input_remark);
        remarkInput.addTextChangedListener(this);
        hours = context.getResources().getStringArray(R.array.hours);

        Button btnSubmit = (Button)v.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        offerExpireText.setOnClickListener(this);

        // The tag holds the chosen expiry text and onClick refuses to submit while it is null, so
        // this default lets the broker submit without opening the popup.
        offerExpireText.setTag(hours[3]);
        offerExpireText.setText(hours[3] + getString(R.string.expires_require));
        order = (Order)getArguments().getSerializable("order");

        distanceText = (TextView) v.findViewById(R.id.tv_distance);
        distanceText.setText(order.mileage);
        // An empty mileage string falls back to the no-distance text.
        if (distanceText.getText().length() == 0) {
            distanceText.setText(R.string.no_distance);
        }

        goodsNameText = (TextView)v.findViewById(R.id.tv_goods_name);
        // Volume shows volumeStr when present, otherwise the raw volume; e.g. goods "Steel",
        // weight "10", empty volumeStr and volume "5" give "Steel 10 5".
        goodsNameText.setText(order.goodsName + " " + order.weight + " " + (TextUtils.isEmpty(order.volumeStr) ? order.volume : order.volumeStr));
        referenceFeeText = (TextView)v.findViewById(R.id.tv_referenceServiceFee);
        priceInput.addTextChangedListener(new PriceTextWatcher(this));
        requestAccountPayConfig();
        // 车型
        TextView useCarType = (TextView) v.findViewById(R.id.use_car_type);
        useCarType.setText("");
        // Builds the car-type line from expectCarType plus a length, preferring expectCarLengthStr
        // over expectCarLength and adding a space only when both parts exist; e.g. type "Van" with
        // length "4.2" gives "Van 4.2", while the length alone gives "4.2".
        String str = "";
        if (!TextUtils.isEmpty(order.expectCarType)) {
            str += order.expectCarType;
        }
        if (!TextUtils.isEmpty(order.expectCarLengthStr)) {
            if (!TextUtils.isEmpty(str)) {
                str += " " + order.expectCarLengthStr;
            } else {
                str += order.expectCarLengthStr;
            }
        } else if (!TextUtils.isEmpty(order.expectCarLength)) {
            if (!TextUtils.isEmpty(str)) {
                str += " " + order.expectCarLength;
            } else {
                str += order.expectCarLength;
            }
        }
        if (!TextUtils.isEmpty(str)) {
            useCarType.append(str);
        }
        TextView useCarType2 = (TextView) v.findViewById(R.id.use_car_type2);
        // The second car-type label prefers userCarTypeDesc over useCarType, adds a leading space,
        // and stays unchanged when both are empty.
        if (!TextUtils.isEmpty(order.userCarTypeDesc)) {
            useCarType2.setText(" " + order.userCarTypeDesc);
        } else if (!TextUtils.isEmpty(order.useCarType)) {
            useCarType2.setText(" " + order.useCarType);
        }
        return v;
    }

    private void requestAccountPayConfig() {
        // 注册回调
        BrokerApi.getAccountPayConfig(context, order.orderId, new AccountPayConfigCallback(this, context, true));
    }

    /**
     * 更新参考服务费
     */
    final void updateReferenceFee() {
        // Empty or non-numeric input fails parseInt and clears the fee, as does a zero or negative
        // price.
        String priceStr = priceInput.getText().toString();
        int price = 0;
        try {
            price = Integer.parseInt(priceStr);
        } catch (NumberFormatException e) {
            referenceFeeText.setText("");
            return;
        }
        if (unitFee != null && price > 0) {
            // The fee is unitFee × unitCount × price, truncated to int; e.g. unitFee 0.01,
            // unitCount 2 and price 500 give 10.
            referenceFeeText.setText(getString(R.string.referenceServiceFee_content, String
                    .valueOf((int) (unitFee * unitCount * price)), unitCount));
        }
        else {
            referenceFeeText.setText("");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog takes the full display width from the metrics and fills the parent height.
        Dialog dialog = new Dialog(getActivity(), R.style.MyCustomTheme);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    protected void applyDialogStyle() {
        setStyle(STYLE_NORMAL, R.style.MyCustomTheme);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public RobOrderDialogFragment setOnConfirmListener(OfferConfirmListener li) {
        this.confirmListener = li;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit stays silent until the pay config has arrived.
                if(payConfig == null){
                    return;
                }
                String price = priceInput.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    ToastHelper.makeText(context, R.string.input_price_tip, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // Without a confirm listener the submit button only closes the dialog.
                if (confirmListener != null) {
                    try {
                        // Only checks that the price parses; the original string, not the parsed
                        // number, is what gets passed on.
                        Integer.parseInt(price);
                    } catch (NumberFormatException e) {
                        ToastHelper.makeText(context, R.string.price_error, Toast.LENGTH_SHORT)
                                .show();
                        break;
                    }
                    // One-slot array handed to OfferSelectListener together with the price string.
                    final int[] selected = new int[1];
                    if (offerExpireText.getTag() == null) {
                        ToastHelper.makeText(context, R.string.please_select_offer,
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String title = getString(R.string.rob_order_confirm_dialog_content,
                            String.format("%s - %s", order.simpleStartAddress, order.simpleEndAddress),
                            (TextUtils.isEmpty(order.expectCarLengthStr) ? order.expectCarLength : order.expectCarLengthStr) +
                                    " " + (TextUtils.isEmpty(order.userCarTypeDesc) ? order.useCarType :  order.userCarTypeDesc), price);
                    SpannableString builder = new SpannableString(title);
                    // Finds the price in the confirmation text by locating the fixed suffix and
                    // stepping back by the price length; the span then covers the price plus the
                    // following "元". E.g. with price "300" and the suffix at index 20, start is 17
                    // and end is 21.
                    int startIndex = title.toString().indexOf("元，是否确认报价？") - price.length();
                    int len = price.length() + startIndex + 1;
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_f75b47)), startIndex, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String hintTitle = getString(R.string.tip_hint);
                    String okText = getString(R.string.commit);
                    String cancelText = getString(R.string.cancel);
                    CommitOrderDialog mDialog = new CommitOrderDialog(context);
                    mDialog.setTexts(hintTitle,
                            builder, cancelText,
                            okText).setListener(new OfferSelectListener(this,selected,price));

                    if(payConfig!=null && payConfig.data!=null){
                        // The bond tip appears only when the order requires a deposit larger than
                        // the one the broker already holds. If deposit plus balance still falls
                        // short, the balance tip shows the gap; e.g. order deposit 500, broker
                        // deposit 100 and balance 200 give a shortfall of 200.
                        if(payConfig.data.orderDeposit>0 && payConfig.data.brokerDeposit<payConfig.data.orderDeposit){
                            mDialog.showBondTip(true, "注：本单应货主要求，需在您的钱包中冻结"+payConfig.data.orderDeposit+"元");
                            if(payConfig.data.brokerDeposit+payConfig.data.brokerBalance<payConfig.data.orderDeposit){
                                mDialog.showBalanceTip(true, payConfig.data.orderDeposit-(payConfig.data.brokerDeposit+payConfig.data.brokerBalance));
                            }else{
                                mDialog.showBalanceTip(false, 0);
                            }
                        }else{
                            mDialog.showBondTip(false, "");
                        }
                    }
                    mDialog.show();
                } else {
                    dismiss();
                }
                break;
            case R.id.spinner_offer_expire_text:
                showExpirePopup();
                break;
            default:
                break;
        }

    }

    private void showExpirePopup() {
        // The popup, its list and its adapter are built once. Tapping the root layout goes to
        // DismissPopupClickListener, and picking a row goes to OfferItemClickListener.
        if (expirePopup == null) {
            ViewGroup container = (ViewGroup)View
                    .inflate(context, R.layout.layout_rob_expire_spinner, null);
            expirePopup = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            View rootView = container.findViewById(R.id.root_layout);
            rootView.setOnClickListener(new DismissPopupClickListener(this));
            ListView listView = (ListView)container.findViewById(R.id.listView);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    R.layout.spinner_dropdown_item, hours);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OfferItemClickListener(this));
        }

        // Stops a repeated tap from showing the same popup twice.
        if (!expirePopup.isShowing()) {
            expirePopup.showAtLocation((View) getView().findViewById(R.id.rob_root), Gravity.CENTER, 0, 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caps the remark at 20 characters. The delete fires this watcher again, but the length is
        // then 20, so it does not recurse further.
        if (s.length() > 20) {
            Toast.makeText(context, R.string.hint_robWithPriceInfo_remark, Toast.LENGTH_SHORT)
                    .show();
            s.delete(20, s.length());
        }
    }

    /**
     * Stores the order as a serializable argument under "order", the key buildView reads back.
     */
    public static RobOrderDialogFragment newInstance(Order order){
        RobOrderDialogFragment dialogFragment = new RobOrderDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Offer 确认回调
     */
    public interface OfferConfirmListener {
        void onConfirm(String expire, int expirePosition, String price);
    }


}
