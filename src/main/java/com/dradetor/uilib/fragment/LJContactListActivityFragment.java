/*
 * Shows the user's contacts as an always-expanded, letter-indexed list, with a horizontal strip of
 * contact groups above it and phone contacts from the device. On view creation it first displays
 * the lists cached in ConfigStore, then asks the server for fresh groups and contacts;
 * GroupsCallback and ContactsCallback write the results back through refreshGroups and
 * refreshContacts. READ_CONTACTS is requested after a one-time tip dialog. Row taps open user
 * details, the talk button starts a chat or an invite, and the call button either dials or checks
 * free-call minutes first.
 */
package com.dradetor.uilib.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.MyContactGroupActivity;
import com.dradetor.framework.actions.ContactInviter;
import com.dradetor.framework.actions.ContactsReader;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.SerializeUtil;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;
import com.dradetor.uilib.R;
import com.dradetor.uilib.adapter.ContactGroupAdapter;
import com.dradetor.uilib.adapter.ContactListAdapter;
import com.dradetor.framework.activity.UserInfoDetailActivity;
import com.dradetor.uilib.huanxin.activity.XLoginActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 联系列表
 */
public class LJContactListActivityFragment extends BaseFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, SideBar.LetterTouchListener, ConfirmDialog.ActionCallback {

    /**
     * Request codes for started activities; onActivityResult does not inspect them and reloads on
     * any RESULT_OK.
     */
    private static final int REQUEST_USER_INFO = 102;
    private static final int REQUEST_CONTACT_GROUP = 104;

    private static final int REQUEST_READ_CONTACTS = 10;

    /**
     * Public so ContactsCallback can serialize it; refreshContacts refills this same instance,
     * which is also the one given to the adapter.
     */
    public ArrayList<LJContactListItem> contacts = new ArrayList<>();
    /**
     * The same instance is handed to ContactGroupAdapter, so refreshGroups must change it in place
     * rather than replace it.
     */
    private ArrayList<ContactGroup> contactGroups = new ArrayList<>();
    private ExpandableListView expandableListView;
    private RecyclerView groupRecyclerView;
    private ContactGroupAdapter groupAdapter;

    public ContactListAdapter adapter;

    public static LJContactListActivityFragment newInstance() {
        return new LJContactListActivityFragment();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached lists are read before any view work so the last known data shows at once; when
        // deserialization yields null, the finally block puts in an empty list, because
        // refreshContacts calls addAll and cannot take null.
        ArrayList<LJContactListItem> tempContactList = null;
        try {
            tempContactList = (ArrayList<LJContactListItem>) SerializeUtil.deserialize(ConfigStore
                    .getInstance(context).getString("lg_contacts_list", ""));
        } finally {
            if (tempContactList == null) {
                tempContactList = new ArrayList<>();
            }
        }

        ArrayList<ContactGroup> tempGroupList = null;
        try {
            tempGroupList = (ArrayList<ContactGroup>) SerializeUtil.deserialize(ConfigStore
                    .getInstance(context).getString("lg_contacts_group_list", ""));
        } finally {
            if (tempGroupList == null) {
                tempGroupList = new ArrayList<>();
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);

        TitleBarView titleBar = (TitleBarView) rootView.findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.contacts));

        // Only non-Broker apps get the title-bar button that opens group chat creation.
        if (AppInfo.getAppType() != AppInfo.AppType.Broker) {
            titleBar.setOKImageVisiable(true);
            titleBar.setOKImageResource(R.drawable.ic_menu_points);
            titleBar.setOnOKImageClickListener(new CreateChatGroupListener(this));

        }

        titleBar.setBackVisiable(false);
        // Runs after the resource set above, so its tinted drawable is the last image applied to
        // the OK button.
        setupTitleBar(titleBar);

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        // The layout also holds a plain list view, which is hidden in favour of the expandable
        // list.
        View listView = rootView.findViewById(R.id.listView);
        listView.setVisibility(View.GONE);
        adapter = new ContactListAdapter(this, context);
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        addGroupHeader(inflater);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(new GroupClickListener(this));

