/*
 * Lets the user send an amount to one recipient whose name, phone and id arrive as intent extras
 * written by startTransfer. The amount field is rewritten as it is typed to keep at most two
 * decimals and no stray leading zero, and the confirm button is enabled only while the amount
 * parses to a positive number. A confirm click sends the transfer with the note through
 * ApiRequests. A RESULT_OK coming back to onActivityResult is handed on to the caller before this
 * screen closes.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.view.TitleBarView;

public class TransferActivity extends BaseActivity implements TextWatcher {

    /**
     * Intent keys shared by startTransfer, which writes them, and loadExtras, which reads them;
     * changing one side alone leaves the fields null.
     */
    private static final String EXTRA_USER_ID = "userID";
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_NAME = "name";

    private EditText moneyInput;
    private EditText reasonInput;
    private TextView nameView;
    private TextView phoneView;
    private Button confirmButton;

    private String userId;
    String name;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_transfer);

        TitleBarView titleBar = (TitleBarView) findViewById(AppResources.ViewIds.common_titlebar);
        titleBar.setTitle(getString(AppResources.StringIds.title_activity_transfer));
        titleBar.setOnBackClickListener(new TransferCloseListener(this));

        // bindViews must run first, because setupListeners and loadExtras dereference the view
        // fields it assigns.
        bindViews();
        setupListeners();
        loadExtras();
    }


    private void loadExtras() {
        Intent intent = getIntent();
        name = intent.getStringExtra(EXTRA_NAME);
        phone = intent.getStringExtra(EXTRA_PHONE);
        userId = intent.getStringExtra(EXTRA_USER_ID);

        nameView.setText(name);
        phoneView.setText(phone);
    }


    private void setupListeners() {
        moneyInput.addTextChangedListener(this);
        confirmButton.setOnClickListener(this);
        // Starts disabled because the amount field is empty; afterTextChanged is the only place
        // that enables it.
        confirmButton.setEnabled(false);
    }


    private void bindViews() {
        moneyInput = (EditText) findViewById(AppResources.ViewIds.et_money);
        reasonInput = (EditText) findViewById(AppResources.ViewIds.et_reason);
        nameView = (TextView) findViewById(AppResources.ViewIds.tv_name);
        phoneView = (TextView) findViewById(AppResources.ViewIds.tv_number);
        confirmButton = (Button) findViewById(AppResources.ViewIds.btn_ok);
    }


    @Override
    public void onClick(View v) {
        // Text that is not a number throws and is caught below, so nothing is sent; an amount of 0
        // or less is dropped silently too.
        final String note = reasonInput.getText().toString();
        try {
            final double amount = Double.parseDouble(moneyInput.getText().toString());
            if (amount > 0) {
                ApiRequests.transfer(this, userId, phone, amount, note, new TransferOrderCallback(this, context, true, amount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves this screen open.
        if (Activity.RESULT_OK == resultCode) {
            setResult(resultCode);
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable editable) {
        // Keeps at most two decimal places: for "12.345" the point is at index 2, and 6 - 1 - 2 =
        // 3 digits follow, so the text is cut to subSequence(0, 5) = "12.34" and the cursor is
        // moved to the end.
        if (editable.toString().contains(".")) {
            if (editable.length() - 1 - editable.toString().indexOf(".") > 2) {
                CharSequence truncated = editable.toString()
                        .subSequence(0,
                                editable.toString().indexOf(".") + 3);
                // setText fires this watcher again with the shortened text.
                moneyInput.setText(truncated);
                moneyInput.setSelection(moneyInput.getText().length());
            }
        }
        // A lone "." becomes "0." with the cursor after the point.
        if (editable.toString().trim().substring(0).equals(".")) {
            moneyInput.setText("0" + editable);
            moneyInput.setSelection(2);
        }
        // A leading zero may only be followed by a point: "05" is reset to "0", while "0.5"
        // passes.
        if (editable.toString().startsWith("0")
                && editable.toString().trim().length() > 1) {
            if (!editable.toString().substring(1, 2).equals(".")) {
                moneyInput.setText(editable.subSequence(0, 1));
                moneyInput.setSelection(1);
                // Returning skips the button update here; the setText above has already run this
                // method again for "0", which leaves the button disabled.
                return;
            }
        }

        confirmButton.setEnabled(!moneyInput.getText().toString().isEmpty() && isAmountValid());
    }


    /**
     * Reads the field's current text rather than the Editable, so it sees any rewrite made above;
     * "0." parses to 0 and is rejected, and unparsable text returns false.
     */
    private boolean isAmountValid() {
        boolean result = false;
        try {
            final double amount = Double.parseDouble(moneyInput.getText().toString());
            if (amount > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 转账发起入口
     */
    public static final void startTransfer(Activity form, String name, String phone, String userId, int requestCode) {
        Intent intent = new Intent(form, TransferActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_USER_ID, userId);
        // Started for a result, so the RESULT_OK set in onActivityResult reaches the caller under
        // requestCode.
        form.startActivityForResult(intent, requestCode);
    }


    /**
     * Same as the Activity overload, but the fragment must be attached because getActivity()
     * supplies the context, and the result is delivered to the fragment.
     */
    public static final void startTransfer(Fragment form, String name, String phone, String userId, int requestCode) {
        Intent intent = new Intent(form.getActivity(), TransferActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_USER_ID, userId);
        form.startActivityForResult(intent, requestCode);
    }
}
