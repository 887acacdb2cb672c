/*
 * Validates the add-group form of AddContactsGroupActivity on click and, if the checks pass, sends
 * an add-contact-group request whose reply goes to CreateGroupCallback. It reads the typed name,
 * the activity's mode and isCreatingGroup flag, and the adapter's selected contacts. Each failed
 * check shows a toast and ends the click.
 */
package com.dradetor.framework.activity;

import android.view.View;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.http.ApiRequests;

class AddContactsGroupClickListener implements View.OnClickListener {
    final AddContactsGroupActivity activity;

    AddContactsGroupClickListener(AddContactsGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String groupName = activity.groupNameInput.getText().toString();
        // An empty name is accepted only when mode is 1. The toast text depends on
        // isCreatingGroup, and focus goes back to the name box.
        if (groupName.isEmpty() && activity.mode != 1) {
            if (!activity.isCreatingGroup) {
                Toast.makeText(activity, AppResources.StringIds.must_input_group_name, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, AppResources.StringIds.chat_group_name_input_tip, Toast.LENGTH_SHORT).show();
            }
            activity.groupNameInput.requestFocus();
        } else if (!activity.isCreatingGroup && (groupName.length() > 12)) {
            Toast.makeText(activity, AppResources.StringIds.group_name_must_less_than_12, Toast.LENGTH_SHORT).show();
        } else {
            // With no contacts selected, the click always stops here outside group creation.
            // During creation it stops only in mode 1.
            if (activity.adapter.getSelectedContacts().isEmpty()) {
                if (!activity.isCreatingGroup) {
                    Toast.makeText(activity, AppResources.StringIds.must_select_contact, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (activity.mode == 1) {
                    Toast.makeText(activity, AppResources.StringIds.must_select_contact_to_group,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The request is sent only when isCreatingGroup is false. Otherwise a click that
            // passes every check does nothing further here.
            if (!activity.isCreatingGroup) {
                ApiRequests.addContactGroup(activity.context, groupName, activity.adapter.getSelectedContacts(),
                        new CreateGroupCallback(this, activity.context, true));
            }
        }
    }
}
