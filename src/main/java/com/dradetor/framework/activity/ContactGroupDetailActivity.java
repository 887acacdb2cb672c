/*
 * Shows the contacts of one contact group in an expandable list with a letter side bar; the group
 * id and title come from the intent that start builds. onCreate wires the list, adapter and side
 * bar, then asks the server for the group's contacts through loadContacts with a
 * ContactsListCallback. setContacts replaces the shown contacts and reopens every section. Two
 * negative group ids change the empty-state setup: one shows a trade-friend hint with a go button,
 * the other fills the adapter with phone contacts cached in ConfigStore. A child click opens a
 * user detail page, and any RESULT_OK that comes back reloads the list.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dradetor.framework.AppResources.LayoutRes;
import com.dradetor.framework.AppResources.StringIds;
import com.dradetor.framework.AppResources.ViewIds;
import com.dradetor.framework.actions.ContactInviter;
import com.dradetor.uilib.adapter.ContactListAdapter;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.SerializeUtil;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;

public class ContactGroupDetailActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, SideBar.LetterTouchListener {
    private static final int REQUEST_CODE_USER_INFO = 101;
    private static final String EXTRA_GROUP_ID_KEY = "group_id";
    private static final String EXTRA_NAME_KEY = "name";
    /**
     * These two ids switch onCreate into special empty-state layouts; loadContacts still sends
     * them to the server like any other id.
     */
    private static final long TRADE_FRIEND_GROUP_ID = -2;
    private static final long NO_CONTACTS_GROUP_ID = -3;
    // 控件
    private ExpandableListView contactListView;
    private View emptyView;
    // 适配器
    private ContactListAdapter adapter;
    // 当前显示的组ID
    private long groupId;
    /**
     * Read only by loadLocalContacts: the empty view is shown there only when this is true and
     * both the cached phone list and groupContacts are empty.
     */
    private boolean fromLocalCache;
    /**
     * Set at the end of loadLocalContacts whether or not any cached contacts were found.
     */
    private boolean localCacheLoaded;

    /**
     * The adapter is given this same list, so setContacts copies new contacts into it rather than
     * swapping in the caller's list.
     */
    private ArrayList<LJContactListItem> groupContacts = new ArrayList<LJContactListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_add_contacts_group);
        View groupNameLayout = findViewById(ViewIds.et_group_name);
        // The layout has a group name field that this screen does not use, so it is hidden.
        groupNameLayout.setVisibility(View.GONE);
        TitleBarView mTitleBarView = (TitleBarView) findViewById(ViewIds.common_titlebar);
        // ContactGroupDetailCloseListener receives this activity, so the back action is handled outside
        // this class.
        mTitleBarView.setOnBackClickListener(new ContactGroupDetailCloseListener(this));
        mTitleBarView.setTitle(getIntent().getStringExtra(EXTRA_NAME_KEY));
        contactListView = (ExpandableListView) findViewById(ViewIds.expandableListView); // 展开列表

        adapter = new ContactListAdapter(this, context);
        contactListView.setAdapter(adapter);
        contactListView.setOnChildClickListener(this);
        // Consuming group clicks stops sections from collapsing; with expandAllGroups this keeps
        // every section open.
        contactListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 屏蔽
                return true;
            }
        });
        emptyView = findViewById(ViewIds.layout_no_data);
        SideBar indexBar = (SideBar) findViewById(ViewIds.sideBar);
        indexBar.setOnTouchingLetterChangedListener(this);
        // A missing extra gives 0, which matches neither special id and is sent to the server as
        // is.
        groupId = getIntent().getLongExtra(EXTRA_GROUP_ID_KEY, 0);
        // 加载数据
        loadContacts();
        if (groupId == TRADE_FRIEND_GROUP_ID) {// 没有交易好友
            // Only this group attaches the empty view, so the list swaps to it whenever the
            // adapter has no groups.
            contactListView.setEmptyView(emptyView);
            TextView emptyTip = (TextView) emptyView.findViewById(ViewIds.tv_no_data_tip);
            emptyTip.setText(StringIds.tip_no_trade_friend);
            Button goBtn = (Button) emptyView.findViewById(ViewIds.btn_go);
            goBtn.setVisibility(View.VISIBLE);
            // 货主发货，司机找货
            if (getPackageName().contains("cargo")) {
                goBtn.setText(StringIds.go_send_goods);
            } else {
                goBtn.setText(StringIds.go_find_goods);
            }
            goBtn.setOnClickListener(new ContactAddClickListener(this));
        } else if (NO_CONTACTS_GROUP_ID == groupId) {//没有通信录
            TextView emptyTip = (TextView) emptyView.findViewById(ViewIds.tv_no_data_tip);
            emptyTip.setText(StringIds.no_contacts);
            // This group does not call setEmptyView; its empty view appears only through
            // showEmptyView inside loadLocalContacts.
            loadLocalContacts();
        }
    }

    /**
     * 加载本地联系人，用于没有给交易好友的时候
     */
    private void loadLocalContacts() {
        // With no stored value the default string is deserialized; only a non-null ArrayList
        // result is used below.
        Object cached = SerializeUtil.deserialize(ConfigStore.getInstance(context).getString(
                "phone_contacts_list_without_lj_contacts",
                ""));
        // The elements are not type-checked here; the raw list is handed to the adapter as phone
        // contacts.
        if (cached != null && cached instanceof ArrayList<?>) {
            ArrayList phoneContacts = (ArrayList) cached;
            if (!phoneContacts.isEmpty()) {// 取本地数据
                adapter.setPhoneContacts(phoneContacts);
                adapter.notifyDataSetChanged();
            } else if (fromLocalCache && groupContacts.isEmpty()) {// 本地数据也没有有
                showEmptyView();
            }
        }
        localCacheLoaded = true;
    }

    /**
     * Hides the list directly instead of relying on setEmptyView, which this path never attaches.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        contactListView.setVisibility(View.GONE);
    }

    /**** 加载好友列表 ****/
    final void loadContacts() {
        // 先请求服务获取联系人
        ApiRequests.getContactListByGroup(
                context,
                groupId,
                new ContactsListCallback(this, context, false, contactListView));
    }

    public static void start(Context context, long groupId, String name) {
        Intent intent = new Intent(context, ContactGroupDetailActivity.class);
        intent.putExtra(EXTRA_GROUP_ID_KEY, groupId);
        intent.putExtra(EXTRA_NAME_KEY, name);
        context.startActivity(intent);
    }

    @Override
    public void onTouchingLetterChanged(String s) {// 右侧字母表
        // A negative position means the letter has no section, so the list does not move.
        int position = adapter.getSectionPosition(s);
        if (position >= 0) {
            contactListView.setSelectedGroup(position);
        }
    }

    /**
     * Groups start collapsed and cannot be opened by clicking, so each data change must expand
     * them all again.
     */
    private void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            contactListView.expandGroup(i);
        }
    }

    void setContacts(ArrayList<LJContactListItem> contacts) {
        groupContacts.clear();
        groupContacts.addAll(contacts);
        adapter.setContacts(groupContacts);
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    @Override
    public void onClick(View v) {
        // Only items whose id is -1 (phone contacts) send an invite by phone; other items do
        // nothing here.
        if (v.getId() == ViewIds.btn_talk) {// 非平台联系人邀请
            LJContactListItem bean = (LJContactListItem) v.getTag();
            if (bean.id == -1) {// 手机联系人
                ContactInviter.invite(context, bean.contactPhone);
            }
        } else if (v.getId() == ViewIds.btn_call) {
            LJContactListItem homePerson = (LJContactListItem) v.getTag();
            // 货主发货，司机找货
            if (getPackageName().contains("cargo")) {
                DeviceUtils.dialPhone(context, homePerson.contactPhone);
            } else {
                requestAddFriend(homePerson);
            }
        }
    }

    private void requestAddFriend(LJContactListItem homePerson) {
        // A button with no tag passes null, which is ignored.
        if (homePerson != null) {
            ApiRequests.verifyCallContactById(
                    context,
                    homePerson.contactUid,
                    new RemainMinCallback(
                            this,
                            context,
                            true,
                            homePerson));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 更新列表
        if (resultCode == RESULT_OK) {
            // The request code is not checked, so a RESULT_OK from any started activity reloads
            // the list.
            loadContacts();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        LJContactListItem contactListItem = (LJContactListItem) adapter
                .getChild(groupPosition, childPosition);
        // Started for a result so that a RESULT_OK from the detail page reaches onActivityResult
        // and reloads the list.
        UserInfoDetailActivity.startWithId(this, contactListItem.contactUid, REQUEST_CODE_USER_INFO);
        return true;
    }
}
