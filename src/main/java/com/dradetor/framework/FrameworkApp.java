package com.dradetor.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dradetor.framework.analytics.ActionListener;
import com.dradetor.framework.analytics.UserSessionStore;

/**
 * 框架层的Application，应用的Application继承此类。
 * The instance is kept from the constructor on, because the subclass runs onCreate only in the main
 * process and HttpClient reads getAppContext() when it is first loaded.
 */
public class FrameworkApp extends Application {

	public static final String TAG = "FrameworkApp";

	private static FrameworkApp instance;

	/** 登录状态，由应用设置 */
	public UserSessionStore sessionManager;

	/** 统计事件的接收者，由应用设置 */
	public ActionListener messageDialogs;

	public FrameworkApp() {
		instance = this;
	}

	public static FrameworkApp getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initErrorDialogs();
	}

	/**
	 * 注册服务器错误码的处理，应用在此之后加上自己的
	 */
	public void initErrorDialogs() {
	}

	/**
	 * 框架页面请求打开应用的页面，startType由调用者给出
	 */
	public void onActivityLaunched(Activity context, int startType) {
	}

	/**
	 * 打开网页的方式，由应用提供
	 */
	public Router getRouter() {
		return null;
	}

	public interface Router {
		void openWebPage(Fragment fragment, String url, boolean isShareable);

		void openWebPage(Context context, String url, boolean isShareable);

		void openWebPage(Fragment fragment, String url, boolean isShareable, int requestCode);
	}
}
