/*
 * Applies a successful group deletion to MyContactGroupActivity through the DeleteGroupAction that
 * sent the request.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.http.BeanResponseHandler;

class DeleteGroupCallback extends BeanResponseHandler<CommonResult> {
    final DeleteGroupAction owner;

    DeleteGroupCallback(DeleteGroupAction owner, Context context, boolean showLoading) {
        super(context, showLoading);
        this.owner = owner;
    }

    @Override
    protected void handleResponse(String json, CommonResult rsp) {
        if (checkSuccess(rsp)) {
            // The group is removed from the adapter and redrawn at once. Then hasChanges is set
            // and the full list is fetched again to match the server.
            owner.owner.adapter.items.remove(owner.group);
            owner.owner.adapter.notifyDataSetChanged();
            owner.owner.hasChanges = true;
            owner.owner.loadGroups();
        }
    }
}