        // On the first creation the tip dialog is shown and the flag is saved, so the permission
        // request waits for the user to confirm; on later creations the permission is checked
        // straight away.
        boolean hasRequireContactPermission = ConfigStore.getInstance(context).getBoolean("has_update_contacts", false);

        if (!hasRequireContactPermission) {
            showContactPermissionTip();
            ConfigStore.getInstance(context).put("has_update_contacts", true);
        } else {
            checkContactPermission();
        }

        // Cached data goes in first, then the cached phone contacts, and last the network requests
        // whose callbacks replace both lists.
        refreshContacts(tempContactList);
        refreshGroups(tempGroupList);

        loadPhoneContacts();

        loadContacts();

        SideBar sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);

        // Registered here and unregistered in onDestroyView, so string events reach
        // onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Decodes the launch-chat icon, wraps it with DrawableCompat so tinting also works on older
     * platforms, tints it white and sets it as the OK image.
     */
    public void setupTitleBar(TitleBarView titleBarView) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contacts_icon_launch_chat);
        Drawable d = new BitmapDrawable(getResources(), bitmap);
        d = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(d, ColorStateList.valueOf(Color.WHITE));
        titleBarView.setOKImageDrawable(d);
    }

    /**
     * Builds a header holding a horizontal RecyclerView of groups backed by contactGroups; tv_more
     * is wired through setClickListeners and handled in onClick, which opens the group screen.
     */
    private void addGroupHeader(LayoutInflater inflater) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.header_contact_list_top, null);
        groupRecyclerView = (RecyclerView) viewGroup.findViewById(R.id.list_group);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        groupAdapter = new ContactGroupAdapter(contactGroups);
        groupRecyclerView.setAdapter(groupAdapter);
        setClickListeners(viewGroup, R.id.tv_more);

        expandableListView.addHeaderView(viewGroup);
    }

    /**
     * Runs after every contact refresh so all children stay visible; because GroupClickListener
     * consumes group taps, nothing collapses the groups afterwards.
     */
    private void expandAllGroups() {
        for (int i = 0; i < contacts.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread for each posted String; only readContacts triggers a
     * reload of the cached phone contacts.
     */
    public void onEventMainThread(String eventName) {
        if ("readContacts".equals(eventName)) {
            loadPhoneContacts();
        }
    }

    @SuppressWarnings("unchecked")
    final void loadPhoneContacts() {
        // When the stored value does not deserialize to an ArrayList, the adapter keeps the phone
        // contacts it already had and is not notified.
        Object obj = SerializeUtil.deserialize(ConfigStore.getInstance(context).getString(
                "phone_contacts_list_without_lj_contacts", ""));
        if (obj != null && obj instanceof ArrayList) {
            adapter.setPhoneContacts((ArrayList<LJContactListItem>) obj);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fires the group and contact requests independently, each with showDialog false; each
     * callback updates its own part of the screen in whatever order the replies arrive.
     */
    private void loadContacts() {
        ApiRequests.getContactGroups(context, new GroupsCallback(this, context, false));
        ApiRequests.getContactList(context, new ContactsCallback(this, context, false));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads from the server each time the fragment becomes visible again; hiding it triggers
        // nothing.
        if (!hidden) {
            loadContacts();
        }
        super.onHiddenChanged(hidden);
    }

    void refreshContacts(ArrayList<LJContactListItem> newItems) {
        // Clears and refills the shared list, then expands the groups; newItems must not be null.
        contacts.clear();
        contacts.addAll(newItems);
        adapter.setContacts(contacts);
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    void refreshGroups(ArrayList<ContactGroup> newItems) {
        // A null list keeps the current groups but still notifies the adapter.
        if (newItems != null) {
            contactGroups.clear();
            contactGroups.addAll(newItems);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTouchingLetterChanged(String section) {
        int position = adapter.getSectionPosition(section);
        // A negative position means the adapter has no section for that letter, so the list stays
        // where it is.
        if (position >= 0) {
            expandableListView.setSelectedGroup(position);
        }
    }

    private void callContact(LJContactListItem item) {
        if (item == null) {
            return;
        }

        // Broker apps dial straight away; other apps first ask the server to verify the call, and
        // CallCheckCallback, created with showDialog true, then shows the free-call dialog or a
        // toast.
        if (AppInfo.AppType.Broker == AppInfo.getAppType()) {
            trackEvent("contacts_list.phone_click.mobile_call", null, ActionParams.buildJson("contactId", item.uid, "contactPhone", item.contactPhone));
            DeviceUtils.dialPhone(context, item.contactPhone);
        } else {
            ApiRequests.verifyCallContactById(context, item.contactUid, new CallCheckCallback(this, context, true, item));
        }
    }

    /**
     * 联系人电话和聊天
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_talk) {
            LJContactListItem contact = (LJContactListItem) v.getTag();
            if (contact.id == -1) {
                // 系统检测到的联系人未注册。
                ContactInviter.invite(context, contact.contactPhone);
            } else {
                trackEventName("contacts_list.goto_chat");
                XLoginActivity.startChat(context, contact.contactName, contact.contactUid, contact.contactPhone);
            }
        } else if (v.getId() == R.id.btn_call) {
            LJContactListItem contact = (LJContactListItem) v.getTag();
            if (AppInfo.AppType.Broker == AppInfo.getAppType()) {
                trackEvent("contacts_list.phone_click.mobile_call", null, ActionParams.buildJson("contactId", contact.contactUid, "contactPhone", contact.contactPhone));
                DeviceUtils.dialPhone(context, contact.contactPhone);
            } else {
                // Calling one's own account number is blocked with a toast; contactPhone must be
                // non-null here, or equals throws.
                if (contact.contactPhone.equals(FrameworkApp.getInstance().sessionManager.getAccountPhone(context))) {
                    ToastHelper.makeText(context, R.string.free_call_loji_phone_call_can_not_same_with_account, Toast.LENGTH_SHORT).show();
                } else {
                    trackEventName("contacts_list.phone_click");
                    callContact(contact);
                }
            }
        } else if (v.getId() == R.id.tv_more) {
            // A RESULT_OK from the group screen reloads groups and contacts through
            // onActivityResult.
            startActivityForResult(new Intent(context, MyContactGroupActivity.class), REQUEST_CONTACT_GROUP);
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public void onConfirm() {
        // Confirming the first-creation tip leads to the permission check; cancelling skips it
        // until the view is created again.
        checkContactPermission();
    }

    private void showContactPermissionTip() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setContent(null, getString(R.string.tip_get_contact_premission), null, getString(R.string.confirm));
        confirmDialog.setActionCallback(this);
        confirmDialog.showDialog();
    }

    private void startContactSync(boolean showDialog) {
        // Each call builds a new ContactsReader and runs it, passing showDialog through unchanged.
        new ContactsReader(context, showDialog).execute();
    }

    private void checkContactPermission() {
        // Before Android M the permission is granted at install, so the sync starts at once; from
        // M on, it starts only after the runtime grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        } else {
            startContactSync(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACTS: {
                // Only a single granted result starts the sync; a denial or an empty result, as
                // when the request is interrupted, shows a toast instead.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startContactSync(true);
                } else {
                    Toast.makeText(context, R.string.tip_read_contacts_permission, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private static final long SPECIAL_ID_FIRST = -2;
    private static final long SPECIAL_ID_SECOND = -3;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        LJContactListItem item = (LJContactListItem) adapter.getChild(groupPosition,
                childPosition);
        // Items with id -1 open the detail screen from name and phone alone; all others open by
        // contactUid and report back under REQUEST_USER_INFO.
        if (item.id == -1) {
            UserInfoDetailActivity.startWithContactInfo((BaseActivity) getActivity(),
                    item.contactName, null, item.contactPhone);
        } else {
            UserInfoDetailActivity.startFromFragment(this, item.contactUid, REQUEST_USER_INFO);
        }
        return true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK triggers a full reload, which covers both the user-info
        // screen and the group screen.
        if (resultCode == Activity.RESULT_OK) {
            loadContacts();
        }
    }
}
