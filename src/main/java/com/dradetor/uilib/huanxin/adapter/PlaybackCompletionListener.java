/*
 * Runs when a voice clip finishes. It releases the owner's MediaPlayer and nulls the reference
 * before calling stopPlaying, so stopPlaying skips its own stop and release.
 */
package com.dradetor.uilib.huanxin.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayClickListener owner;

	PlaybackCompletionListener(VoicePlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.mediaPlayer.release();
		owner.mediaPlayer = null;
		owner.stopPlaying();
	}
}
