/*
 * Lists incoming contact requests in a RecyclerView and lets the user open a person's profile or
 * accept a request. getContactRequests fills the list through NewContactsListCallback, which is
 * given contactsList. The item handlers read contacts by adapter position. Either back path
 * returns RESULT_OK when hasChanged is set, and a profile that returns RESULT_OK triggers a fresh
 * load.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.adapter.NewContactsAdapter;
import com.dradetor.framework.bean.NewContacts;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.BaseHttpCallback;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class NewContactsActivity extends BaseActivity implements NewContactsAdapter.ItemActionListener {
    public static final int REQUEST_CODE_DETAIL = 191;
    RecyclerView contactsList;
    private View emptyView;
    NewContactsAdapter contactsAdapter;

    /**
     * Indexed by adapter position in onItemClick and onAcceptClick. It starts empty and is what
     * ensureEmptyShown tests.
     */
    List<NewContacts> contacts;
    /**
     * Read by both back paths to decide whether to report RESULT_OK.
     */
    boolean hasChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_new_contacts);
        contacts = new ArrayList<>();
        TitleBarView title = (TitleBarView) findViewById(AppResources.ViewIds.common_titlebar);
        title.setOnBackClickListener(this);
        title.setTitle(getString(AppResources.StringIds.new_contacts));
        emptyView = findViewById(AppResources.ViewIds.layout_no_data);
        contactsList = (RecyclerView) findViewById(AppResources.ViewIds.rl_contacts_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        contactsList.setLayoutManager(llm);
        loadContacts();
    }

    void loadContacts() {
        BaseHttpCallback callback = new NewContactsListCallback(this, this, false, contactsList);
        ApiRequests.getContactRequests(this, callback);
    }


    final void showEmpty() {
        contactsList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The empty view is only shown if there are no contacts; otherwise the list is shown.
     */
    final void ensureEmptyShown() {
        // Example: with zero contacts the list is hidden and the empty view is shown; with one or
        // more it is the reverse.
        if (contacts.isEmpty()) {
            contactsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contactsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void acceptRequest(long requestId, int position, int requestCode) {
        // The second argument goes to dealContactRequest and the third to the callback.
        // onAcceptClick passes 1 and the row position.
        ApiRequests.dealContactRequest(context, requestId, position,
                new NewContactAcceptCallback(this, context, true, requestCode));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        NewContacts item = contacts.get(position);
        if (item != null) {
            int status = item.status;
            long uid = 0;
            // For status 0 or 1 the profile shown is item.uid; for any other status it is
            // item.requestUid.
            if (status == 0 || status == 1) {
                uid = item.uid;
            } else {
                uid = item.requestUid;
            }
            // Started for REQUEST_CODE_DETAIL so that an OK result reloads the requests.
            UserInfoDetailActivity.startWithId(this, uid, REQUEST_CODE_DETAIL);
        }
    }

    @Override
    public void onAcceptClick(int position) {
        NewContacts item = contacts.get(position);
        if (item != null) {
            acceptRequest(item.id, 1, position);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == AppResources.ViewIds.iv_commmon_titlebar_back) {
            if (hasChanged) {
                // The result must be set before finish so that the caller receives it.
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            setResult(Activity.RESULT_OK);
        }
        // super.onBackPressed finishes the activity, so the result is set before this call.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
            loadContacts();
        }
    }
}
