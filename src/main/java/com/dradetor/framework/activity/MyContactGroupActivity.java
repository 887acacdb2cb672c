/*
 * Shows the user's contact groups. A serialized list cached in ConfigStore is shown at once, and
 * loadGroups then refreshes it from the server. toggleEditMode switches between normal mode, where
 * tapping a row opens the group detail, and edit mode, where delete buttons appear on deletable
 * rows. Each delete goes through a confirmation dialog. Adding a group opens AddChatGroupActivity
 * for a result. Any OK result from a child screen sets hasChanges, and finish then returns
 * RESULT_OK to the caller.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.SerializeUtil;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.huanxin.activity.AddChatGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class MyContactGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int REQUEST_ADD_GROUP = 101;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_EDIT = 1;
    private TitleBarView titleBar;
    private ListView listView;
    GroupAdapter adapter;
    /**
     * Either MODE_NORMAL or MODE_EDIT. Row taps open details only in MODE_NORMAL.
     */
    private int editMode = MODE_NORMAL;

    /**
     * Set by any RESULT_OK child result, whatever its request code.
     */
    boolean hasChanges = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_my_contact_group);
        bindClicks(AppResources.ViewIds.add_group);
        initTitleBar();
        List<ContactGroup> groups = new ArrayList<ContactGroup>();
        // The cached list under "lg_contacts_group_list" fills the screen before the server reply;
        // loadGroups below then refreshes it.
        groups.addAll((ArrayList<ContactGroup>) SerializeUtil.deserialize(ConfigStore
                .getInstance(context)
                .getString("lg_contacts_group_list", "")));
        listView = (ListView) findViewById(AppResources.ViewIds.list);
        listView.setAdapter(adapter = new GroupAdapter(context, groups));
        listView.setOnItemClickListener(this);
        loadGroups();
    }

    private void initTitleBar() {
        titleBar = (TitleBarView) findViewById(AppResources.ViewIds.common_titlebar);
        titleBar.setOnBackClickListener(new ContactGroupCloseListener(this));
        titleBar.setOKViewText(getString(AppResources.StringIds.edit));
        titleBar.setTitle(AppResources.StringIds.group);
        titleBar.setOKVisiable(true);
        titleBar.setOnOKClickListener(new ContactGroupRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        if (AppResources.ViewIds.add_group == v.getId()) {
            Intent intent = new Intent(context, AddChatGroupActivity.class);
            startActivityForResult(intent, REQUEST_ADD_GROUP);
        } else if (AppResources.ViewIds.btn_delete == v.getId()) {
            // The delete button's tag is the row position set in fillView, which indexes
            // adapter.items.
            int position = (Integer) v.getTag();
            confirmDelete((ContactGroup) adapter.items.get(position));
        }
    }

    private void confirmDelete(ContactGroup group) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // The dialog is anchored to the window's decor view; DeleteGroupAction receives the group
        // to remove.
        dialog.show(getWindow().getDecorView(), getString(AppResources.StringIds.tip_delete_contact_group, group.name),
                new DeleteGroupAction(this, group));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            hasChanges = true;
            // Every OK result marks a change, but only adding a group triggers a reload.
            if (REQUEST_ADD_GROUP == requestCode) {
                loadGroups();
            }
        }

    }

    @Override
    public void finish() {
        // Overriding finish covers every way of closing, not only the back paths, so the caller
        // always learns about changes.
        if (hasChanges)
            setResult(Activity.RESULT_OK);
        super.finish();
    }

    final void toggleEditMode() {
        if (editMode == MODE_EDIT) {
            editMode = MODE_NORMAL;
            titleBar.setOKViewText(getString(AppResources.StringIds.edit));
        } else {
            editMode = MODE_EDIT;
            titleBar.setOKViewText(getString(AppResources.StringIds.finish));
        }
        // The adapter only stores the flag; fillView reads it when rows are drawn.
        adapter.setEditable(editMode == MODE_EDIT);
    }

    final void loadGroups() {
        ApiRequests.getContactGroups(context, new ContactGroupListCallback(this, context, false, listView));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editMode == MODE_NORMAL) {
            // Works on the adapter's current items, so the position must match the list being
            // shown.
            ContactGroupDetailActivity.start(context, ((ContactGroup) adapter.items.get(position)).id, ((ContactGroup) adapter.items.get(position)).name);
        }
    }

    class GroupAdapter extends BaseListAdapter {

        private boolean editable = false;
        /**
         * Four background shapes used in turn for the member-count badge by row position.
         */
        private int[] circleColors = new int[]{AppResources.DrawableRes.blue_circle_contact_shape,
                AppResources.DrawableRes.yellow_circle_contact_shape, AppResources.DrawableRes.red_circle_contact_shape,
                AppResources.DrawableRes.green_circle_contact_shape};

        @Override
        protected BaseViewHolder createViewHolder(View convertView, int position) {
            return buildViewHolder(convertView, position);
        }

        public GroupAdapter(Context context, List<?> list) {
            super(context, list);
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        protected GroupViewHolder buildViewHolder(View convertView, int position) {
            GroupViewHolder holder = new GroupViewHolder();
            holder.memberCountView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_member_number);
            holder.groupNameView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_group_name);
            holder.deleteButton = convertView.findViewById(AppResources.ViewIds.btn_delete);
            holder.divider = convertView.findViewById(AppResources.ViewIds.tv_bottom);
            return holder;
        }

        @Override
        protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder viewHolder) {

            GroupViewHolder holder = (GroupViewHolder) viewHolder;

            holder.memberCountView.setText(String.valueOf(((ContactGroup) items.get(position)).contactCount));
            // Example: position 5 gives 5 % 4 = 1, so the row gets the yellow shape.
            holder.memberCountView.setBackgroundResource(circleColors[position % 4]);
            holder.groupNameView.setText(((ContactGroup) items.get(position)).name);
            // The tag carries the row position, which onClick reads back to find the group.
            holder.deleteButton.setTag(position);

            holder.deleteButton.setOnClickListener(MyContactGroupActivity.this);

            // Groups with id -1, -2 or -3 never show a delete button, even in edit mode. Every
            // other group shows one only while editable is true.
            if (editable && ((ContactGroup) items.get(position)).id != -2 && ((ContactGroup) items.get(position)).id != -3 && ((ContactGroup) items.get(position)).id != -1)
                holder.deleteButton.setVisibility(View.VISIBLE);
            else
                holder.deleteButton.setVisibility(View.GONE);

            // The last row hides its bottom divider; every other row shows it, because recycled
            // views may carry either state.
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            // Inflated with no parent, so the root's layout_ attributes are not applied by the
            // inflater.
            return inflater.inflate(AppResources.LayoutRes.item_group, null, false);
        }

        private class GroupViewHolder extends BaseViewHolder {
            private TextView memberCountView;
            private TextView groupNameView;
            private View deleteButton;
            private View divider;
        }

    }

}
