/*
 * Plays a chat voice message when its row is tapped and animates the row's icon while it plays.
 * The static fields playing and current track the one clip playing across all rows, and
 * HuanxinConstants.playingVoiceMessageId records which message it is. onClick stops that clip
 * first, and tapping the same message again only stops it. startPlaying picks speaker or earpiece,
 * starts the MediaPlayer and, for received messages, updates their read and listened marks.
 * stopPlaying resets the icon, releases the player and posts a list refresh. Received messages
 * play only once their download state is SUCCESS.
 */
package com.dradetor.uilib.huanxin.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradetor.framework.utils.Logger;
import com.dradetor.uilib.R;
import com.dradetor.uilib.event.ListEvents;
import com.dradetor.uilib.huanxin.HuanxinConstants;
import com.dradetor.uilib.huanxin.sdk.HuanxinSdkHelper;
import com.hyphenate.chat.al;
import com.hyphenate.chat.dd;
import com.hyphenate.chat.ee;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

	dd message;
	ee voiceBody;
	ImageView voiceIcon;
	ImageView unreadView;

	private AnimationDrawable animation = null;
	MediaPlayer mediaPlayer = null;

	/**
	 * Static so that a tap on any row can find and stop the clip another row started.
	 */
	public static boolean playing = false;
	public static VoicePlayClickListener current = null;

	Context context;
	private dd.a_2 chatType;
	private static final String TAG = "VoicePlayClickListener";

	public VoicePlayClickListener(dd message, ImageView voiceIcon, ImageView unreadView, Context context) {
		this.message = message;
		voiceBody = (ee) message.c();
		this.unreadView = unreadView;
		this.voiceIcon = voiceIcon;
		this.context = context;
		chatType = message.i();
	}

	public void stopPlaying() {
		// animation is null until startAnimation has run, so this expects a playback that got that
		// far.
		animation.stop();
		if (message.q() == dd.b_2.RECEIVE) {
			voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
		}
		// The reference is null after PlaybackCompletionListener has already released it, so a
		// finished clip is not released twice.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		playing = false;
		// Clearing playingVoiceMessageId and posting the refresh lets rows redraw without the playing state.
		HuanxinConstants.playingVoiceMessageId = null;
		EventBus.getDefault().post(ListEvents.REFRESH_LIST_EVENT);
	}

	public void startPlaying(String filePath) {
		File file = new File(filePath);
		// A missing file returns before any shared state or audio mode is changed.
		if (!file.exists()) {
			return;
		}

		HuanxinConstants.playingVoiceMessageId = message.h();
		final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// With the speaker setting on, audio goes to the speaker on the ring stream; otherwise it
		// goes to the earpiece as in a call.
		if (HuanxinSdkHelper.getInstance().getOptions().isSpeakerEnabled()) {
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			am.setSpeakerphoneOn(false);// 关闭扬声器
			am.setMode(AudioManager.MODE_IN_CALL);
			// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			// Any exception from here to the end falls to the outer empty catch;
			// playingVoiceMessageId stays as set above.
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			// The listener is attached before start so the end of the clip is always observed.
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			playing = true;
			current = this;
			mediaPlayer.start();
			startAnimation();
			// Only received messages get this handling; the al.a().e() call is skipped for group
			// chats, and the acked mark is taken back with message.a(false) if it throws.
			if (message.q() == dd.b_2.RECEIVE) {
				try {
					if (!message.j()) {
						message.a(true);
						if (chatType != dd.a_2.GroupChat) {
							al.a().e().a(message.f(), message.h());
						}
					}
				} catch (Exception e) {
					message.a(false);
				}
				// The unread dot is hidden and g(message) called only if m() is false and the dot
				// is still visible; an already hidden dot means nothing happens.
				if (!message.m() && unreadView != null && unreadView.getVisibility() == View.VISIBLE) {
					unreadView.setVisibility(View.INVISIBLE);
					al.a().e().g(message);
				}
			}
		} catch (Exception e) {
		}

	}

	private void startAnimation() {
		if (message.q() == dd.b_2.RECEIVE) {
			voiceIcon.setImageResource(R.drawable.voice_from_icon);
		} else {
			voiceIcon.setImageResource(R.drawable.voice_to_icon);
		}
		// getDrawable must return an AnimationDrawable, so both icon resources above have to be
		// animation drawables.
		animation = (AnimationDrawable) voiceIcon.getDrawable();
		animation.start();
	}

	@Override
	public void onClick(View v) {
		String downloadingHint = context.getResources().getString(R.string.Is_download_voice_click_later);
		if (playing) {
			// The message is matched by h(). The same message being tapped only stops it; a
			// different one is stopped and this one then starts.
			if (HuanxinConstants.playingVoiceMessageId != null && HuanxinConstants.playingVoiceMessageId.equals(message.h())) {
				current.stopPlaying();
				return;
			}
			current.stopPlaying();
		}
		// Sent messages play straight from the local path; received ones depend on their download
		// state.
		if (this.message.q() == dd.b_2.SEND) {
			startPlaying(voiceBody.b());
		} else {
			if (message.a() == dd.c.SUCCESS) {
				File file = new File(voiceBody.b());
				// A SUCCESS state with no file on disk only logs, and nothing plays.
				if (file.exists() && file.isFile())
					startPlaying(voiceBody.b());
				else
					Logger.error(TAG, "file not exist");
			} else if (message.a() == dd.c.INPROGRESS) {
				// While downloading, the user is asked to tap later; a failed download shows the
				// same hint and retries through RedownloadVoiceTask.
				Toast.makeText(context, downloadingHint, Toast.LENGTH_SHORT).show();
			} else if (message.a() == dd.c.FAIL) {
				Toast.makeText(context, downloadingHint, Toast.LENGTH_SHORT).show();
				new RedownloadVoiceTask(this).execute();
			}
		}
	}

}
