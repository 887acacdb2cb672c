/*
 * Shows one broker's details: a header with avatar, name, badges, company, rating and config
 * items, above a list of evaluations. newInstance stores brokerId and robOrderId as arguments;
 * onViewCreated reads them, builds the list and header, and starts a BrokerInfoLoader that reports
 * back through onData. A broker/detail result fills the header and replaces the evaluations, while
 * any other result appends a further page of evaluations and turns load-more off when a page is
 * empty. Taps on the avatar or call button act only once broker data has arrived.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.actions.BrokerInfoLoader;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.adapter.BrokerAdapter;
import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.view.MyRatingBar;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

/**
 * 货商详情
 */
public class BrokerDetailActivityFragment extends BaseFragment implements DataListener,XListView.a_2 {
    private XListView listView;
    private LinearLayout headerView;

    private View headerContent;
    private BrokerInfoLoader presenter;
    /**
     * Read from arguments; stays 0 when no arguments were set.
     */
    private long brokerId;
    private long robOrderId;

    private ImageView avatarView;
    private TextView nameView;
    private ImageView realAgentView;
    private ImageView realCompanyView;
    private ImageView realNameView;
    private ImageView callButton;

    // header view
    private TextView companyNameView;
    private TextView favoriteCarNumView;
    private TextView favoriteCarNumLabelView;

    private MyRatingBar ratingBar;
    /**
     * Last loaded broker detail; null until the first broker/detail result, which the click
     * handlers check.
     */
    private BrokerInfoRsp.Data brokerData;

    //为空时的提示文字框
    private TextView emptyView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fragment_broker_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerContent = view.findViewById(AppResources.ViewIds.content_broker_detail);
        Bundle args = getArguments();
        // Without arguments both ids stay 0 and are still passed to the loader.
        if(args != null) {
            brokerId = args.getLong("brokerId");
            robOrderId = args.getLong("robOrderId");
        }


        listView = (XListView)view.findViewById(AppResources.ViewIds.list_brokerDetail);
        //add header view
        headerView = (LinearLayout)View.inflate(view.getContext(), AppResources.LayoutRes.header_broker_detail, null);
        listView.addHeaderView(headerView);

        adapter = new BrokerAdapter(evaluates);

        listView.setAdapter(adapter);
        listView.a(this,0);
        listView.setPullRefreshEnable(false);

        bindHeaderViews(headerView);

