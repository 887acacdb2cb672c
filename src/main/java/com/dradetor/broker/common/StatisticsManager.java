/*
 * Records analytics actions in a local store and uploads them in batches. The three action
 * callbacks all funnel into onActionWithParams, which stores each action with the current time.
 * onContextReady later loads everything stored, posts it as one JSON array and retries up to three
 * times. The static uploading flag, guarded by UPLOAD_LOCK, keeps a second upload from starting
 * while one is in progress.
 */
package com.dradetor.broker.common;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.db.Action;
import com.dradetor.broker.db.ActionStore;
import com.dradetor.framework.analytics.ActionListener;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.ApiUrls;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsManager implements ActionListener {

    private static final String LOG_TAG = "StatisticsUtils";
    /**
     * Static and package-visible, so it is shared by every instance and can be cleared outside
     * this class; here it is read and written only under UPLOAD_LOCK.
     */
    static Boolean uploading = false;
    private static final Object UPLOAD_LOCK = new Object();

    @Override
    public void onAction(String action) {
        if (action == null) {
            Logger.warn(LOG_TAG, "action is null");
        } else {
            // With operation and meta null, only the action name and time are stored; the uploader
            // omits empty fields.
            onActionWithParams(action, null, null);
        }
    }

    @Override
    public void onActionWithValue(String action, String operation) {
        if (action == null) {
            Logger.warn(LOG_TAG, "action is null");
        } else {
            onActionWithParams(action, operation, null);
        }
    }

    @Override
    public void onActionWithParams(String action, String operation, String meta) {
        if (action == null) {
            Logger.warn(LOG_TAG, "action is null");
        } else {
            // Nothing is sent here; the action stays in the store until onContextReady uploads it.
            ActionStore.insertAction(action, operation, meta, System.currentTimeMillis());

        }
    }

    @Override
    public void onContextReady(final Context context) {
        // The lock is held for the whole retry loop, sleeps included, so a concurrent caller
        // blocks here for up to about 15 seconds rather than returning at once.
        synchronized (UPLOAD_LOCK) {
            if (uploading) {
                return;
            } else {
                uploading = true;
            }
            // up to 3 attempts; the upload callback clears the flag on success
            List<Action> list = ActionStore.loadActions();
            int syncCount = 3;
            while (syncCount-- > 0) {
                // Checked at the top of each attempt, so a cleared flag ends the loop before
                // another request is made.
                if (!uploading) {
                    return;
                }
                JSONArray array = new JSONArray();
                // An empty store still produces a request whose actions value is "[]".
                for (Action action : list) {
                    String value = action.getOperation();
                    String json = action.getMeta();
                    JSONObject jsonObject = new JSONObject();
                    // A JSONException drops only the remaining fields of that entry; the partly
                    // filled object is still added to the array.
                    try {
                        jsonObject.put("action", action.getAction());
                        if (!TextUtils.isEmpty(value)) {
                            jsonObject.put("operation", value);
                        }
                        if (!TextUtils.isEmpty(json)) {
                            jsonObject.put("meta", json);
                        }
                        jsonObject.put("time", action.getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(jsonObject);
                }
                RequestParams params = new RequestParams();
                params.put("actions", array.toString());
                // The callback receives this listener, the application context and exactly the
                // list that was sent.
                HttpClient.postParamsSync(context, ApiUrls.buildApiUrl("common/appLog"), params, new ActionUploadCallback(this, BrokerApplication.getAppContext2(), list));
                // Reloaded after each post, so the next attempt sends what the store holds by
                // then, including actions recorded in the meantime.
                list = ActionStore.loadActions();
                try {
                    // Waits 5 seconds between attempts, and also after the last one before the
                    // flag is reset; an interrupt only cuts the current wait short.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // all attempts failed: let the next schedule try again
            uploading = false;
        }
    }
}
