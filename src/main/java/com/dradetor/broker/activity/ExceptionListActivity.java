package com.dradetor.broker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.ExceptionListAdapter;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;

/**
 * 运单异常列表: lists the exceptions reported for the order in the "orderId" extra.
 */
public class ExceptionListActivity extends BaseActivity {

    View emptyView;
    ListView listView;
    ExceptionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_list);

        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("异常记录");
        bindClicks(R.id.iv_commmon_titlebar_back);

        listView = (ListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        loadExceptions(getIntent().getStringExtra("orderId"));
    }

    private void loadExceptions(String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.postParams(context, ApiActions.withServerUrl(ApiActions.getComplaintUrl), params,
                new ExceptionListCallback(this, context, true));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_commmon_titlebar_back) {
            finish();
        }
    }
}
