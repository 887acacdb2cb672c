/*
 * Dialog listing the evaluations of one broker, whose id comes from newInstance. A
 * BrokerInfoLoader bound to the list fetches the broker detail first and further evaluation pages
 * after it, reporting each result to onData. A "broker/detail" result replaces the whole list with
 * the broker's evaluations. Any other successful result is treated as a further page and appended,
 * and an empty page turns pull-loading off. The adapter and onData share the same evaluates list,
 * which is changed in place and followed by notifyDataSetChanged.
 */
package com.dradetor.broker.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.BrokerInfoAdapter;
import com.dradetor.framework.actions.BrokerInfoLoader;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.view.TitleBarView;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

public class EvaluateListFragment extends BaseDialogFragment implements DataListener,
        XListView.a_2 {
    private static final String PARAM_KEY = "param1";
    private BrokerInfoLoader pageLoader;
    private BrokerInfoAdapter evaluateAdapter;
    private long brokerId;
    private TextView noDataTip;
    private XListView listView;
    private ArrayList<BrokerInfoRsp.BrokerInfo> evaluates = new ArrayList<BrokerInfoRsp.BrokerInfo>();

    public static EvaluateListFragment newInstance(long brokerId) {
        EvaluateListFragment fragment = new EvaluateListFragment();
        Bundle args = new Bundle();
        // The id is stored as a boxed Long, which getLong in onCreate reads back; without
        // arguments, brokerId stays 0.
        args.putSerializable(PARAM_KEY, brokerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void applyDialogStyle() {
        setStyle(STYLE_NORMAL, R.style.MyDialogWindowAnim);
    }

    @android.support.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.MyDialogWindowAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brokerId = getArguments().getLong(PARAM_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluate_list, container, false);
        //顶部标题栏
        TitleBarView titlebar = (TitleBarView) view.findViewById(R.id.title_bar);
        titlebar.setOnBackClickListener(new EvaluateDismissClickListener(this));

        //无数据时显示
        noDataTip = (TextView) view.findViewById(R.id.tv_no_data_tip);

        listView = (XListView) view.findViewById(R.id.listView);
        // The list shows the no-data layout whenever the adapter is empty.
        listView.setEmptyView(view.findViewById(R.id.layout_no_data));
        //加载数据管理
        pageLoader = new BrokerInfoLoader(brokerId, listView);
        pageLoader.setDataListener(this);
        pageLoader.loadDetail();

        evaluateAdapter = new BrokerInfoAdapter(evaluates);
        listView.setAdapter(evaluateAdapter);
        listView.a(this, 0);
        return view;
    }

    /**
     * Starts over. It re-enables pull-loading, which an earlier empty page may have switched off,
     * and reloads the broker detail, whose result replaces the list.
     */
    @Override
    public void a(int hideTypeCode) {
        listView.setPullLoadEnable(true);
        pageLoader.loadDetail();
    }

    /**
     * Asks the loader for the next page of evaluations; onData appends the result.
     */
    @Override
    public void b(int hideTypeCode) {
        pageLoader.loadEvaluations();
    }

    @Override
    public void onData(String apiName, int statusCode, Object... data) {
        // Any non-zero status leaves the current items untouched.
        if (statusCode != 0) {
            listView.a();
            listView.b();
            return;
        }

        if (apiName.equals("broker/detail")) {
            BrokerInfoRsp.Data broker = (BrokerInfoRsp.Data) data[0];

            evaluates.clear();
            evaluates.addAll(broker.evaluates);
            evaluateAdapter.notifyDataSetChanged();

            listView.a();
        } else {
            listView.b();
            // Any API name other than "broker/detail" is taken to deliver an ArrayList of
            // evaluations in data[0].
            ArrayList<BrokerInfoRsp.BrokerInfo> evaluations = (ArrayList<BrokerInfoRsp.BrokerInfo>) data[0];
            if (evaluations.size() == 0) {
                // An empty page, such as zero items after the last page, disables pull-loading
                // until a() turns it back on.
                listView.setPullLoadEnable(false);
            } else {
                evaluates.addAll(evaluations);
                evaluateAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(true);
            }
        }
    }


}
