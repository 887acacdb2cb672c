/*
 * Shows the user's contacts in an expandable list, with a horizontal strip of contact groups in
 * the list header. Both are first filled from serialized copies kept in ConfigStore, then
 * refreshed by server requests whose callbacks receive this fragment. Device phone contacts are
 * read separately. This happens after the READ_CONTACTS check, or when an EventBus "readContacts"
 * string arrives, from another ConfigStore entry. Child taps open a detail screen, and call or
 * chat buttons either dial, verify through the server or invite. Any activity returning RESULT_OK
 * triggers another server refresh.
 */
package com.dradetor.framework.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.actions.ContactInviter;
import com.dradetor.framework.actions.ContactsReader;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.MyContactGroupActivity;
import com.dradetor.framework.activity.UserInfoDetailActivity;
import com.dradetor.framework.adapter.ContactGroupAdapter;
import com.dradetor.uilib.adapter.ContactListAdapter;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.SerializeUtil;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 默认显示联系人
 * 默认加载静态联系人列表
 */

public class LJContactListActivityFragment extends BaseFragment
        implements View.OnClickListener, ExpandableListView.OnChildClickListener, SideBar.LetterTouchListener, ConfirmDialog.ActionCallback {
    private static final long UNKNOWN_CONTACT_ID = -2;
    private static final long NO_CONTACT_ID = -3;
    /**
     * Request code for the user detail screen; onActivityResult ignores the code and refreshes on
     * any RESULT_OK.
     */
    private static final int REQUEST_USER_INFO = 102;
    private static final int REQUEST_CONTACT_GROUP = 104;
    private static final int REQUEST_READ_CONTACTS_PERMISSION = 10;

    private RecyclerView groupRecyclerView;
    private ExpandableListView expandableListView;
    private ContactGroupAdapter groupAdapter;
    public ContactListAdapter contactAdapter;

    /**
     * Backing list for contactAdapter; updateContacts clears and refills this same instance, then
     * hands it to the adapter again.
     */
    public ArrayList<LJContactListItem> contactItems = new ArrayList<>();
    /**
     * groupAdapter is built over this list in addGroupHeader, and updateContactGroups only clears
     * and refills it in place before notifying.
     */
    private ArrayList<ContactGroup> contactGroups = new ArrayList<>();

    public static LJContactListActivityFragment newInstance() {
        return new LJContactListActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached contacts from the previous run; if deserializing the "lg_contacts_list" string
        // yields null, the finally block substitutes an empty list so updateContacts never
        // receives null.
        ArrayList<LJContactListItem> contacts = null;
        try {
            contacts = (ArrayList<LJContactListItem>) SerializeUtil.deserialize(ConfigStore.getInstance(context).getString("lg_contacts_list", ""));
        } finally {
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
        }
        // This local list shadows the field of the same name and only reaches the field through
        // updateContactGroups below.
        ArrayList<ContactGroup> contactGroups = null;
        try {
            contactGroups = (ArrayList<ContactGroup>) SerializeUtil.deserialize(ConfigStore.getInstance(context).getString("lg_contacts_group_list", ""));
        } finally {
            if (contactGroups == null) {
                contactGroups = new ArrayList<>();
            }
        }

        ViewGroup view = (ViewGroup) inflater.inflate(AppResources.LayoutRes.fragment_contact_list, container, false);

        TitleBarView titleBar = (TitleBarView) view.findViewById(AppResources.ViewIds.common_titlebar);
        titleBar.setTitle(getString(AppResources.StringIds.contacts));
        // Broker builds get no group-creation button; every other app type gets the OK image wired
        // to the group-creation listener.
        if (AppInfo.getAppType() != AppInfo.AppType.Broker) {
            //经纪人不允许创建组，新增ok按钮
            titleBar.setOKImageVisiable(true);
            titleBar.setOKImageResource(AppResources.DrawableRes.ic_menu_points);
            titleBar.setOnOKImageClickListener(new ContactsCreateGroupClickListener(this));
        }
        titleBar.setBackVisiable(false);
        // Runs after the block above, so the tinted chat icon is the last drawable set on the OK
        // image.
        applyTitleIcon(titleBar);
        expandableListView = (ExpandableListView) view.findViewById(AppResources.ViewIds.expandableListView);
        view.findViewById(AppResources.ViewIds.listView).setVisibility(View.GONE);

        // The adapter must exist before updateContacts and loadPhoneContacts run further down,
        // since both call into it.
        contactAdapter = new ContactListAdapter(this, context);

        // The header is added before setAdapter because on older Android releases ListView refuses
        // addHeaderView once an adapter is set.
        addGroupHeader(inflater);

        expandableListView.setAdapter(contactAdapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(new ContactsGroupClickListener(this));


        // First run only: the tip dialog's confirm button leads to checkContactPermission. The
        // flag is stored immediately, so later launches go straight to the check even if the
        // dialog was cancelled.
        if (!ConfigStore.getInstance(context).getBoolean("has_update_contacts", false)) {
            showContactPermissionTip();
            ConfigStore.getInstance(context).putBoolean("has_update_contacts", true);
        } else {
            checkContactPermission();
        }

        // Order matters: cached server data appears first, then stored phone contacts, then the
        // network refresh replaces both.
        updateContacts(contacts);
        updateContactGroups(contactGroups);
        loadPhoneContacts();
        refreshContactData();
        SideBar sideBar = (SideBar) view.findViewById(AppResources.ViewIds.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);
        // Registration is paired with unregister in onDestroyView, so events stop once the view is
        // gone.
        EventBus.getDefault().register(this);
        return view;
    }

    public void applyTitleIcon(TitleBarView titleBar) {
        Bitmap bit = BitmapFactory.decodeResource(getResources(),
                AppResources.DrawableRes.contacts_icon_launch_chat);
        Drawable navBtn = new BitmapDrawable(getResources(), bit);
        navBtn = DrawableCompat.wrap(navBtn);
        // Tints the chat icon solid white; the wrap above lets the tint apply on older platform
        // versions.
        DrawableCompat.setTintList(navBtn, ColorStateList.valueOf(0xffffffff));
        titleBar.setOKImageDrawable(navBtn);
    }

    private void addGroupHeader(LayoutInflater inflater) {
        ViewGroup groupHeader = (ViewGroup) inflater.inflate(AppResources.LayoutRes.header_contact_list_top, null);
        groupRecyclerView = (RecyclerView) groupHeader.findViewById(AppResources.ViewIds.list_group);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        groupAdapter = new ContactGroupAdapter(contactGroups);
        groupRecyclerView.setAdapter(groupAdapter);
        // tv_more is handled in onClick, which opens MyContactGroupActivity for a result.
        setClickListeners(groupHeader, AppResources.ViewIds.tv_more);

        expandableListView.addHeaderView(groupHeader);
    }

    private void expandAllGroups() {
        // Called after every data change because groups the adapter adds start out collapsed in
        // ExpandableListView.
        for (int i = 0; i < contactAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers String events to this method on the main thread; only the exact token
     * "readContacts" triggers a reload, and any other string is ignored.
     */
    public void onEventMainThread(String readContactsToken) {
        if ("readContacts".equals(readContactsToken)) {
            loadPhoneContacts();
        }
    }

    final void loadPhoneContacts() {
        // The instanceof test guards the unchecked cast; a missing entry or a non-list value
        // leaves the adapter's phone contacts as they were.
        Object contactList = SerializeUtil.deserialize(ConfigStore.getInstance(context).getString("phone_contacts_list_without_lj_contacts", ""));
        if (contactList != null && contactList instanceof ArrayList) {
            contactAdapter.setPhoneContacts((ArrayList<LJContactListItem>) contactList);
            contactAdapter.notifyDataSetChanged();
            expandAllGroups();
        }
    }

    /**
     * Fires both requests together; each callback receives this fragment and a false flag.
     */
    private void refreshContactData() {
        ApiRequests.getContactGroups(context, new ContactsGroupCallback(this, context, false));
        ApiRequests.getContactList(context, new ContactsListCallback(this, context, false));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes from the server each time the fragment becomes visible again after being
        // hidden.
        if (!hidden) {
            refreshContactData();
        }
        super.onHiddenChanged(hidden);
    }

    void updateContacts(ArrayList<LJContactListItem> contactItems) {
        this.contactItems.clear();
        this.contactItems.addAll(contactItems);

        contactAdapter.setContacts(this.contactItems);
        contactAdapter.notifyDataSetChanged();
        expandAllGroups();
    }

    /**
     * A null list leaves the current groups untouched, but the adapter is still notified.
     */
    void updateContactGroups(ArrayList<ContactGroup> groups) {
        if (groups != null) {
            contactGroups.clear();
            contactGroups.addAll(groups);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // A negative position means the letter has no section, for example a letter no contact
        // name starts with; the list then stays where it is.
        int pos = contactAdapter.getSectionPosition(letter);
        if (pos >= 0) {
            expandableListView.setSelectedGroup(pos);
        }
    }

    /**
     * Broker builds dial the number directly and log the call; other builds first ask the server
     * via verifyCallContactById, handing the item to RemainMinCallback.
     */
    private void callContact(LJContactListItem contactItem) {
        if (contactItem != null) {
            if (AppInfo.getAppType() == AppInfo.AppType.Broker) {
                trackEvent("contacts_list.phone_click.mobile_call", null,
                        ActionParams.buildJson("contactId", contactItem.uid, "contactPhone", contactItem.contactPhone));
                DeviceUtils.dialPhone(context, contactItem.contactPhone);
            } else {
                ApiRequests.verifyCallContactById(context, contactItem.contactUid, new RemainMinCallback(this, context, true, contactItem));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.ViewIds.btn_talk) {
            LJContactListItem contactItem = (LJContactListItem) view.getTag();
            // An id of -1 takes the invite path, matching onChildClick, where such entries are
            // opened by name and phone instead of by contactUid.
            if (contactItem.id == -1L) {
                ContactInviter.invite(context, contactItem.contactPhone);
            } else {
                trackEventName("contacts_list.goto_chat");
            }
        } else if (view.getId() == AppResources.ViewIds.btn_call) {
            LJContactListItem contactItem = (LJContactListItem) view.getTag();
            if (AppInfo.getAppType() == AppInfo.AppType.Broker) {
                trackEvent("contacts_list.phone_click.mobile_call", null,
                        ActionParams.buildJson("contactId", contactItem.contactUid, "contactPhone", contactItem.contactPhone));
                DeviceUtils.dialPhone(context, contactItem.contactPhone);
            } else {
                String phone = FrameworkApp.getInstance().sessionManager.getPhone(context);
                // Calling the account's own number is refused with a toast; only a different
                // number reaches callContact.
                if (contactItem.contactPhone.equals(phone)) {
                    //本人手机
                    ToastHelper.makeText(context, AppResources.StringIds.free_call_loji_phone_call_can_not_same_with_account, Toast.LENGTH_SHORT).show();
                } else {
                    trackEventName("contacts_list.phone_click");
                    callContact(contactItem);
                }
            }
        } else if (view.getId() == AppResources.ViewIds.tv_more) {
            // When the group screen returns RESULT_OK, onActivityResult refreshes both groups and
            // contacts.
            startActivityForResult(new Intent(context, MyContactGroupActivity.class),
                    REQUEST_CONTACT_GROUP);
        }
    }

    private void showContactPermissionTip() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTexts(null, getString(AppResources.StringIds.tip_get_contact_premission), null, getString(AppResources.StringIds.confirm));
        confirmDialog.setActionCallback(this);
        confirmDialog.show();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        checkContactPermission();
    }

    private void fetchContacts(boolean autoImport) {
        new ContactsReader(context, autoImport).execute();
    }

    /**
     * Before Android M the permission is granted at install, so contacts are read at once;
     * otherwise the request's outcome arrives in onRequestPermissionsResult.
     */
    private void checkContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS_PERMISSION);
        } else {
            fetchContacts(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACTS_PERMISSION: {
                // Exactly one permission was requested, so one granted result is required; an
                // empty result array, as after an interrupted request, shows the denial toast.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchContacts(true);
                } else {
                    Toast.makeText(context, AppResources.StringIds.tip_read_contacts_permission, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The clicked child is looked up through the adapter rather than the view.
        LJContactListItem friend = (LJContactListItem) contactAdapter.getChild(groupPosition, childPosition);

        if (friend.id == -1L) {
            UserInfoDetailActivity.startWithContactInfo((BaseActivity) getActivity(), friend.contactName, null, friend.contactPhone);
        } else {
            UserInfoDetailActivity.startFromFragment(this, friend.contactUid, REQUEST_USER_INFO);
        }

        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any screen started for a result that returns
        // RESULT_OK causes a refresh.
        if (resultCode == Activity.RESULT_OK) {
            refreshContactData();
        }
    }
}
