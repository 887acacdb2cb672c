/*
 * List of one kind of route, chosen by the authed argument. It asks LineManager for authorised or
 * waiting lines, and the result arrives as an EventBus string event rather than a return value. On
 * my_auth_lines_update the fragment copies the matching list from LineManager into lines, which
 * the adapter shares, and refreshes the view. Registration runs from onCreate to onDestroy.
 */
package com.dradetor.broker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.MyLinesAdapter;
import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.manager.LineManager;
import com.dradetor.framework.fragment.BaseFragment;
import com.external.maxwin.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线管理Fragment
 */
public class MyLinesListFragment extends BaseFragment implements XListView.a_2 {

    private static final String ARG_AUTHED = "authedLine";
    private boolean authed;
    private int page = 1;
    private XListView listView;
    private MyLinesAdapter adapter;
    /**
     * Owned by this fragment and handed to MyLinesAdapter, which reads it directly; it is cleared
     * and refilled in place so the adapter keeps the same list.
     */
    private List<BrokerLinersListBean.LinesItem> lines = new ArrayList<>();


    /**
     * The flag goes through fragment arguments so it is available again when the system recreates
     * the fragment.
     */
    public static MyLinesListFragment newInstance(boolean authed) {
        MyLinesListFragment fragment = new MyLinesListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_AUTHED, authed);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authed = getArguments().getBoolean(ARG_AUTHED);
        // Registered here and unregistered in onDestroy; without the unregister, events would keep
        // reaching a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_lines_list, container, false);
        listView = (XListView) rootView.getChildAt(0);
        listView.setAdapter(adapter);
        // Paging by pulling up is off; pulling down is on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.c();
        listView.a(this, 333);
        // The adapter is built over the shared lines list, which stays empty until the first
        // update event.
        adapter = new MyLinesAdapter(getActivity(), lines);
        listView.setAdapter(adapter);
        // The first load is requested each time the view is created; the data arrives later
        // through onEventMainThread.
        loadLines();
        return rootView;
    }

    private void finishLoading() {
        listView.a();
        listView.b();
        listView.c();
    }

    private void loadLines() {
        if (authed) {
            LineManager.getInstance().requestAuthedLines(context, true);
        } else {
            LineManager.getInstance().requestWaitAuthLines(context, true);
        }
    }

    public void onEventMainThread(String msg) {
        // Any other string event is ignored. Both list fragments receive the same event, and each
        // copies only the list that matches its authed flag.
        if (msg.equals("my_auth_lines_update")) {
            lines.clear();
            if (authed) {
                lines.addAll(LineManager.getInstance().getAuthedLines());
            } else {
                lines.addAll(LineManager.getInstance().getWaitAuthLines());
            }
            adapter.notifyDataSetChanged();
            finishLoading();
        }
    }

    @Override
    public void a(int i) {
        loadLines();
    }

    @Override
    public void b(int i) {

    }
}
