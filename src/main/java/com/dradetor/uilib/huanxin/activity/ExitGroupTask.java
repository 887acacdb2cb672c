package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dradetor.uilib.R;
import com.hyphenate.chat.al;

/**
 * Leaves the group off the UI thread; on success the settings screen closes with the group-gone type
 * (99994), which makes the chat screen close too.
 */
class ExitGroupTask implements Runnable {

	final ChatGroupSettingActivity activity;
	final String groupId;

	ExitGroupTask(ChatGroupSettingActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	void leave() throws Exception {
		al.a().c().e(groupId);
	}

	int failText() {
		return R.string.chat_group_exit_fail;
	}

	@Override
	public void run() {
		boolean success;
		try {
			leave();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		final boolean done = success;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.loadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (done) {
					Intent intent = new Intent();
					intent.putExtra(ChatGroupSettingActivity.EXTRA_GROUP_SET_TYPE,
							ChatGroupSettingActivity.SET_TYPE_GROUP_GONE);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else {
					Toast.makeText(activity, failText(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
