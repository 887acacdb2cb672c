/*
 * Changes the user's password. Three fields hold the old password and the new one twice, and a
 * checkbox switches all three between masked and visible. Either the confirm button or the
 * keyboard's Go action on the new-password field runs submitPasswordChange. That method checks
 * each field with FormValidator, requires both new entries to match, and only then calls
 * BrokerApi.changePassword with AlterPwdCallback.
 */
package com.dradetor.broker.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.FormValidator;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.ToastHelper;

/**
 * 修改密码
 * 
 */
public class AlterPwdActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private DeletableEditText oldPasswordEdit;
    private DeletableEditText newPasswordEdit;
    private DeletableEditText newPasswordAgainEdit;

    private CheckBox showPasswordCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        oldPasswordEdit = (DeletableEditText) findViewById(R.id.old_password);
        newPasswordEdit = (DeletableEditText) findViewById(R.id.new_password);
        newPasswordAgainEdit = (DeletableEditText) findViewById(R.id.new_password_again);
        showPasswordCheck = (CheckBox) findViewById(R.id.ck_vis_password);
        // The checkbox, back and finish views are registered directly and bindClicks covers the
        // confirm button; btn_finish has no case in onClick, so its clicks fall to default.
        showPasswordCheck.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        // Only newPasswordEdit listens for editor actions; the repeat field cannot submit from the
        // keyboard.
        newPasswordEdit.setOnEditorActionListener(this);
        bindClicks(R.id.btn_tv_confirm);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ck_vis_password:
                // The checkbox state is read after the click has toggled it, so checked means
                // show. Each setInputType call is followed by moving the cursor to the end of that
                // field's text.
                if (showPasswordCheck.isChecked()) {
                    //1 看得见密码
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    oldPasswordEdit.setSelection(oldPasswordEdit.getTextLength());
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordEdit.setSelection(newPasswordEdit.getTextLength());
                    newPasswordAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordAgainEdit.setSelection(newPasswordAgainEdit.getTextLength());

                } else {
                    //2 隐藏密码
                    oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPasswordEdit.setSelection(oldPasswordEdit.getTextLength());
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPasswordEdit.setSelection(newPasswordEdit.getTextLength());
                    newPasswordAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPasswordAgainEdit.setSelection(newPasswordAgainEdit.getTextLength());
                }
                break;
            case R.id.btn_tv_confirm:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    private void submitPasswordChange() {
        // The && chain stops at the first failing check, so later fields are not validated once
        // one fails. The repeat entry must pass the same new-password rule before the two entries
        // are compared.
        if (FormValidator.checkOldPassword(context, oldPasswordEdit.getText().toString())
                && FormValidator.checkNewPassword(context, newPasswordEdit.getText().toString())
                && FormValidator.checkNewPassword(context, newPasswordAgainEdit.getText().toString())) {

            if (!newPasswordEdit.getText().toString().equals(newPasswordAgainEdit.getText().toString())) {
                ToastHelper.makeText(context, R.string.pass_word_not_same, 0).show();
                return;
            }
            BrokerApi.changePassword(
                    context,
                    oldPasswordEdit.getText().toString(),
                    newPasswordEdit.getText().toString(),
                    new AlterPwdCallback(this, context, true));

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits only for IME_ACTION_GO with a non-null key event whose action is ACTION_UP; a
        // null event does nothing. Returning false leaves the action unconsumed for default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (event != null) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    submitPasswordChange();
                }
            }
        }
        return false;
    }
}
