package com.dradetor.broker;

import android.app.Activity;
import android.content.Context;

import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.common.LoginManager;
import com.dradetor.broker.common.StatisticsManager;
import com.dradetor.broker.db.User;
import com.dradetor.broker.db.UserStore;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.utils.ActivityRouter;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.ProcessUtil;
import com.dradetor.framework.utils.TtsUtil;
import com.growingio.android.sdk.collection.GrowingIO;

public class BrokerApplication extends FrameworkApp {

	@Override
	public void onCreate() {
		// Each process of the app gets its own Application instance, so the process name decides
		// whether the setup below runs at all.
		String ps = ProcessUtil.getCurrentProcessName(this);
		Logger.debug(TAG, "进程名称:" + ps);
		// 仅在主进程初始化本应用的全局实例
		if (ps != null && ps.equals(BuildConfig.PACKAGE_NAME)) {
			// Framework setup runs first, and instance2 is set before the calls below, because
			// logSignatureHash and initPlaceholder reach the context through getAppContext2.
			super.onCreate();
			// Stays null in every other process, so getAppContext2 throws NullPointerException if
			// it is called there.
			instance2 = this;
			messageDialogs = new StatisticsManager();
			sessionManager = new LoginManager();
			// Reads the stored value through sessionManager, so it must come after sessionManager
			// is created.
			initSessionSecret();
			initPlaceholder();
			logSignatureHash();
			// 首次启动无数据的时候，在异步线程上加载城市及常用数据，写到数据库.
			startDataInitThread();
			GrowingIO.startTracing(this, "YOUR_GROWINGIO_PROJECT_ID");

			GrowingIO.setScheme("growing.YOUR_GROWINGIO_URL_SCHEME");
		}

	}

	private void initSessionSecret() {
        String secret =  sessionManager.loadString(this);
		ConfigStore.getInstance(this).putString("session_secret", secret);
	}

	@Override
	public void onActivityLaunched(Activity context, int startType) {
		MainActivity.start(context, startType, -1);
	}

	public void logSignatureHash() {
		// Looks up the stored user id; if no matching user is found, the HTTP client is left
		// without auth.
		long userId = sessionManager.loadLong(getAppContext2());
		User me = UserStore.findUserById(userId);
		if (me != null) {
			HttpClient.setAuth(me.getAccessToken(), me.getNickname(),
					me.getUserId());
		}
	}

	@Override
	public Router getRouter() {
		return new BrokerWebNavigator(this);
	}

	public void initPlaceholder() {
		// A failure here is printed and otherwise ignored, so the rest of the startup still runs.
		try {
			TtsUtil.getInstance().init(getAppContext2(), "YOUR_TTS_APP_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override 
	public void initErrorDialogs() {
		super.initErrorDialogs();
		// Both router calls come after super.initErrorDialogs(), so they apply on top of the
		// framework's setup.
		ActivityRouter.getInstance().setIgnoredKey(0);
		SessionExpiredListener sessionExpired = new SessionExpiredListener(this);
		// Code 2001 is routed to SessionExpiredListener, which clears cached data and opens the
		// login screen.
		ActivityRouter.getInstance().register(
				2001, sessionExpired);
	    
	}

	private static BrokerApplication instance2 = null;
	
	public boolean enabled = true;

	public static BrokerApplication getInstance2() {
		return instance2;
	}
	
	public static Context getAppContext2() {
		return instance2.getApplicationContext();
	}

	private void startDataInitThread() {
		Thread t = new DataInitThread(this);
		t.start();
	}
}
