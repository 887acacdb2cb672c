package com.dradetor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类。
 * <p/>
 * 提供context、加载对话框、统计事件，并在启动其他页面时带上启动源（action_start_from）。
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    public Context context;

    public LoadingDialog loadingDialog;

    /**
     * 页面启动源，即打开本页面的类的简单类名
     */
    protected String startFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        startFrom = getIntent().getStringExtra("action_start_from");
        // An absent or empty extra becomes "", so isStartedFrom can call equals without a null
        // check.
        if (TextUtils.isEmpty(startFrom))
            startFrom = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed while the activity still exists, before super tears it
        // down.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from here tags the target with this class's simple name, and the target
        // reads it back in onCreate.
        intent.putExtra("action_start_from", getClass().getSimpleName());
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("action_start_from", getClass().getSimpleName());
        super.startActivityForResult(intent, requestCode);
    }

    protected boolean isStartedFrom(Class clazz) {
        // Only simple names are compared, so same-named classes in different packages match.
        return startFrom.equals(clazz.getSimpleName());
    }

    public void showLoading() {
        // The dialog is built once and reused, and a second call while it is up shows nothing new.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(AppResources.StringIds.hold_on));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void sendEvent(String eventId) {
        FrameworkApp.getInstance().messageDialogs.onEvent(eventId, null, null);
    }

    public void sendMessage(String eventId, String key, String value) {
        FrameworkApp.getInstance().messageDialogs.onEvent(eventId, key, value);
    }

    /**
     * 简化设置click listener的过程
     * @param viewIds
     */
    protected void bindClicks(int... viewIds) {
        if (viewIds != null) {
            for (int i = 0; i < viewIds.length; i++) {
                // A null array is ignored, but every id must exist in the current layout.
                findViewById(viewIds[i]).setOnClickListener(this);
            }
        }
    }

    /**
     * Empty by default; subclasses that call bindClicks override it.
     */
    @Override
    public void onClick(View v) {

    }
}
