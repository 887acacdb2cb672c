package com.dradetor.broker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.utils.DeviceUtils;

/**
 * 意见反馈: sends the typed text to broker/feedback and closes on success.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("意见反馈");
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        bindClicks(R.id.iv_commmon_titlebar_back, R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_commmon_titlebar_back:
                DeviceUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("content", content);
        HttpClient.postParams(context, ApiActions.withServerUrl(ApiActions.feedbackUrl), params,
                new FeedbackResponseCallback(this, context, true));
    }
}
