/*
 * Base DialogFragment that shows a full-screen, title-less dialog and adds page and event
 * analytics. It keeps the attaching activity in context from onAttach to onDetach, reads the host
 * activity's action_start_from extra in onCreate, and stamps its own simple class name into that
 * extra on every activity it starts, which is how isStartedFrom on the started screen can tell
 * where it came from. Page timing goes to MobclickAgent in onResume and onPause; events go through
 * FrameworkApp's messageDialogs.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 对话框基类。
 * <p/>
 * 设置了隐藏标题
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach before super runs and cleared in onDetach, so it is null outside the
     * attached period.
     */
    public Context context;
    /**
     * 对话框启动源
     */
    protected String startFrom;


    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyDialogStyle();

        super.onCreate(savedInstanceState);

        // startFrom is assigned only when the host is a BaseActivity; a missing or empty extra
        // becomes the empty string.
        if(context instanceof BaseActivity) {
            startFrom = getActivity().getIntent().getStringExtra("action_start_from");
            if(TextUtils.isEmpty(startFrom))
                startFrom = "";
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置当前对话框的样式。如非必要不要修改。
     */
    protected void applyDialogStyle() {
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses getDialog(), so this assumes the fragment is shown as a dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void trackEvent(String eventId, String key, String val){
        FrameworkApp.getInstance().messageDialogs.onEvent(eventId, key, val);
    }

    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("action_start_from", getClass().getSimpleName());
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("action_start_from", getClass().getSimpleName());
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Compares against the simple class name, matching what startActivity writes into
     * action_start_from.
     */
    protected boolean isStartedFrom(Class clazz) {
        return startFrom.equals(clazz.getSimpleName());
    }

    protected void trackEventName(String eventId){
        FrameworkApp.getInstance().messageDialogs.onEvent(eventId, null, null);
    }

    protected void trackEventWithLabel(String eventId, String label){
        FrameworkApp.getInstance().messageDialogs.onEvent(eventId, label, null);
    }

}
