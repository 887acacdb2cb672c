package com.dradetor.uilib.huanxin.activity;

import android.widget.Toast;

import com.dradetor.uilib.R;

/**
 * Posted to the UI thread when the group could not be read: hides the loading dialog and tells the
 * user.
 */
class GroupLoadFailTask implements Runnable {

	final LoadGroupInfoTask task;

	GroupLoadFailTask(LoadGroupInfoTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.activity.loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!task.activity.isFinishing()) {
			Toast.makeText(task.activity, R.string.chat_group_load_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
