/*
 * Starts the download of an update file that an intent asks for, and reports its progress. A
 * market link is opened in an activity instead, preferring the Play Store package when it
 * resolves. Any other URL is queued with DownloadManager into a directory under external storage,
 * which is emptied first. The queued id is saved in preferences under the URL, and the destination
 * path under a fixed key. A content observer on the downloads provider then reads bytes, total and
 * status for that id and sends them to the handler, until onDestroy unregisters it.
 */
package com.dradetor.framework.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.StoragePaths;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class UpdateDownloadService extends Service {
    static final String DOWNLOAD_DIR = "/" + StoragePaths.UPDATE_DIR;
    private static final String PREFS_NAME = "UpdateDownloadService";
    private static final String PREF_DOWNLOAD_URI = "AutoVersionUpdateDownloadURI";
    /**
     * The observer is registered on this URI with descendants included, so a change to any
     * download row fires onChange, not only a change to this service's download.
     */
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FILE_NAME = "fileName";
    public static final String EXTRA_AUTO_INSTALL = "autoInstall";
    public static final String ACTION_START_DOWNLOAD = "startDownload";
    public static final String TAG = "UpdateDownloadService";

    /**
     * prefs and downloadManager stay null until the first enqueueDownload call, and the observer
     * and queryProgress rely on both.
     */
    SharedPreferences prefs;
    DownloadManager downloadManager;
    String downloadUrl = "";
    String pendingFileName;
    private DownloadObserver observer;

    boolean autoInstall = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onHandleIntent intent:" + intent);
        // A null intent, such as on a system restart of the service, is skipped without starting
        // anything.
        if (null != intent) {
            if (ACTION_START_DOWNLOAD.equals(intent.getAction())) {
                String url = intent.getStringExtra(EXTRA_URL);
                String fileName = intent.getStringExtra(EXTRA_FILE_NAME);

                Logger.info(TAG, "intent.getAction():" + intent.getAction());
                Logger.info(TAG, "url:" + url);
                Logger.info(TAG, "fileName" + fileName);

                // This is recorded even when the URL turns out empty and nothing is queued.
                pendingFileName = fileName;
                boolean autoInstall = intent.getBooleanExtra(EXTRA_AUTO_INSTALL, false);
                if (!TextUtils.isEmpty(url)) {
                    enqueueDownload(url, fileName, autoInstall);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onDestroy();
    }

    private void enqueueDownload(String downloadUrl, String fileName, boolean autoInstall) {
        this.downloadUrl = downloadUrl;
        this.autoInstall = autoInstall;
        // Both are fetched on every call, so each new request works with current instances.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Logger.info(TAG, "prefs.contains(DL_ID) :" + prefs.contains(this.downloadUrl));
        Logger.info(TAG, "autoInstall :" + autoInstall);

        // Only an auto-install request whose URL starts with "market" takes this path; any other
        // URL goes to DownloadManager.
        if (autoInstall && downloadUrl.startsWith("market")) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, 0);
            // Exactly one match means the Play Store package resolves the link. Otherwise the
            // package is cleared so that any activity able to handle the VIEW intent can take it.
            if (infos.size() == 1) {
                Logger.error("MainActivity", "has google play store, auto use it to get apk");
            } else {
                Logger.error("MainActivity", "no google play store, user others");
                intent.setPackage(null);
            }
            startActivity(intent);
        } else {
            Uri uri = Uri.parse(this.downloadUrl);
            DownloadManager.Request req = new DownloadManager.Request(uri);
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            req.setAllowedOverRoaming(false);

            // The extension is taken from the URL, for example "app.apk" gives "apk". The result
            // can be null when the extension has no known type.
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this.downloadUrl));
            req.setMimeType(type);
            req.setVisibleInDownloadsUi(false);

            // The directory is emptied before enqueueing, so a file from an earlier update is
            // removed before the new one lands.
            ensureDownloadDir();

            try {
                req.setDestinationInExternalPublicDir(DOWNLOAD_DIR, fileName);
                req.setTitle(fileName);
                long id = downloadManager.enqueue(req);
                Logger.error(TAG, "downloadManager enqueue id : " + id);
                // The id is keyed by the URL so that the observer and queryProgress can find it
                // through downloadUrl. commit writes it synchronously, before
                // registerDownloadObserver reads it back.
                prefs.edit()
                        .putLong(this.downloadUrl, id)
                        .putString(PREF_DOWNLOAD_URI,
                                Environment.getExternalStorageDirectory() + DOWNLOAD_DIR + fileName).commit();

                // registerDownloadObserver returns false on every path, so with auto-install set
                // the (0, 0) event is posted after every successful enqueue.
                if (!registerDownloadObserver()) {
                    if (autoInstall) {
                        EventBus.getDefault().post(new DownloadProgressEvent(0, 0));
                    }

                }
            } catch (Throwable e) {
                Logger.error(e.getMessage());
                // Any failure while setting the destination, enqueueing or registering posts the
                // (-2, -2) event.
                EventBus.getDefault().post(new DownloadProgressEvent(-2, -2));
            }
        }
    }

    private class DownloadObserver extends ContentObserver {
        private Context context;

        public DownloadObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            // When no id is stored for the URL the lookup uses 0, and queryProgress then returns
            // its defaults.
            int[] downloadProgress = queryProgress(prefs.getLong(downloadUrl, 0));
            // The message is sent only when the handler runs on the main looper.
            if (handler != null && handler.getLooper().equals(Looper.getMainLooper())) {
                // The status goes in what, bytes so far in arg1, total bytes in arg2 and the
                // service context in obj.
                handler.sendMessage(handler.obtainMessage(downloadProgress[2], downloadProgress[0],
                        downloadProgress[1], context));
            }
        }
    }

    private void ensureDownloadDir() {
        File root = null;
        try {
            root = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_DIR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the path cannot be built, root stays null and nothing is created or deleted.
        if (null != root) {
            if (!root.exists()) {
                root.mkdirs();
            } else {
                // delete all old files
                File[] files = root.listFiles();
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    private boolean registerDownloadObserver() {
        // Any earlier observer is unregistered first, so at most one stays registered across
        // repeated requests.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        observer = new DownloadObserver(handler, this);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(prefs.getLong(downloadUrl, 0));
        Cursor cursor = downloadManager.query(query);

        Logger.error(TAG, "getColumnCount" + cursor.getColumnCount());
        Logger.error(TAG, "getCount" + cursor.getCount());
        Logger.error(TAG, "getColumnIndex" + cursor.getColumnIndex("local_uri"));

        // The observer is registered only when the query finds a row for the stored id.
        if (cursor.moveToFirst()) {
            getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadStatusHandler(this);

    private int[] queryProgress(long id) {
        // The defaults are used when no row matches or the query throws. For example, a missing id
        // gives {-1, -1, 0}.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }
}
