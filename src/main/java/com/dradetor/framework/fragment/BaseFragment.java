/*
 * Base fragment that records the host activity as context in onCreate, reads the action_start_from
 * extra so isStartedFrom can compare it with a class's simple name, and tags every activity it
 * starts with its own simple name under the same key. It also reports page start and end to
 * MobclickAgent and routes events through FrameworkApp's messageDialogs; trackEventWithLabel
 * passes the label as the key with a null value.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Taken from getActivity() in onCreate rather than onAttach, and not cleared in onDetach; null
     * before onCreate.
     */
    public Context context;
    protected final String simpleName = getClass().getSimpleName();
    protected String startFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        // startFrom is set only for a BaseActivity host, with a missing or empty extra stored as
        // the empty string.
        if(context instanceof BaseActivity) {
            startFrom = getActivity().getIntent().getStringExtra("action_start_from");
            if(TextUtils.isEmpty(startFrom))
                startFrom = "";
        }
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
    public void onDetach() {
        super.onDetach();
    }

    public void trackEvent(String eventId, String key, String value){
        FrameworkApp.getInstance().messageDialogs.onEvent(eventId, key, value);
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

    protected boolean isStartedFrom(Class clazz) {
        return startFrom.equals(clazz.getSimpleName());
    }

    public void trackEventName(String eventId){
        FrameworkApp.getInstance().messageDialogs.onEvent(eventId, null, null);
    }

    protected void trackEventWithLabel(String eventId, String label){
        FrameworkApp.getInstance().messageDialogs.onEvent(eventId, label, null);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 简化设置click listener的过程
     * @param view
     * @param viewIds
     */
    protected void setClickListeners(View view,int ... viewIds) {
        // Registers this fragment for each id, so subclasses handle the clicks by overriding
        // onClick; no ids means no work, and each id must exist under view.
        if(viewIds != null && viewIds.length > 0) {
            View.OnClickListener listener = this;
            for(int i = 0; i< viewIds.length; i++) {
                view.findViewById(viewIds[i]).setOnClickListener(listener);
            }
        }
    }

    public void onReload(){};

    public Context getHostContext() {
        return context;
    }
}
