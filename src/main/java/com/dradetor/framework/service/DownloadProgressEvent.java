/*
 * Event carrying a download's progress and total, which DownloadStatusHandler posts on the
 * EventBus; the Uri is filled in only through setUri, which that handler calls when a download
 * succeeds.
 */
package com.dradetor.framework.service;

import android.net.Uri;

public class DownloadProgressEvent {

    private int progress;
    private int total;
    /**
     * Null unless setUri is called.
     */
    private Uri uri;

    public DownloadProgressEvent(int progress, int total) {
        this.progress = progress;
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // The Uri is left out of the text.
        return "OnDownloadProgressChanged [progress=" + progress + ", total=" + total + "]";
    }

}
