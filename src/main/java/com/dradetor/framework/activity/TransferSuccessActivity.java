/*
 * Shows one deal's details in one of two modes chosen by the "type" extra. The startSuccess
 * overload taking a DealDetail opens TYPE_DETAIL, which fills the fields at once from that deal
 * and keeps the back button. The overload taking a pay order id opens TYPE_PAY_RESULT, which hides
 * back, shows a finish button and asks ApiRequests.getOrderById for the order with a
 * TransferSuccessCallback. Both buttons route to onClick, which closes the screen.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.bean.DealDetail;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.TitleBarView;

public class TransferSuccessActivity extends BaseActivity {

    /**
     * Values of the "type" extra, written by the startSuccess overloads and read in onCreate.
     */
    protected static final int TYPE_DETAIL = 1;
    protected static final int TYPE_PAY_RESULT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_transfer_success);
        TitleBarView titleBar = ((TitleBarView) findViewById(AppResources.ViewIds.common_titlebar));
        titleBar.setTitle(getString(AppResources.StringIds.title_activity_transfer_success));


        // A missing type reads as 0 and matches neither branch, so the layout shows with no data
        // and no button listener.
        int type = getIntent().getIntExtra("type",0);
        if (type == TYPE_DETAIL){
            titleBar.setOnBackClickListener(this);
            showDetail((DealDetail) getIntent().getSerializableExtra("DealDetail"));
        }else if (type == TYPE_PAY_RESULT) {
            titleBar.setBackVisiable(false);
            titleBar.setOKVisiable(true);
            titleBar.setOKViewText(getString(AppResources.StringIds.finish));
            titleBar.setOnOKClickListener(this);
            queryPayOrder();
        }
    }

    void queryPayOrder(){
        String payOrderID = getIntent().getStringExtra("payOrderID");
       ApiRequests.getOrderById(context,payOrderID, new TransferSuccessCallback(this, context,true));
    }

    final void showErrorDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(getString(AppResources.StringIds.tip_hint), getString(AppResources.StringIds.pay_success_net_error), getString(AppResources.StringIds.cancel), getString(AppResources.StringIds.confirm));
        // The back key and outside touches cannot dismiss it; the user must pick one of the two
        // buttons handled by TransferSuccessDialogListener.
        dialog.setCancelable(false);
        dialog.setListener(new TransferSuccessDialogListener(this));
        dialog.show();
    }

    /**
     * deal must be non-null, since its cashStr is read on the first line.
     */
    void showDetail(DealDetail deal) {
        TextView cashView = (TextView) findViewById(AppResources.ViewIds.tv_cash);
        cashView.setText(deal.cashStr);
        // The user id is made a String with +"" to compare with fromCustomerId: if user 42 is the
        // sender ("42"), the recipient's name and phone are shown, otherwise the sender's; a null
        // fromCustomerId also shows the sender.
        if((FrameworkApp.getInstance().sessionManager.getUserId(context)+"").equals(deal.fromCustomerId)){
            TextView accountName = (TextView) findViewById(AppResources.ViewIds.tv_name);
            accountName.setText(deal.toAccountName);
            TextView accountPhone = (TextView) findViewById(AppResources.ViewIds.tv_phone);
            accountPhone.setText(deal.toAccountMobile);
        }else{
            TextView accountFrom = (TextView) findViewById(AppResources.ViewIds.tv_name);
            accountFrom.setText(deal.fromAccountName);
            TextView accountFromPhone = (TextView) findViewById(AppResources.ViewIds.tv_phone);
            accountFromPhone.setText(deal.fromAccountMobile);
        }

        TextView reason = (TextView) findViewById(AppResources.ViewIds.tv_reason);
        // Order type "102" shows the free-text remark; any other type shows the type description,
        // " - " and the order id.
        if ("102".equals(deal.orderType)){
            reason.setText(deal.remark);
        }else {
            reason.setText(deal.orderTypeDesc + " - " + deal.orderId);
        }
        TextView detailView = (TextView) findViewById(AppResources.ViewIds.tv_detail);
        // Pay types "1", "3", "4" and "5" map to the card_pay, wx_pay, ali_pay and balance_pay
        // strings plus a three-space gap; any other type keeps the layout's own text, and the
        // amount is appended after it.
        if ("1".equals(deal.payType)) {
            detailView.setText(AppResources.StringIds.card_pay);
            detailView.append("   ");
        }else if ("3".equals(deal.payType)){
            detailView.setText(AppResources.StringIds.wx_pay);
            detailView.append("   ");
        }else if ("4".equals(deal.payType)){
            detailView.setText(AppResources.StringIds.ali_pay);
            detailView.append("   ");
        }else if ("5".equals(deal.payType)){
            detailView.setText(AppResources.StringIds.balance_pay);
            detailView.append("   ");
        }
        if (deal.cashStr != null) detailView.append(deal.cashStr);
        TextView timeView = (TextView) findViewById(AppResources.ViewIds.tv_time);
        // Creation and completion times are both shown to the minute.
        timeView.setText(DateUtils.formatDateMinute(deal.createTime));
        TextView dealTimeView = (TextView) findViewById(AppResources.ViewIds.tv_deal_time);
        dealTimeView.setText(DateUtils.formatDateMinute(deal.successTime));
    }

    public static final void startSuccess(Activity form, DealDetail deal, int requestCode) {
        Intent intent = new Intent(form, TransferSuccessActivity.class);
        intent.putExtra("type", TYPE_DETAIL);
        intent.putExtra("DealDetail", deal);
        form.startActivityForResult(intent, requestCode);
    }

    public static final void startSuccess(Activity form, String  payOrderID, int requestCode) {
        Intent intent = new Intent(form, TransferSuccessActivity.class);
        intent.putExtra("type", TYPE_PAY_RESULT);
        intent.putExtra("payOrderID",payOrderID);
        form.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Serves both the back button in detail mode and the finish button in pay-result mode.
        finish();
    }
}
