/*
 * Collects the user's name, an optional QQ number and a start address, and sends them through
 * RegisterPresenter.updateProfile. Tapping the address row hides the keyboard and posts
 * CompleteInfoLayoutRunnable after a 300 ms delay. startAddressCode and startAddressDetail are
 * package-private and are not assigned by this class's own methods. A successful COMPLETE_INFO
 * response opens MainActivity and finishes this screen.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.order.RegisterPresenter;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.TitleBarView;

public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        DataListener {

    private EditText nameEdit;

    private EditText qqEdit;

    private RegisterPresenter completeInfoPresenter;
    
    LinearLayout startAddressLayout;
    TextView startAddressView;
    View startAddressIcon;

    /**
     * While this is null, submitInfo refuses to send.
     */
    String startAddressCode;

    String startAddressDetail;

    private Handler handler = new Handler();
    /**
     * Built with this activity and reused on every tap of the address row.
     */
    private Runnable addressRunnable = new CompleteInfoLayoutRunnable(this);

    private static final int REQUEST_CODE = 10054;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setOnBackClickListener(new CompleteInfoBackListener(this));

        nameEdit = (EditText) findViewById(R.id.register_add_name);
        qqEdit = (EditText) findViewById(R.id.qq_edit);

        startAddressLayout = (LinearLayout) findViewById(R.id.ll_start_address);
        startAddressView = (TextView) findViewById(R.id.tv_start_address);
        startAddressIcon = findViewById(R.id.iv_start);

        findViewById(R.id.ll_start_address).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);

        completeInfoPresenter = new RegisterPresenter(this);
        completeInfoPresenter.addListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_address:
                DeviceUtils.hideKeyboard(this);
                // The 300 ms delay lets the keyboard hide start before the runnable runs.
                handler.postDelayed(addressRunnable, 300);
                break;
            case R.id.btn_finish:
                submitInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Shows an error toast and leaves the field unchanged when both names are empty. It shows the
     * province alone when the city is the literal compared here or equals the province; otherwise
     * it shows "province city". For example, ("Beijing", "Beijing") shows "Beijing".
     */
    void fillAddress(String provinceName, String cityName, TextView addrEdit) {
        if (TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(cityName)) {
            Toast.makeText(context, R.string.address_data_error, Toast.LENGTH_SHORT).show();
        } else if ("全境".equals(cityName) || (!TextUtils.isEmpty(provinceName) && provinceName
                .equals(cityName))) {
            addrEdit.setText(provinceName);// 去掉城市
        } else {
            addrEdit.setText(provinceName + " " + cityName);
        }
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: the name must not be
     * empty, the name must match the name format, a QQ number is checked only if one was typed,
     * and a start address must be chosen.
     */
    public void submitInfo() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.need_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ValidateUtils.isChineseName(name)) {
            Toast.makeText(this, R.string.name_format_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String qq = qqEdit.getText().toString();
        if (!TextUtils.isEmpty(qq)) {
            if (!ValidateUtils.isPostCode(qq)) {
                Toast.makeText(context, R.string.qq_number_format_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }


        if (startAddressCode == null) {
            Toast.makeText(this, R.string.select_start_address, Toast.LENGTH_SHORT).show();
            return;
        }
        completeInfoPresenter.updateProfile(name, qq, startAddressCode, startAddressDetail);
    }

    @Override
    public void onData(String action, int status, Object... data) {
        if (action == null) return;
        if (status != 0) return;
        // Navigation happens only for a zero status on an action ending in COMPLETE_INFO.
        if (action.endsWith(ApiActions.COMPLETE_INFO)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate added.
        if (completeInfoPresenter != null) {
            completeInfoPresenter.removeListener(this);
        }
    }
}