        // The loader gets the list view and both ids; this fragment is registered as its listener
        // before refresh so no result can arrive without a listener.
        presenter = new BrokerInfoLoader(brokerId,robOrderId,listView);
        presenter.setListener(this);
        presenter.refresh();
    }

    private BrokerAdapter adapter;
    /**
     * Never reassigned: it is cleared or appended in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<BrokerInfoRsp.BrokerInfo> evaluates = new ArrayList<BrokerInfoRsp.BrokerInfo>();

    private void bindHeaderViews(ViewGroup header) {
        emptyView = (TextView)header.findViewById(AppResources.ViewIds.tv_empty);
        avatarView = (ImageView)header.findViewById(AppResources.ViewIds.iv_avator);
        avatarView.setOnClickListener(this);
        nameView = (TextView)header.findViewById(AppResources.ViewIds.name);
        realAgentView = (ImageView)header.findViewById(AppResources.ViewIds.iv_real_agent);
        realCompanyView = (ImageView)header.findViewById(AppResources.ViewIds.iv_real_company);
        realNameView = (ImageView)header.findViewById(AppResources.ViewIds.iv_real_name);
        callButton = (ImageView)header.findViewById(AppResources.ViewIds.btn_call);
        callButton.setOnClickListener(this);


        companyNameView = (TextView)header.findViewById(AppResources.ViewIds.tv_brokerDetail_CompanyName);
        favoriteCarNumView = (TextView)header.findViewById(AppResources.ViewIds.tv_brokerDetail_favoriteCarNum);
        favoriteCarNumLabelView = (TextView)header.findViewById(AppResources.ViewIds.tv_brokerDetail_favoriteCarNumLabel);

        ratingBar = (MyRatingBar)header.findViewById(AppResources.ViewIds.rb_evaluation);
    }


    @Override
    public void onData(String url, int code, Object... params) {
        // A nonzero code leaves the header and evaluations unchanged.
        if (code != 0) {
            listView.a();
            listView.b();
            return;
        }

        // The url decides the payload type: for broker/detail params[0] is a BrokerInfoRsp.Data,
        // otherwise it is a page of BrokerInfo evaluations.
        if(url.equals("broker/detail")) {
            bindBrokerData((BrokerInfoRsp.Data)params[0]);
            listView.a();
        } else {
            listView.b();

            ArrayList<BrokerInfoRsp.BrokerInfo> list = (ArrayList<BrokerInfoRsp.BrokerInfo>)params[0];
            // An empty page turns load-more off and leaves the list as is; e.g. after a detail
            // with 3 evaluations, an empty next page keeps 3 and stops further loading.
            if(list.size() == 0) {
                listView.setPullLoadEnable(false);
                return;
            }
            evaluates.addAll(list);
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(true);
        }
    }

    private void bindBrokerData(BrokerInfoRsp.Data data) {
        brokerData = data;

        //clear and add new data
        evaluates.clear();
        evaluates.addAll(data.evaluates);
        adapter.notifyDataSetChanged();

        // No evaluations shows the empty text and disables load-more, since there is nothing to
        // page after.
        if(evaluates.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setPullLoadEnable(false);
        } else {
            emptyView.setVisibility(View.GONE);
            //support load more
            listView.setPullLoadEnable(true);
        }

        // head image
        ImageLoadHelper.loadCircularImage(data.headSmall,avatarView,AppResources.DrawableRes.ic_avatar_me);

        LinearLayout infoLayout = (LinearLayout)headerView.findViewById(AppResources.ViewIds.layout_broker_info);

        // Each config item is inflated into infoLayout; with no item list the divider is hidden
        // instead.
        if(data.configItem != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // 动态添加每一个配置项
            for (int i = 0; i < data.configItem.size(); i++) {
                View itemView = layoutInflater.inflate(AppResources.LayoutRes.item_broker_info, null);

                TextView valueView = (TextView) itemView.findViewById(AppResources.ViewIds.tv_value);
                TextView nameView = (TextView) itemView.findViewById(AppResources.ViewIds.tv_name);

                BrokerInfoRsp.ConfigItem item = data.configItem.get(i);

                // An empty name or value hides only that text view, so an item can show just one
                // of the two.
                if (TextUtils.isEmpty(item.name)) {
                    nameView.setVisibility(View.GONE);
                } else {
                    nameView.setText(item.name);
                }

                if (TextUtils.isEmpty(item.value)) {
                    valueView.setVisibility(View.GONE);
                } else {
                    valueView.setText(item.value);
                }

                infoLayout.addView(itemView);

                // 平均分配权重
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                // Layout params are read after addView, which gives the item LinearLayout params
                // since it was inflated without a parent; weight 1 with width 0 splits the row
                // evenly, e.g. 3 items each take a third.
                params.weight = 1;
                params.width = 0;
                itemView.setLayoutParams(params);
            }
        } else {
            headerView.findViewById(AppResources.ViewIds.broker_info_divider).setVisibility(View.GONE);
        }

        //认证，根据标识显示提示框
        realAgentView.setVisibility(data.joinAuth ? View.VISIBLE : View.GONE);
        // Each badge is shown only when its auth flag is true.
        realCompanyView.setVisibility(data.companyLicenseAuth ? View.VISIBLE : View.GONE);
        realNameView.setVisibility(data.realNameAuth ? View.VISIBLE : View.GONE);

        // This is the field, not the loop's local nameView; it keeps its layout text when the
        // broker name is empty.
        if(!TextUtils.isEmpty(data.name)) {
            nameView.setText(data.name);
        }

        companyNameView.setText(data.companyName);

        // 非货商版本显示常发车辆数
        if(AppInfo.getAppType() == AppInfo.AppType.Broker) {
            // Broker app type hides the frequent-vehicle label; other types fill the count through
            // a format string.
            favoriteCarNumLabelView.setVisibility(View.GONE);
        } else {
            favoriteCarNumView.setText(getString(AppResources.StringIds.fragment_brokerDetail_favoriteCarNumberFormat,data.favorVehicleNum));
            favoriteCarNumLabelView.setVisibility(View.VISIBLE);
        }

        // The bar is made non-clickable so it only displays data.star.
        ratingBar.setClickable(false);
        ratingBar.setRating(data.star);
    }

    /**
     * Argument keys here must match the ones read in onViewCreated.
     */
    public static BrokerDetailActivityFragment newInstance(long brokerId,long robbedOrderId) {
        BrokerDetailActivityFragment fragment = new BrokerDetailActivityFragment();

        Bundle args = new Bundle();
        args.putLong("brokerId", brokerId);
        args.putLong("robOrderId", robbedOrderId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Turns load-more back on before asking the loader to refresh.
     */
    @Override
    public void a(int id) {
        listView.setPullLoadEnable(true);
        presenter.refresh();
    }

    /**
     * Asks the loader for more evaluations.
     */
    @Override
    public void b(int id) {
        presenter.loadMore();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (AppResources.ViewIds.iv_avator == viewId) {
            // Opens the image viewer with both small and full head URLs, only when a small head
            // URL exists.
            if (brokerData != null && !TextUtils.isEmpty(brokerData.headSmall)) {
                ImageViewActivity.start(context, brokerData.headSmall, brokerData.head);
            }

        } else if (AppResources.ViewIds.btn_call == viewId) {
            // Dials only when a phone number has been loaded.
            if (brokerData != null && !TextUtils.isEmpty(brokerData.phone)) {
                DeviceUtils.dialPhone(context, brokerData.phone);
            }

        }
    }
}
