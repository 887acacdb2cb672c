// Stand-in for the Umeng online-config SDK's listener (the SDK can't be had here): told the
// parameters fetched.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject data);
}
