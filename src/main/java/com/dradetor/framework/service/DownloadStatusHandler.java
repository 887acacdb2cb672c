/*
 * Turns DownloadManager status messages for UpdateDownloadService into EventBus events and service
 * actions. Each message carries the status in what, the progress in arg1 and the total in arg2.
 * With autoInstall on, every message posts a progress event. Success also posts an event with the
 * file Uri and stops the service. Failure removes the download and clears the shared preferences,
 * whether or not autoInstall is set.
 */
package com.dradetor.framework.service;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dradetor.framework.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;

class DownloadStatusHandler extends Handler {
	
	final UpdateDownloadService service;

	DownloadStatusHandler(UpdateDownloadService service) {
		this.service = service;
	}
	
	@Override
    public void handleMessage(Message msg) {
        int progress = msg.arg1;
        int total = msg.arg2;
        Logger.info(UpdateDownloadService.TAG, "handleMessage msg: msg.obj:" + msg.obj + "\r\n msg.arg1:" + msg.arg1 + "\r\n"
                + "msg.arg2" + msg.arg2);
        // This is posted before the status switch, so on success listeners get two events: this
        // one with a null Uri, then one with the file Uri.
        if (service.autoInstall) {
            EventBus.getDefault().post(new DownloadProgressEvent(progress, total));
        }
        switch (msg.what) {
            // Paused and pending have no break, so they also log the status lines that follow
            // them.
            case DownloadManager.STATUS_PAUSED:
                Logger.info(UpdateDownloadService.TAG, "STATUS_PAUSED");
            case DownloadManager.STATUS_PENDING:
                Logger.info(UpdateDownloadService.TAG, "STATUS_PENDING");
            case DownloadManager.STATUS_RUNNING:
                Logger.info(UpdateDownloadService.TAG, "STATUS_RUNNING");
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                Logger.info(UpdateDownloadService.TAG, "下载完成");
                if (service.autoInstall) {
                    // A stored download location takes priority. The default is the external
                    // storage root plus DOWNLOAD_DIR plus the pending file name.
                    String dl_uri = service.prefs.getString("AutoVersionUpdateDownloadURI", Environment
                            .getExternalStorageDirectory() + UpdateDownloadService.DOWNLOAD_DIR + service.pendingFileName);
                    Logger.error(UpdateDownloadService.TAG, "STATUS_SUCCESSFUL DL_URI " + dl_uri);
                    Uri uri = null;
                    try {
                        // A stored empty string is handled like a missing value and falls back to
                        // the same default path.
                        if (dl_uri.isEmpty()) {
                            uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + UpdateDownloadService.DOWNLOAD_DIR + service.pendingFileName));
                        } else {
                            uri = Uri.fromFile(new File(dl_uri));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DownloadProgressEvent downloadProgressEvent = new DownloadProgressEvent(progress, total);
                    downloadProgressEvent.setUri(uri);
                    EventBus.getDefault().post(downloadProgressEvent);
                    service.stopSelf();
                }
                break;
            case DownloadManager.STATUS_FAILED:
                Logger.info(UpdateDownloadService.TAG, "STATUS_FAILED");
                // The download id is stored with the download URL as its key, and 0 is passed when
                // none is stored. The clear that follows wipes every entry in this preference
                // store.
                service.downloadManager.remove(service.prefs.getLong(service.downloadUrl, 0));
                service.prefs.edit().clear().commit();
                break;
            default:
                break;
        }
    }
    
}
