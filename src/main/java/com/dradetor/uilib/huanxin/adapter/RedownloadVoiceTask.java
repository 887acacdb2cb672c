/*
 * Passes the owner's voice message to an SDK call on a background thread; this happens after a
 * failed download. onPostExecute then posts REFRESH_LIST_EVENT on the main thread so list rows
 * redraw.
 */
package com.dradetor.uilib.huanxin.adapter;

import android.os.AsyncTask;

import com.dradetor.uilib.event.ListEvents;
import com.hyphenate.chat.al;

import de.greenrobot.event.EventBus;

class RedownloadVoiceTask extends AsyncTask<Void, Void, Void> {
	final VoicePlayClickListener owner;

	RedownloadVoiceTask(VoicePlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... args) {
		al.a().e().d(owner.message);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		EventBus.getDefault().post(ListEvents.REFRESH_LIST_EVENT);
	}
}
