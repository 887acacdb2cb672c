/*
 * Base class that sets up the chat SDK once per process and sends its connection events to
 * overridable hooks. Each constructor call stores the new object as the static instance that
 * getInstance returns, so the helper built last is the one returned. init checks the app key,
 * fills options from createOptions or a PreferenceSettings fallback, and confirms it is running in
 * the app's own process. It then passes createChatOptions to al.a().a, builds and initializes the
 * ChatManager, and registers the connection and group listeners. HelperConnectionListener later
 * calls the protected on* hooks.
 */
package com.dradetor.uilib.huanxin.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dradetor.framework.codes.Sentinel;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.Logger;
import com.dradetor.uilib.huanxin.model.ChatManager;
import com.dradetor.uilib.huanxin.model.PreferenceSettings;
import com.dradetor.uilib.huanxin.model.BaseSettings;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.al;
import com.hyphenate.chat.dk;
import com.hyphenate.d_2;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class HuanxinSdkHelper {

    /**
     * Debug TAG
     */
    private static final String TAG = "HXSDKHelper";

    private static final String DRIVER_APP_ID = "your_org#your_driver_app";

    /**
     * Null until a subclass has been constructed.
     */
    private static HuanxinSdkHelper instance = null;

    protected Context context = null;

    protected BaseSettings options = null;

    protected d_2 connectionListener = null;

    // user's logged info
    protected String userName = null;
    protected String nickName = null;

    /**
     * Set only at the end of a successful init, so init can be tried again after any earlier
     * return false.
     */
    private boolean initialized = false;

    protected ChatManager chatManager = null;

    public HuanxinSdkHelper() {
        // init instance of sdk helper
        instance = this;
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     * @return 初始化是否成功
     */
    public synchronized boolean init(Context context, String appKey) {

        if (TextUtils.isEmpty(appKey)) {
            return false;
        }

        // After a successful init, later calls return true without looking at the new context.
        if (initialized) {
            // sdk already init
            return true;
        }

        this.context = context; // save application level Context

        // create options from subclass
        options = createOptions();
        if (options == null) {
            // use default options
            options = new PreferenceSettings(context);
        }

        // only initialize in the application's own process
        String process = this.getProcessName(android.os.Process.myPid());

        // Returns false when the process name is null (no pid match, or the lookup threw) or
        // differs from getAppProcessName, ignoring case. Other processes of the app therefore skip
        // SDK setup. context and options remain assigned in that case.
        if (process == null || !process.equalsIgnoreCase(options.getAppProcessName())) {
            Logger.error(TAG, "enter the service process!");
            return false;
        }

        // createChatOptions reads options, so this call has to come after options is set above.
        // ChatManager.init gets the context saved earlier.
        al.a().a(context, createChatOptions());
        this.chatManager = createChatManager();
        this.chatManager.init(this.context);

        if (options.isDebugMode()) {
            al.a().b(true);
        }

        // init listener manager
        this.initListener();
        Logger.debug("----------------- HUANXIN APPSDK INITED!");
        initialized = true;
        return true;
    }

    public static HuanxinSdkHelper getInstance() {
        return instance;
    }

    public BaseSettings getOptions() {
        return options;
    }

    /**
     * getPassword, setUserName and setNickName dereference options, so they throw until init has
     * assigned it.
     */
    public String getPassword() {
        return options.getPassword();
    }

    public void setUserName(String username) {
        // The cached name changes only when the options report that the save succeeded.
        if (options.saveUserName(username)) {
            this.userName = username;
        }
    }

    public void setNickName(String nickId) {
        if (options.saveNickName(nickId)) {
            this.nickName = nickId;
        }
    }

    /**
     * 环信选项
     **/
    protected dk createChatOptions() {
        Logger.debug(TAG, "init HuanXin Options");
        dk conversationOps = new dk();
        // Each SDK flag copies a BaseSettings value. Which push id and key pair is used depends on
        // whether AppInfo reports the Driver app type.
        conversationOps.c(options.getAcceptInvitationAlways());
        conversationOps.a(options.getRequireReadAck());
        conversationOps.b(options.getRequireDeliveryAck());
        if (AppInfo.getAppType() == AppInfo.AppType.Driver) {
            conversationOps.a("YOUR_DRIVER_PUSH_APP_ID", "YOUR_DRIVER_PUSH_APP_KEY");
        } else {
            conversationOps.a("YOUR_SHIPPER_PUSH_APP_ID", "YOUR_SHIPPER_PUSH_APP_KEY");
        }
        conversationOps.e(getOptions().isDeleteMessagesAsExitGroup());
        conversationOps.f(getOptions().isAutoAcceptGroupInvitation());
        return conversationOps;
    }

    /**
     * Override to supply a ChatManager subclass; init calls this and then calls init(context) on
     * the result.
     */
    protected ChatManager createChatManager() {
        return new ChatManager();
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    protected void initListener() {
        Logger.debug(TAG, "init listener");
        // The listener holds this helper so SDK connection events reach the hooks below. The group
        // listener gets the context saved by init.
        connectionListener = new HelperConnectionListener(this);
        al.a().a(connectionListener);
        al.a().c().a(new HuanxinGroupListener(context));
    }

    /**
     * Returning null makes init fall back to PreferenceSettings.
     */
    protected abstract BaseSettings createOptions();

    protected void onConnectionConflict() {

        // The Sentinel event is posted before the log line and before
        // ChatUtils.handleConnectionConflict runs.
        EventBus.getDefault().post(new Sentinel());

        Logger.info("------------------- Huan xin ConnectionConflict");
        ChatUtils.handleConnectionConflict(context);
    }

    protected void onAccountRemoved() {

        // Posts the same Sentinel event as a conflict but does not call
        // ChatUtils.handleConnectionConflict.
        EventBus.getDefault().post(new Sentinel());
        Logger.info("------------------- Huan xin CurrentAccountRemoved");
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void onConnected() {

    }

    /**
     * 连接错误
     */
    protected void onConnectionError(int errorCode) {
        Logger.info("------------------- Huan xin ConnectionDisconnected " + errorCode);
    }

    /**
     * Searches the running processes for the pid and returns its name only if PackageManager also
     * resolves that name as installed application info. An exception skips that entry, and no
     * match returns null.
     */
    private String getProcessName(int pid) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {

            try {
                if (appProcess.pid == pid) {
                    PackageManager pm = context.getPackageManager();
                    // throws if the process name is not an installed application
                    ApplicationInfo ai = pm.getApplicationInfo(appProcess.processName, PackageManager.GET_META_DATA);
                    pm.getApplicationLabel(ai);
                    return appProcess.processName;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
