/*
 * Shows the members of one contact group in an expandable list that can be jumped through by
 * letter. The group id and title arrive as Intent extras set by start. onCreate sends the group
 * request at once, and ContactGroupCallback later feeds the result into updateContacts, which
 * refills the list and expands the groups. Two negative ids get extra setup: -2 shows an empty
 * view with a go button, and -3 also loads phone contacts kept as a serialized list in
 * ConfigStore. Clicking a contact opens a user detail screen, and an OK result from it reloads the
 * group; the talk and call buttons invite, chat or dial.
 */
package com.dradetor.uilib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.actions.ContactInviter;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.SerializeUtil;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.adapter.ContactListAdapter;
import com.dradetor.framework.activity.UserInfoDetailActivity;
import com.dradetor.uilib.huanxin.activity.XLoginActivity;

import java.util.ArrayList;

public class ContactGroupDetailActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
	SideBar.LetterTouchListener {

	private static final String KEY_GROUP_ID = "group_id";
	private static final String KEY_NAME = "name";

	private static final int REQUEST_USER_INFO = 101;

	private static final long ID_TRADE_FRIEND = -2;  // 运单好友
	private static final long ID_CONTACTS = -3;      // 手机联系人


	private ExpandableListView expandableListView;
	private ContactListAdapter adapter;

	private long groupId;            // 当前组ID

	/**
	 * The activity owns this list. updateContacts refills it in place and hands the same instance
	 * to the adapter, and its size sets how many groups expandAllGroups opens.
	 */
	private ArrayList contacts = new ArrayList() ; // 联系人列表

	private View emptyView;                  // 空数据视图

	/**
	 * Read by loadCachedContacts, together with contacts, to decide whether an empty cache should
	 * bring up the empty view.
	 */
	private boolean hasRequest;              // 是否已请求接口
	/**
	 * Becomes true once loadCachedContacts has run, whether or not the cache held anything.
	 */
	private boolean cacheLoaded;             // 是否已加载联系人缓存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contacts_group);

		// The add-group layout is reused here, so its group name input is hidden on this list-only
		// screen.
		findViewById(R.id.et_group_name).setVisibility(View.GONE);

		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
		titleBarView.setOnBackClickListener(new BackClickListener(ContactGroupDetailActivity.this));
		titleBarView.setTitle(getIntent().getStringExtra(KEY_NAME));

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		adapter = new ContactListAdapter(this, context);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(new GroupClickListener(ContactGroupDetailActivity.this));

		emptyView = findViewById(R.id.layout_no_data);

		SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(this);

		// Falls back to 0 when the extra is missing, and 0 matches neither of the special ids
		// checked below.
		groupId = getIntent().getLongExtra(KEY_GROUP_ID, 0);


		// The request goes out before the special-case setup, and its result arrives later through
		// ContactGroupCallback.
		requestContacts();

		// Here the empty view is attached to the list, so the list shows it by itself whenever the
		// adapter has no items.
		if (groupId == ID_TRADE_FRIEND) {  // 运单好友
			expandableListView.setEmptyView(emptyView);
			((TextView)emptyView.findViewById(R.id.tv_no_data_tip)).setText(R.string.tip_no_trade_friend);

			Button btnGo = (Button) emptyView.findViewById(R.id.btn_go);
			btnGo.setVisibility(View.VISIBLE);

			// The package name picks the button label: a package containing cargo gets the
			// send-goods text, and any other package gets the find-goods text.
			if (getPackageName().contains("cargo")) { // 货主版
				btnGo.setText(R.string.go_send_goods);
			} else { // 司机版
				btnGo.setText(R.string.go_find_goods);
			}
			btnGo.setOnClickListener(new GoButtonClickListener(ContactGroupDetailActivity.this));

		} else if (ID_CONTACTS == groupId) { // 手机联系人
			((TextView)emptyView.findViewById(R.id.tv_no_data_tip)).setText(R.string.no_contacts);

			// Only the phone contacts group shows cached entries at once; the server result can
			// still arrive later through updateContacts.
			loadCachedContacts();
		}
	}

	/**
	 * A missing entry falls back to the empty default, and the deserialized object is used only
	 * when it is an ArrayList. A non-empty list becomes the adapter's phone contacts. An empty one
	 * shows the empty view only if hasRequest is set and no server contacts are held. A null or
	 * any other type changes nothing except cacheLoaded.
	 */
	private void loadCachedContacts() {
		// 加载缓存

		String cachedJson = ConfigStore.getInstance(context).getString("phone_contacts_list_without_lj_contacts", "");
		Object obj = SerializeUtil.deserialize(cachedJson);
		if (obj != null && obj instanceof ArrayList) {
			ArrayList cachedContacts = (ArrayList) obj;
			if (!cachedContacts.isEmpty()) {
				adapter.setPhoneContacts(cachedContacts);
				adapter.notifyDataSetChanged();
			} else if (hasRequest && contacts.isEmpty()){
				showEmptyView();
			}
		}
		cacheLoaded = true;
	}

	/**
	 * 显示空数据视图
	 */
	private void showEmptyView() {
		// Hides the list while the placeholder is visible, so only one of the two shows at a time.
		emptyView.setVisibility(View.VISIBLE);
		expandableListView.setVisibility(View.GONE);
	}

	/**
	 * Package-private so that ContactGroupCallback can call it on reload. Each call builds a new
	 * callback that shows no dialog and is given the list view.
	 */
	final void requestContacts() {
		ApiRequests.getContactListByGroup(context, groupId,
		new ContactGroupCallback(ContactGroupDetailActivity.this, context, false, expandableListView));
	}

	/**
	 * Lets other screens open a group: -2 or -3 turn on the special empty-view setup in onCreate,
	 * and any other id gets none.
	 */
	public static void start(Context context, long groupId, String name) {
		Intent intent = new Intent(context, ContactGroupDetailActivity.class);
		intent.putExtra(KEY_GROUP_ID, groupId);
		intent.putExtra(KEY_NAME, name);
		context.startActivity(intent);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child is cast to LJContactListItem, and REQUEST_USER_INFO lets onActivityResult
		// reload after the detail screen returns. Returning true marks the click as handled.
		LJContactListItem contact = (LJContactListItem) adapter.getChild(groupPosition, childPosition);
		UserInfoDetailActivity.startWithId(ContactGroupDetailActivity.this, contact.contactUid, REQUEST_USER_INFO);
		return true;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// A negative position means the adapter has no section for that letter, so the list stays
		// where it is.
		int position = adapter.getSectionPosition(s);
		if (position >= 0) {
			expandableListView.setSelectedGroup(position);
		}
	}

	private void expandAllGroups() {
		// Expands group indexes 0 through contacts.size()-1; when the list is empty, nothing is
		// expanded.
		for (int i = 0; i < contacts.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	void updateContacts(ArrayList<LJContactListItem> contactList) {
		// Refills the existing list rather than replacing it, then expands the groups only after
		// the adapter has been told about the new data.
		contacts.clear();
		contacts.addAll(contactList);
		adapter.setContacts(contacts);
		adapter.notifyDataSetChanged();
		expandAllGroups();
	}

	/**
	 * Both buttons read their LJContactListItem from the clicked view's tag.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_talk) {
			LJContactListItem contact = (LJContactListItem) v.getTag();
			// An id of -1 gets an invitation sent to the contact's phone number; any other id
			// opens a chat using the contact's name, uid and phone.
			if (contact.id == -1) {  // 非平台用户
				ContactInviter.invite(context, contact.contactPhone);
			} else { // 平台用户
				XLoginActivity.startChat(context, contact.contactName, contact.contactUid, contact.contactPhone);
			}

		} else if (v.getId() == R.id.btn_call) {
			LJContactListItem contact = (LJContactListItem) v.getTag();
			// The cargo package dials the number straight away; any other package first asks the
			// server whether a free call is possible.
			if (getPackageName().contains("cargo")) { // 货主版
				DeviceUtils.dialPhone(context, contact.contactPhone);
			} else {
				callContact(contact);
			}
		}
	}

	private void callContact(LJContactListItem contact) {
		// A null contact sends no request. Otherwise PhoneCallCallback shows a loading dialog
		// while the check runs, and builds the call dialog from the reply.
		if (contact != null) {
			// 检查是否可拨打免费电话
			ApiRequests.verifyCallContactById(context, contact.contactUid,
					new PhoneCallCallback(ContactGroupDetailActivity.this, context, true, contact));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code reloads when the result is RESULT_OK, not only REQUEST_USER_INFO.
		if (resultCode == RESULT_OK) {
			requestContacts();
		}

	}
}
