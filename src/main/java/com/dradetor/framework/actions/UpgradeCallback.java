package com.dradetor.framework.actions;

import android.app.Activity;
import android.app.AlertDialog;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.UpgradeRsp;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * 强制升级时对话框不能取消。
 */
class UpgradeCallback extends BeanResponseHandler<UpgradeRsp> {
	final Activity activity;

	UpgradeCallback(Activity activity) {
		super(activity, false);
		this.activity = activity;
	}

	@Override
	protected void handleResponse(String json, UpgradeRsp rsp) {
		if (isSuccessCode(rsp) && rsp.data != null && rsp.data.isUpgrade && !activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(AppResources.StringIds.version_update_tip);
			builder.setMessage(activity.getString(AppResources.StringIds.find_update, rsp.data.version));
			if (!rsp.data.isForce) {
				builder.setNegativeButton(AppResources.StringIds.cancel, null);
			}
			builder.setPositiveButton(AppResources.StringIds.download,
					new UpgradeDownloadListener(activity, rsp.data.upgradeUrl, rsp.data.version));
			builder.setCancelable(!rsp.data.isForce);
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
}
