/*
 * Finds a driver by phone number: the number typed in phoneInput is checked by FormValidator and
 * then looked up with BrokerApi.getMobileDriver, which reports to SearchCarVerifyCallback along
 * with the phone. The two static starters decide the mode through intent extras, either a plain
 * search or assigning an order to the driver found, with a reassign flag and the order id. When a
 * follow-up screen returns RESULT_OK for request code 234 or 235, this activity sets RESULT_OK and
 * finishes, so the success reaches the fragment that opened it.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.FormValidator;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.TitleBarView;

public class SearchCarActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String isReassignKey = "is_reassign";
    private static final String assignDriverKey = "assign_driver";
    private static final int assignRequestCode = 234;
    private static final int reassignRequestCode = 235;
    DeletableEditText phoneInput;
    /**
     * Read from the is_reassign extra; false when the extra is absent.
     */
    boolean reassign;
    String orderId;
    boolean assignDriver; // 是否可以给司机指派运单
    TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setOnBackClickListener(new SearchCarBackListener(this));
        phoneInput = (DeletableEditText) findViewById(R.id.edit_phone);
        phoneInput.setOnEditorActionListener(this);

        bindClicks(new int[] {R.id.btn_next});

        assignDriver = getIntent().getBooleanExtra(assignDriverKey, false);
        reassign = getIntent().getBooleanExtra(isReassignKey, false);
        // Null when started through startSearchCar, which puts no order id.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // The button and the Go action on the phone field both run the same search.
                searchCarByPhone(phoneInput.getText());
                break;

            default:
                break;
        }
    }

    private void searchCarByPhone(String phone) {
        // The lookup is sent only when the number passes validation.
        if (FormValidator.checkPhone(context, phone)) {
            BrokerApi.getMobileDriver(context, phone, new SearchCarVerifyCallback(this, context, true, phone));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result or request code leaves this screen open so the user can search again.
        if (resultCode == RESULT_OK) {
            if (requestCode == assignRequestCode) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == reassignRequestCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Searches on the Go action only on key-up; a null event does nothing, and false keeps
            // the editor's default handling.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                searchCarByPhone(phoneInput.getText());
            }
        }
        return false;
    }

    /**
     * 根据手机号搜索车辆
     */
    public static void startSearchCar(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SearchCarActivity.class);
        // Plain search mode: assign_driver is false and no order id or reassign flag is put.
        intent.putExtra(assignDriverKey, false);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据手机号搜索车辆, 找到司机给司机指派
     */
    public static void startAssignDriver(Fragment fragment, boolean isReassign, String orderId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SearchCarActivity.class);
        intent.putExtra(isReassignKey, isReassign);
        intent.putExtra(assignDriverKey, true);
        // The order id goes under the same "orderId" key that onCreate reads.
        intent.putExtra("orderId", orderId);
        fragment.startActivityForResult(intent, requestCode);
    }
}
