/*
 * Waits three seconds on its own thread, then stops the owner's player if it is still playing; any
 * exception is ignored.
 */
package com.dradetor.uilib.huanxin.model;

class StopPlaybackThread extends Thread {
	final ChatManager owner;

	StopPlaybackThread(ChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			sleep(1000 * 3);
			if (owner.player.isPlaying()) {
				owner.player.stop();
			}
		} catch (Exception e) {
		}
	}
}
