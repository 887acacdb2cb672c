/*
 * Confirm listener bound to one ContactGroup. On confirm it sends a delete request for that
 * group's id, and DeleteGroupCallback later reads both the owner activity and the group back from
 * this object.
 */
package com.dradetor.framework.activity;

import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.view.SimpleConfirmDialog;

class DeleteGroupAction implements SimpleConfirmDialog.ConfirmListener {
    final MyContactGroupActivity owner;
    final ContactGroup group;

    DeleteGroupAction(MyContactGroupActivity activity, ContactGroup group) {
        this.owner = activity;
        this.group = group;
    }

    @Override
    public void onConfirm() {
        ApiRequests.deleteContactGroup(owner.context, group.id,
                new DeleteGroupCallback(this, owner.context, true));
    }
}
