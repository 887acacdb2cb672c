// Stand-in for the IM SDK (com.hyphenate): voice recorder; records AMR into the voice directory and
// reports the microphone level (0..13) to the handler while recording.
package com.hyphenate.f;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

public class w {
    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private String fileName;
    private File file;

    public w(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording for the given chat user; returns the file path. */
    public String a(String unused, String user, Context context) {
        a();
        fileName = user + System.currentTimeMillis() + ".amr";
        file = new File(r.a().c(), fileName);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            throw new IllegalStateException("prepare() failed", e);
        }
        recorder.start();
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    try {
                        MediaRecorder current = recorder;
                        if (current != null && handler != null) {
                            int level = current.getMaxAmplitude() * 13 / 0x7FFF;
                            handler.sendEmptyMessage(Math.max(0, Math.min(13, level)));
                        }
                        Thread.sleep(100);
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    /** Discards the recording. */
    public void a() {
        if (recorder != null) {
            stopRecorder();
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /** Stops recording; returns the length in seconds, 401 when nothing could be recorded. */
    public int b() {
        if (recorder == null) {
            return 0;
        }
        stopRecorder();
        if (file == null || !file.exists() || !file.isFile()) {
            return 401;
        }
        if (file.length() == 0) {
            file.delete();
            return 401;
        }
        return (int) (SystemClock.elapsedRealtime() - startTime) / 1000;
    }

    private void stopRecorder() {
        recording = false;
        try {
            recorder.stop();
        } catch (Exception ignored) {
        }
        recorder.release();
        recorder = null;
    }

    /** path of the last recording */
    public String d() {
        return file == null ? null : file.getAbsolutePath();
    }

    /** file name of a recording for the given user */
    public String a(String user) {
        if (fileName != null) {
            return fileName;
        }
        return user + System.currentTimeMillis() + ".amr";
    }
}
