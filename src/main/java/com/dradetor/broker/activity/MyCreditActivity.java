/*
 * Shows the user's credit score and a paged list of credit records, with pull to refresh and pull
 * to load more, plus a button that opens CreditRoleActivity. Records build up in credits across
 * pages, and the adapter shows that list. A refresh clears it and starts again at page 1.
 * Responses arrive in callbacks built with this activity.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.CreditListAdapter;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.CreditListRsp;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.Logger;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

public class MyCreditActivity extends BaseActivity implements XListView.a_2 {

    XListView listView;
    CreditListAdapter creditAdapter;

    /**
     * 1-based page number sent to listCreditRecords; reset to 1 on every refresh.
     */
    int pageNumber = 1;
    final int pageSize = 10;
    boolean loading = false;

    TextView scoreText;
    ImageView roleButton;

    /**
     * One list shared with the adapter; each response is appended to it.
     */
    ArrayList<CreditListRsp.Credit> credits = new ArrayList<>();

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_credit);
        roleButton = (ImageView) findViewById(R.id.iv_commmon_role_options);
        roleButton.setOnClickListener(this);
        scoreText = (TextView) findViewById(R.id.tv_credit_score_jifen);
        listView = (XListView) findViewById(R.id.listView_credit);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.c();
        listView.a(this, 333);
        loadCredits(true);
        loadScore();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_commmon_role_options) {
            Logger.info("*******************  to role page");
            startActivity(new Intent(this, CreditRoleActivity.class));
        }
    }
    
    private void loadScore() {
        BrokerApi.getCreditInfo(context, new MyCreditInfoCallback(this, context, false));
    }

    void loadCredits(boolean refresh) {
        // A refresh hides the footer and reloads from the start; loading more shows the footer.
        if (refresh) {
            listView.setFooterViewVisible(false);
            pageNumber = 1;
            credits.clear();
        } else {
            listView.setFooterViewVisible(true);
        }
        BrokerApi.listCreditRecords(context, pageNumber, pageSize, new MyCreditListCallback(this, context, false, refresh));
    }

    void showCredits(CreditListRsp rsp) {
        if (rsp == null || rsp.data == null || rsp.data.data == null) {
            return;
        }
        // Items are appended, not replaced; after a refresh loadCredits has already cleared the
        // list, so it holds only the new first page.
        credits.addAll(rsp.data.data);
        if (creditAdapter == null) {
            creditAdapter = new CreditListAdapter(context, credits);
            listView.setAdapter(creditAdapter);
        } else {
            creditAdapter.setItems(credits);
            creditAdapter.notifyDataSetChanged();
        }
        // A short page means there are no more records. With pageSize 10, a page of 7 hides the
        // footer, while a full page of 10 leaves it for another load.
        if (rsp.data.data.size() < pageSize) {
            listView.setFooterViewVisible(false);
        }
    }

    void finishLoading(boolean refresh) {
        if (refresh) {
            listView.a();
            listView.c();
        } else {
            listView.b();
        }
    }

    /**
     * A refresh reloads from page 1 unless the loading flag is set.
     */
    @Override
    public void a(int id) {
        if (!loading) {
            loadCredits(true);
        }
    }

    /**
     * Requests the page at the current pageNumber without clearing the list.
     */
    @Override
    public void b(int id) {
        loadCredits(false);
    }

}
