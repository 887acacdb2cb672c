/*
 * Sends a contact request with a message to one target user whose id and name arrive in the intent
 * that start builds for a result. onCreate prefills the message with a hint string followed by the
 * user's name, and the title bar's OK button sends the edited text through
 * ApiRequests.requestContact with a ContactsApplyCallback.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.framework.AppResources.LayoutRes;
import com.dradetor.framework.AppResources.StringIds;
import com.dradetor.framework.AppResources.ViewIds;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.TitleBarView;

/**
 * 关联人申请activity
 */
public class ContactsApplyActivity extends BaseActivity {
    private long targetUserId;
    private DeletableEditText messageEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_contacts_apply);
        TitleBarView titleBar = (TitleBarView) findViewById(ViewIds.common_titlebar);
        titleBar.setTitle(getString(StringIds.contacts_apply));
        titleBar.setOnBackClickListener(this);
        titleBar.setOKViewText(getString(StringIds.send));
        titleBar.setOKVisiable(true);
        titleBar.setOnOKClickListener(this);

        messageEdit = (DeletableEditText) findViewById(ViewIds.dt_apply_message);

        Intent intent = getIntent();
        // A missing extra gives -1, so the check below treats it like any other negative id.
        targetUserId = intent.getLongExtra(KEY_CONTACTS_USERID,-1);

        // A negative id closes the screen, because there is no user to send the request to.
        if(targetUserId<0){
            finish();
        }

        String userName = intent.getStringExtra(KEY_CONTACTS_USERNAME);

        String hint = getString(StringIds.contacts_apply_hint);
        if (!TextUtils.isEmpty(userName)) {
            // For example, a hint string followed by the name "Li" becomes the hint immediately
            // followed by "Li"; an empty name leaves the hint alone.
            hint = hint + userName;
        }

        messageEdit.setText(hint);

        // Places the cursor after the prefilled text so typing continues the message.
        messageEdit.getEdit().setSelection(hint.length());
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; this method then handles only the OK and back buttons.
        super.onClick(v);
        int id = v.getId();
        if (id == ViewIds.tv_commmon_titlebar_ok) {
            sendApplyRequest(targetUserId);
        } else if (id == ViewIds.iv_commmon_titlebar_back) {
            finish();
        }
    }

    private void sendApplyRequest(long id) {

        ApiRequests.requestContact(context, id,  messageEdit.getText(), new ContactsApplyCallback(this,context,true));
    }

    private static final String KEY_CONTACTS_USERID = "ContactsApply_userid";
    private static final String KEY_CONTACTS_USERNAME = "ContactsApply_user_name";

    /**
     * The caller's requestCode is used, so the result of the request returns to that caller.
     */
    public static void start(BaseActivity activity, long userId,String userName,int requestCode) {
        Intent mIntent = new Intent(activity,
                ContactsApplyActivity.class);
        mIntent.putExtra(KEY_CONTACTS_USERID, userId);
        mIntent.putExtra(KEY_CONTACTS_USERNAME,userName);
        activity.startActivityForResult(mIntent,requestCode);
    }

}
