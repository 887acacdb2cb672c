package com.dradetor.uilib.huanxin.activity;

import android.widget.Toast;

import com.dradetor.uilib.R;
import com.hyphenate.chat.al;

/**
 * Renames the group off the UI thread; on success the new name is shown and recorded as a name
 * change for the chat screen.
 */
class GroupRenameTask implements Runnable {

	final ChatGroupSettingActivity activity;
	final String groupName;

	GroupRenameTask(ChatGroupSettingActivity activity, String groupName) {
		this.activity = activity;
		this.groupName = groupName;
	}

	@Override
	public void run() {
		boolean success;
		try {
			al.a().c().c(activity.groupId, groupName);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		final boolean renamed = success;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.loadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (renamed) {
					activity.tvGroupName.setText(groupName);
					if (activity.setTypes == null) {
						activity.setTypes = "";
					}
					if (!activity.setTypes.contains(ChatGroupSettingActivity.SET_TYPE_NAME_CHANGED)) {
						activity.setTypes = activity.setTypes + ChatGroupSettingActivity.SET_TYPE_NAME_CHANGED + ",";
					}
				} else {
					Toast.makeText(activity, R.string.chat_group_rename_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
