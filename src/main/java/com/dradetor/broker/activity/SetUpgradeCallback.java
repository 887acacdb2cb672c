/*
 * Handles the upgrade check reply. When the data says an upgrade exists, the settings screen shows
 * its update dialog with the version and download URL; otherwise a no-update toast appears. A null
 * reply or null data shows nothing, and checkSuccess is not called here.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.UpgradeRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class SetUpgradeCallback extends BeanResponseHandler<UpgradeRsp> {
    final SetActivity activity;

    SetUpgradeCallback(SetActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String url, UpgradeRsp rsp) {
        if (rsp != null) {
            if (rsp.data != null) {
                UpgradeRsp.Data data = rsp.data;
                if (data.isUpgrade) {
                    activity.showUpdateDialog(data.version, data.upgradeUrl);
                } else {
                    Toast.makeText(context, R.string.no_update, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
