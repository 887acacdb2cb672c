/*
 * Feeds an ExpandableListView of contacts grouped into sections by the upper-cased first character
 * of each contact's pinyin name, with phone-book entries appended as one final section.
 * setContacts and setPhoneContacts both rebuild the section index, which also drops every
 * selection. getChildView binds a row in one of two modes. Selection mode shows a checkbox whose
 * changes are tracked in selectedContacts and read through getSelectedIds. Normal mode exposes
 * talk and call buttons wired to the listener given to the third constructor. Rows find their data
 * through sectionKeys and then contactsByInitial, so both must stay in step.
 */
package com.dradetor.uilib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.constant.RoleType;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.CircleTransform;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListAdapter extends BaseExpandableListAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final View.OnClickListener clickListener;
    private boolean selectionMode = false;
    /**
     * The adapter's own copy of the last list passed to setContacts; changes to the caller's list
     * show only after setContacts is called again.
     */
    private ArrayList<LJContactListItem> contacts = new ArrayList<>();
    /**
     * Maps a section key to the contacts in it; phone-book entries are stored under the key "╋".
     */
    private final HashMap<String, ArrayList> contactsByInitial = new HashMap<>();
    /**
     * Sections follow the order in which each initial is first met in the contacts, not the
     * alphabet, so the input must already be sorted for A-Z sections; rebuildIndex appends the
     * phone section last.
     */
    private final ArrayList<String> sectionKeys = new ArrayList<>();
    private final ArrayList<LJContactListItem> selectedContacts = new ArrayList<>();
    private ArrayList<LJContactListItem> phoneContacts = new ArrayList<>();
    private final Context context;
    /**
     * Only the click-listener constructor sets this; with the other two it stays 0.
     */
    private long myUid;
    /**
     * Chat account strings of contacts that can't be picked; the other two constructors leave it
     * null, and then no checkbox is disabled.
     */
    private List<String> existingUids;

    public ContactListAdapter(Context context, List<String> existingUids, boolean selectionMode) {
        this.selectionMode = selectionMode;
        clickListener = null;
        this.existingUids = existingUids;
        this.context = context;
    }

    public ContactListAdapter(Context context, boolean selectionMode) {
        this.selectionMode = selectionMode;
        clickListener = null;
        this.context = context;
    }

    public ContactListAdapter(View.OnClickListener clickListener, Context context) {
        this.clickListener = clickListener;
        this.context = context;
        myUid = FrameworkApp.getInstance().sessionManager.getUserId(this.context);
    }

    /**
     * Returns the contactUid of each selected contact in the order they were checked; phone-book
     * entries give -1 because rebuildIndex overwrites their uid.
     */
    public ArrayList<Long> getSelectedIds() {
        ArrayList<Long> ids = new ArrayList<>(selectedContacts.size());
        for (LJContactListItem item : selectedContacts) {
            ids.add(item.contactUid);
        }
        return ids;
    }

    public void setContacts(ArrayList<LJContactListItem> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        rebuildIndex();
    }

    /**
     * Rebuilds both section structures from contacts and phoneContacts and empties the selection.
     * Example: pinyin names "li", "Lu" and "" give section "L" with two contacts and section "#"
     * with one.
     */
    private void rebuildIndex() {
        contactsByInitial.clear();
        sectionKeys.clear();
        selectedContacts.clear();

        for (LJContactListItem contact : contacts) {
            // The contact object itself is changed, so the "#" key persists in the caller's items
            // too.
            if (TextUtils.isEmpty(contact.namePinyin)) {
                contact.namePinyin = "#";
            }
            final String initial = String.valueOf(contact.namePinyin.charAt(0)).toUpperCase();
            if (sectionKeys.indexOf(initial) < 0) {
                sectionKeys.add(initial);
            }

            ArrayList list = contactsByInitial.get(initial);
            if (list == null) {
                list = new ArrayList();
            }

            list.add(contact);
            contactsByInitial.put(initial, list);
        }


        ArrayList<LJContactListItem> localContactList = new ArrayList<>();
        // Phone-book items are rewritten in place: ids, uid and role become -1 and source becomes
        // PHONE, which picks the phone avatar badge when no head URL is set. phoneStatus 1 keeps
        // the call button available.
        for (LJContactListItem contactListItem : phoneContacts) {
            contactListItem.id = -1l;
            contactListItem.contactUid = -1l;
            contactListItem.contactUidRole = -1;
            contactListItem.source = -1l;
            contactListItem.namePinyin = "╋";
            contactListItem.phoneStatus = 1;
            contactListItem.source = LJContactListItem.Source.PHONE.getValue();
            localContactList.add(contactListItem);
        }

        // An empty phone list adds no section, so the last section is then an ordinary initial.
        if (localContactList.size() > 0) {
            sectionKeys.add("╋");
            contactsByInitial.put("╋", localContactList);
        }


    }

    @Override
    public int getGroupCount() {
        return sectionKeys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range group positions report no children instead of throwing.
        return groupPosition >= sectionKeys.size() ? 0 : contactsByInitial.get(sectionKeys.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sectionKeys.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contactsByInitial.get(sectionKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All phone-book rows share id -1, so ids are not unique; hasStableIds reports false.
        return ((LJContactListItem) contactsByInitial.get(sectionKeys.get(groupPosition)).get(childPosition)).id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_section, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.listView_catalog);
        String key = String.valueOf(getGroup(groupPosition));
        // The last header shows the phone-book title whenever phone contacts exist, because they
        // are always appended last; keys [A, B, ╋] give the third header R.string.phone_book.
        title.setText((groupPosition != sectionKeys.size() - 1 || phoneContacts.size() == 0) ? key : context.getString(R.string.phone_book));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ContactItemHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_contact, null);
            // The holder wraps the root_layout child and is kept on convertView, so recycled rows
            // skip the findViewById calls.
            viewHolder = new ContactItemHolder(convertView.findViewById(R.id.root_layout));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactItemHolder) convertView.getTag();
        }

        String key = (String) getGroup(groupPosition);

        // Inner rows get the list divider, the last row of the last section gets the bottom
        // divider, and the last row of any other section gets none.
        if (isLastChild) {
            if (groupPosition == (sectionKeys.size() - 1)) {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.divider.setBackgroundResource(R.drawable.divider_contact_bottom);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
            }
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.divider.setBackgroundResource(R.drawable.divider_contact_list);
        }

        LJContactListItem contact = ((LJContactListItem) contactsByInitial.get(key).get(childPosition));

        String displayName = contact.contactName;
        if (TextUtils.isEmpty(displayName)) {
            displayName = context.getString(R.string.default_name);
        }

        viewHolder.nameText.setText(displayName);
        // Tag and listener are set before setChecked below, so a check change raised while
        // rebinding a recycled row applies to this contact, not the row's previous one.
        viewHolder.checkBox.setTag(contact);
        viewHolder.checkBox.setOnCheckedChangeListener(this);

        viewHolder.roleText.setVisibility(View.VISIBLE);

        // Each role reads a fixed slot of contact_role_array: Cargo 0, Driver 1, Company 2, Broker
        // 3.
        if (contact.contactUidRole == RoleType.Driver.getCode()) {
            viewHolder.roleText.setText(context.getResources().getStringArray(R.array.contact_role_array)[1]);
        } else if (contact.contactUidRole == RoleType.Company.getCode()) {
            viewHolder.roleText.setText(context.getResources().getStringArray(R.array.contact_role_array)[2]);
        } else if (contact.contactUidRole == RoleType.Broker.getCode()) {
            viewHolder.roleText.setText(context.getResources().getStringArray(R.array.contact_role_array)[3]);
        } else if (contact.contactUidRole == RoleType.Cargo.getCode()) {
            viewHolder.roleText.setText(context.getResources().getStringArray(R.array.contact_role_array)[0]);
        } else {

            viewHolder.roleText.setVisibility(View.GONE);
            viewHolder.talkButton.setVisibility(View.INVISIBLE);

        }

        // Prefers contactUidHead300 and falls back to contactUidHead; with neither, a text badge
        // or the default image stands in.
        String headUrl = contact.contactUidHead300;
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = contact.contactUidHead;
        }
        if (!TextUtils.isEmpty(headUrl)) {
            // Tagging the request with the context lets Picasso pause or cancel all loads for that
            // context by tag.
            Picasso.with(context)
                    .load(headUrl)
                    .placeholder(R.drawable.ic_avatar_me)
                    .error(R.drawable.ic_avatar_me)
                    .transform(new CircleTransform())
                    .tag(context)
                    .into(viewHolder.avatarImage);

            viewHolder.avatarImage.setVisibility(View.VISIBLE);
            viewHolder.avatarText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.avatarImage.setVisibility(View.INVISIBLE);
            viewHolder.avatarText.setVisibility(View.VISIBLE);

            // Phone-book and trade contacts get a coloured text badge; any other source shows the
            // default avatar image.
            if (contact.source == LJContactListItem.Source.PHONE.getValue()) {
                viewHolder.avatarText.setBackgroundResource(R.drawable.blue_circle_contact_shape);
                viewHolder.avatarText.setText(R.string.mobile);
            } else if (contact.source == LJContactListItem.Source.TRADE.getValue()) {
                viewHolder.avatarText.setBackgroundResource(R.drawable.yellow_circle_contact_shape);
                viewHolder.avatarText.setText(R.string.trade);
            } else {
                viewHolder.avatarImage.setImageResource(R.drawable.ic_avatar_me);
                viewHolder.avatarImage.setVisibility(View.VISIBLE);
                viewHolder.avatarText.setVisibility(View.INVISIBLE);
            }
        }

        if (contact.phoneStatus == 0) {
            viewHolder.callButton.setVisibility(View.INVISIBLE);
        }

        if (selectionMode) {
            viewHolder.talkButton.setVisibility(View.INVISIBLE);
            viewHolder.callButton.setVisibility(View.INVISIBLE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if (existingUids != null) {
                // existingUids holds chat accounts, so the uid is converted with
                // ChatUtils.toChatAccount before the lookup; a match disables the checkbox.
                if (existingUids.contains(ChatUtils.toChatAccount(contact.contactUid + ""))) {
                    viewHolder.checkBox.setEnabled(false);
                } else {
                    viewHolder.checkBox.setEnabled(true);
                    // setChecked fires onCheckedChanged, which adds this contact to
                    // selectedContacts or removes it to match.
                    viewHolder.checkBox.setChecked(selectedContacts.contains(contact));
                }
            } else {
                viewHolder.checkBox.setChecked(selectedContacts.contains(contact));
            }
            // Tapping anywhere on the row toggles its checkbox through onClick.
            viewHolder.root.setOnClickListener(this);
        } else {
            // Your own row gets no listeners or tags; any left from a recycled row are cleared.
            if (myUid == contact.contactUid) {
                viewHolder.talkButton.setVisibility(View.VISIBLE);
                viewHolder.talkButton.setTag(null);
                viewHolder.talkButton.setOnClickListener(null);
                viewHolder.callButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.talkButton.setVisibility(View.VISIBLE);
                // The tags carry the contact so the shared clickListener can tell which row's
                // button was pressed.
                viewHolder.talkButton.setTag(contact);
                viewHolder.talkButton.setOnClickListener(clickListener);

                viewHolder.callButton.setVisibility(contact.phoneStatus == 0 ? View.INVISIBLE : View.VISIBLE);
                viewHolder.callButton.setTag(contact);
                viewHolder.callButton.setOnClickListener(clickListener);
            }

            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // This runs after both modes, so for the Broker app type the talk button stays hidden
        // whatever the mode.
        if (AppInfo.getAppType() == AppInfo.AppType.Broker) {
            viewHolder.talkButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the group index for a section key, or -1 when no section has that key.
     */
    public int getSectionPosition(String key) {
        return sectionKeys.indexOf(key);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // v is the row root registered in getChildView, so the checkbox is looked up inside it;
        // checkboxes disabled for existing members are not toggled.
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.btn_check);
        if (selectionMode && checkBox.isEnabled()) {
            checkBox.toggle();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            // Recycled rows re-check already selected contacts; keep each contact once
            if (!selectedContacts.contains(buttonView.getTag())) {
                selectedContacts.add((LJContactListItem) buttonView.getTag());
            }
        } else {
            // Removing a contact that is not in the list changes nothing, which is what happens
            // when an unselected row is rebound.
            selectedContacts.remove(buttonView.getTag());
        }
    }

    public void setPhoneContacts(ArrayList phoneContacts) {
        // Keeps the caller's list itself, not a copy, and rebuildIndex rewrites its items; setting
        // phone contacts also clears the selection.
        this.phoneContacts = phoneContacts;
        rebuildIndex();
    }

    /**
     * Caches the views of one contact row; root is the view handed in, and selection mode puts the
     * row click listener on it.
     */
    public class ContactItemHolder {
        public TextView nameText;
        public TextView roleText;
        public ImageView avatarImage;
        public TextView avatarText;
        public View talkButton;
        public View callButton;
        public CheckBox checkBox;
        public View divider;
        public View root;

        public ContactItemHolder(View rootView) {
            root = rootView;
            nameText = (TextView) rootView.findViewById(R.id.tv_name);
            roleText = (TextView) rootView.findViewById(R.id.tv_role);
            avatarImage = (ImageView) rootView.findViewById(R.id.iv_avator);
            avatarText = (TextView) rootView.findViewById(R.id.tv_avator);
            talkButton = rootView.findViewById(R.id.btn_talk);
            callButton = rootView.findViewById(R.id.btn_call);
            checkBox = (CheckBox) rootView.findViewById(R.id.btn_check);
            divider = rootView.findViewById(R.id.divider);
        }
    }
}
