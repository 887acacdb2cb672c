/*
 * Shows the cached contacts in sections so the user can pick people for a chat group. The
 * EXTRA_ADD_CHAT_GROUP extra chooses the mode: TYPE_ADD_MEMBER adds people to an existing group,
 * any other positive value shows the create-group screen with a name field, and a missing or
 * non-positive value shows the plain add-group screen. onCreate reads the mode, sets up the title
 * bar and adapter to match, then loads contacts deserialized from ConfigStore and passes them to
 * refreshContacts. The confirm tap is handed to AddChatGroupClickListener. createChatGroup sends a
 * group-invite tip into a group's conversation.
 */
package com.dradetor.uilib.huanxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.FinishOnClickListener;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.SerializeUtil;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.adapter.ContactListAdapter;
import com.dradetor.uilib.huanxin.HuanxinConstants;
import com.hyphenate.chat.al;
import com.hyphenate.chat.bn;
import com.hyphenate.chat.bu;
import com.hyphenate.chat.dd;

import java.util.ArrayList;

public class AddChatGroupActivity extends BaseActivity implements SideBar.LetterTouchListener {

    public static final String EXTRA_ADD_CHAT_GROUP = "AddChatGroupActivity_add_chat_group";
    public static final String EXTRA_CHAT_GROUP_ID = "AddChatGroupActivity_chat_group_id";
    public static final String EXTRA_SHARE_GOODS = "AddChatGroupActivity_chat_group_share_goods";
    public static final int TYPE_ADD_MEMBER = 1;
    public static final int TYPE_SHARE_GOODS = 2;

    private ExpandableListView groupListView;
    ContactListAdapter adapter;
    EditText groupNameInput;
    LoadingDialog progressDialog;
    boolean createMode;
    /**
     * Holds -1 when the extra is absent. createMode becomes true for any positive value, including
     * TYPE_SHARE_GOODS.
     */
    int addMode;

    private ArrayList<LJContactListItem> contacts = new ArrayList<LJContactListItem>();
    bu chatGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        addMode = intent.getIntExtra(EXTRA_ADD_CHAT_GROUP, -1);
        if (addMode > 0) {
            createMode = true;
            if (addMode == TYPE_ADD_MEMBER) {
                // In add-member mode the group is looked up by id. If it is missing, the activity
                // finishes before any layout is set, so later code in this mode can treat
                // chatGroup as non-null.
                chatGroup = al.a().c()
                        .a(intent.getStringExtra(EXTRA_CHAT_GROUP_ID));
                if (chatGroup == null) {
                    Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_add_contacts_group);
        progressDialog = new LoadingDialog(context, getString(R.string.hold_on));
        groupNameInput = (EditText) findViewById(R.id.et_group_name);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setOnBackClickListener(new FinishOnClickListener(this));
        // Branch order matters: add-member is tested before createMode because it also sets
        // createMode. Share-goods therefore gets the create-group title and the 16-character name
        // field.
        if (addMode == TYPE_ADD_MEMBER) {
            groupNameInput.setVisibility(View.GONE);
            titleBar.setTitle(R.string.chat_group_add_number);
        } else if (createMode) {
            groupNameInput.setHint(R.string.chat_group_name_input_tip);
            groupNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            titleBar.setTitle(R.string.chat_group_create);
        } else {
            titleBar.setTitle(R.string.add_group);
        }

        titleBar.setOKVisiable(true);
        titleBar.setOKViewText(getString(R.string.confirm));
        titleBar.setOnOKClickListener(new AddChatGroupClickListener(this));

        groupListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Share-goods and non-create screens get the plain adapter. Add-member also passes
        // chatGroup.j() to the adapter.
        if (!createMode || addMode == TYPE_SHARE_GOODS) {
            adapter = new ContactListAdapter(context, true);
        } else if (addMode == TYPE_ADD_MEMBER) {
            if(chatGroup != null) {
                adapter = new ContactListAdapter(context, chatGroup.j(),true);
            }
        }
        groupListView.setAdapter(adapter);
        groupListView.setOnGroupClickListener(new ExpandableGroupClickListener(this));
        SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);

        ArrayList<LJContactListItem> contacts = null;
        // Reads the string stored under lg_contacts_list. The finally block swaps in an empty list
        // when deserialization returns null, but an exception still propagates out of onCreate.
        try {
            contacts = (ArrayList<LJContactListItem>) SerializeUtil.deserialize(ConfigStore.getInstance(context).getString("lg_contacts_list", ""));
        } finally {
            if (contacts == null) {
                contacts = new ArrayList<LJContactListItem>();
            }
        }
        refreshContacts(contacts);
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // A negative position means the letter has no section, and the selection stays where it
        // is.
        int position = adapter.getSectionPosition(letter);
        if (position >= 0) {
            groupListView.setSelectedGroup(position);
        }
    }

    private void refreshContacts(ArrayList<LJContactListItem> list) {
        // The field list is cleared and refilled instead of replaced, so the adapter and
        // expandAllGroups keep working on the same instance.
        contacts.clear();
        contacts.addAll(list);
        adapter.setContacts(contacts);
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    private void expandAllGroups() {
        // Expands group indexes 0 through contacts.size() - 1, one for each item in the list.
        for (int i = 0; i < contacts.size(); i++) {
            groupListView.expandGroup(i);
        }
    }

    public void createChatGroup(String groupId) {
        // A null or empty id returns without doing anything.
        if (TextUtils.isEmpty(groupId)) return;
        bn conversation = al.a().e()
                .a(groupId, bn.a_2.GroupChat, true);
        // The tip is sent only when al.a().e().a(groupId, GroupChat, true) returns a conversation.
        if (conversation != null) {
            dd tip = dd.a(getString(R.string.create_chat_group_tip), groupId);
            tip.a(HuanxinConstants.GROUP_INVITE, true);
            tip.a(dd.a_2.GroupChat);
            al.a().e().a(tip);
        }
    }

    /**
     * Pass TYPE_ADD_MEMBER with a group id that resolves, otherwise onCreate shows a parse-error
     * toast and finishes.
     */
    public static void start(Context context, int type, String groupId) {
        Intent intent = new Intent(context, AddChatGroupActivity.class);
        intent.putExtra(EXTRA_ADD_CHAT_GROUP, type);
        intent.putExtra(EXTRA_CHAT_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    /**
     * Share mode sets TYPE_SHARE_GOODS and stores the order under EXTRA_SHARE_GOODS. No group id
     * is passed.
     */
    public static void startShareGoods(Context context, Order order) {
        Intent intent = new Intent(context, AddChatGroupActivity.class);
        intent.putExtra(EXTRA_ADD_CHAT_GROUP, TYPE_SHARE_GOODS);
        intent.putExtra(EXTRA_SHARE_GOODS, order);
        context.startActivity(intent);
    }

}
