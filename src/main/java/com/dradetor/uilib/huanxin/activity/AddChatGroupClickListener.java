/*
 * Checks the group form on click and then takes one of three paths: a server call that adds a
 * contact group, a pooled job that adds members to the existing chat group, or a pooled job that
 * creates a new chat group. It reads shared activity state: the name field, addMode, createMode
 * and the adapter's selection. The two pooled jobs show the progress dialog here. Their success or
 * fail runnables, posted back to the UI thread, dismiss it.
 */
package com.dradetor.uilib.huanxin.activity;

import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.ThreadPoolManager;
import com.dradetor.uilib.R;

import java.util.ArrayList;

class AddChatGroupClickListener implements View.OnClickListener {
    final AddChatGroupActivity activity;

    AddChatGroupClickListener(AddChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String groupName = activity.groupNameInput.getText().toString();
        // addMode 1: add members to an existing group, 2: create a new group
        if (!groupName.isEmpty() || activity.addMode == AddChatGroupActivity.TYPE_ADD_MEMBER) {
            // The 12-character limit applies only outside createMode. With createMode true, a
            // 20-character name passes. With createMode false, a 13-character name gets the length
            // toast.
            if (activity.createMode || groupName.length() <= 12) {
                ArrayList<Long> memberIds = activity.adapter.getSelectedIds();
                if (memberIds.isEmpty() && !activity.createMode) {
                    Toast.makeText(activity, R.string.must_select_contact, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // This check is reached with an empty selection only in createMode, because the
                // check above already returned otherwise. In createMode with addMode 2, an empty
                // selection falls through and creates a group with no invited accounts.
                if (memberIds.isEmpty() && activity.addMode == AddChatGroupActivity.TYPE_ADD_MEMBER) {
                    Toast.makeText(activity,
                            R.string.must_select_contact_to_group,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // getSelectedIds() is read again here instead of reusing memberIds.
                if (!activity.createMode) {
                    ApiRequests.addContactGroup(activity.context, groupName,
                            activity.adapter.getSelectedIds(), new AddGroupCallback(AddChatGroupClickListener
                                    .this, activity.context, true));
                } else {
                    if (activity.addMode == AddChatGroupActivity.TYPE_ADD_MEMBER) {
                        activity.progressDialog.show();
                        ThreadPoolManager.getInstance().execute(new AddMembersRunnable(AddChatGroupClickListener
                                .this, memberIds));
                        return;
                    }
                    // Any addMode other than TYPE_ADD_MEMBER or 2 does nothing on this path.
                    if (activity.addMode == 2) {
                        activity.progressDialog.show();
                        ThreadPoolManager.getInstance().execute(new CreateGroupRunnable(AddChatGroupClickListener
                                .this, memberIds, groupName));
                    }
                }
            } else {
                Toast.makeText(activity, R.string.group_name_must_less_than_12, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            if (!activity.createMode) {
                Toast.makeText(activity, R.string.must_input_group_name, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.chat_group_name_input_tip, Toast.LENGTH_SHORT)
                        .show();
            }
            activity.groupNameInput.requestFocus();
        }
    }
}
