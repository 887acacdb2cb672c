package com.dradetor.uilib.huanxin.activity;

import android.view.View;

import com.dradetor.uilib.R;
import com.hyphenate.chat.al;

/**
 * Posted to the UI thread after the group was read from the server: hides the loading dialog and
 * shows the name and the owner's actions.
 */
class GroupInfoRefreshTask implements Runnable {

	final LoadGroupInfoTask task;

	GroupInfoRefreshTask(LoadGroupInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ChatGroupSettingActivity activity = task.activity;
		try {
			activity.loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.isFinishing() || activity.group == null) {
			return;
		}
		if (al.a().i().equals(activity.group.h())) {
			activity.exitButton.setText(R.string.chat_group_delete);
			activity.layoutGroupName.setVisibility(View.VISIBLE);
			activity.tvGroupName.setText(activity.group.b());
		} else {
			activity.layoutGroupName.setVisibility(View.GONE);
		}
	}
}
