package com.dradetor.broker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.AddLineActivity;
import com.dradetor.broker.activity.AlreadyOfferOrderListActivity;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.MessageBoxActivity;
import com.dradetor.broker.activity.WebViewActivity;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.constant.BroadcastActions;
import com.dradetor.broker.order.WinBidMessagePresenter;
import com.dradetor.broker.tracking.MainEvents;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.broker.bean.IndexAdListRsp;
import com.dradetor.framework.codes.IndexHolder;
import com.dradetor.framework.codes.Placeholder;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.GsonUtils;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ConfirmDialog;
import com.external.daimajia.slider.library.BaseSliderView;
import com.external.daimajia.slider.library.PagerIndicator;
import com.external.daimajia.slider.library.SliderLayout;
import com.external.daimajia.slider.library.TextSliderView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ConfirmDialog.ActionCallback, BaseSliderView.OnSliderClickListener {
    private TextView messageCountView;
    private SliderLayout bannerSlider;
    private View placeholderView;
    private View guide1View;
    private View guide2View;
    ImageLoadHelper.ImageLoadingListener adCallback;

    List<IndexAdListRsp.AdInfo> indexAds = new ArrayList<IndexAdListRsp.AdInfo>();
    List<IndexAdListRsp.AdInfo> bannerAds = new ArrayList<IndexAdListRsp.AdInfo>();
    List<IndexAdListRsp.AdInfo> adInfos;
    boolean hasAds = false;
    private View newDotView;
    private WinBidMessagePresenter bidDotState;//中标消息 数量

    public HomeFragment() {
        adCallback = new AdImageLoadListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        setClickListeners(rootView,
                R.id.find_goods,//货源列表
                R.id.my_favorite_cars,//我的意向车源
                R.id.to_be_assigned,//待派车
                R.id.offer,//已报价
                R.id.find_goods_reverse,//全部回程单
                R.id.guide_1,//车源模块的引导
                R.id.guide_2,//集党模块的引导
                R.id.tv_homeFragment_WinTheBid_newDot,
                R.id.home_message
        );

        bannerSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        messageCountView = (TextView) rootView.findViewById(R.id.tv_unread_message_num);

        guide1View = rootView.findViewById(R.id.guide_1);
        guide2View = rootView.findViewById(R.id.guide_2);
        newDotView = rootView.findViewById(R.id.tv_homeFragment_WinTheBid_newDot);

        bidDotState = new WinBidMessagePresenter(context);
        if (bidDotState.hasNewWinBidMessage()) {
            newDotView.setVisibility(View.VISIBLE);
        } else {
            newDotView.setVisibility(View.GONE);
        }

        setupGuideSliders();
        fetchAdList();
        loadAds(context);
        return rootView;
    }

    public void loadAds(Context context) {
        ApiRequests.getMessageCategories(context, new HomeUserInfoCallback(this, context));
    }

    void saveMessageCategory(String jsonStr) {
        AppPreferences ap = AppPreferences.getInstance(context);
        ap.putString("message_page_tab_message_category_json_str", jsonStr);
    }

    public void refreshUnreadCount() {
        AppPreferences ap = AppPreferences.getInstance(context);
        String jsonStr = ap.getString("message_page_tab_message_category_json_str", "");
        int unreadCount = 0;

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                Gson gson = GsonUtils.getGson();
                EMUserInfoListRsp infos = gson
                        .fromJson(jsonStr, EMUserInfoListRsp.class);
                if (infos != null && infos.data != null && infos.data.data != null) {
                    for (EMUserInfo item : infos.data.data) {
                        unreadCount = unreadCount + item.unreadCount;
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (unreadCount > 0) {
            messageCountView.setVisibility(View.VISIBLE);
            if (unreadCount <= 99) {
                messageCountView.setText("" + unreadCount);
                messageCountView.setBackgroundResource(R.drawable.ic_home_message_count);
            } else {
                messageCountView.setText("99+");
                messageCountView.setBackgroundResource(R.drawable.ic_home_message_count_big);
            }
        } else {
            messageCountView.setVisibility(View.GONE);
        }
    }

    public void fetchAdList() {
        BrokerApi.fetchDictionary(context, new HomeAdCallback(this, context, false));
    }

    final void showAds() {
        if (indexAds != null && !indexAds.isEmpty()) {
            ImageLoadHelper.loadImageWithCallback(indexAds.get(0).indexPageUrl, adCallback);
        } else if (!bannerAds.isEmpty()) {
            buildSliders();
        }
    }

    private void buildSliders() {
        if (!isAdded()) {
            return;
        }
        bannerSlider.removeAllSliders();
        if (bannerAds != null && bannerAds.size() > 0) {
            int len = bannerAds.size();
            for (int i = 0; i < len; i++) {
                IndexAdListRsp.AdInfo ad = bannerAds.get(i);
                TextSliderView textSliderView = new TextSliderView(context);
                textSliderView.description(ad.indexPageDesc)
                        .image(ad.indexPageUrl)
                        .setScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setOnSliderClickListener(this);
                textSliderView.getBundle().putString("extra", ad.indexActionUrl);
                textSliderView.putExtraString("statisticsUrl", ad.statisticsUrl);
                bannerSlider.addSlider(textSliderView);
            }
            if (bannerSlider.getSliderCount() > 1) {
                bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                bannerSlider.setDuration(7000L);
            } else {
                bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                bannerSlider.stopAutoCycle();
            }

            bannerSlider.setVisibility(View.VISIBLE);
        }
    }

    private void setupGuideSliders() {
        TextSliderView sliderView = new TextSliderView(getActivity());
        sliderView.image(R.drawable.pic_auth_guide)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setOnSliderClickListener(this);
        sliderView.getBundle().putString("extra", "http://m.broker.example/activity/08/index.html");
        bannerSlider.addSlider(sliderView);

        TextSliderView sliderView2 = new TextSliderView(getActivity());
        sliderView2.image(R.drawable.pic_instruction)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setOnSliderClickListener(this);
        sliderView2.getBundle().putString("extra", "http://m.broker.example/activity/06/agent.html");
        bannerSlider.addSlider(sliderView2);

        bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        bannerSlider.setDuration(7000L);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (bannerSlider != null) {
                bannerSlider.stopAutoCycle();
            }
        } else {
            if (bannerSlider != null) {
                bannerSlider.startAutoCycle();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_message:
                MessageBoxActivity.start(context);
                break;
            case R.id.find_goods:// 找货源
            {
                if (BrokerApplication.getInstance2().sessionManager.checkLogin(context)) {
                    GoodsListActivity.start(getActivity(), false);
                }
            }
            break;
            case R.id.to_be_assigned://派车
            {
                if (BrokerApplication.getInstance2().sessionManager.checkLogin(context)) {
                    bidDotState.markWinBidMessageRead();
                    newDotView.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).selectTabWithArgs(2, 0);
                }
            }
            break;
            case R.id.my_favorite_cars:// 我的意向车源
            {
                new CargoRequestActiveFragment().show(getChildFragmentManager(), "CargoRequestActiveFragment");
            }
            break;
            case R.id.find_goods_reverse://找回程货
            {
                if (BrokerApplication.getInstance2().sessionManager.checkLogin(context)) {
                    GoodsListActivity
                            .start(getActivity(), true);
                }
            }
            break;
            case R.id.offer://已报价
            {
                if (BrokerApplication.getInstance2().sessionManager.checkLogin(context)) {
                    Intent intent = new Intent(context, AlreadyOfferOrderListActivity.class);
                    startActivity(intent);
                }
            }
            break;
            default:
                break;
        }
    }

    private final static int REQUEST_CODE_ADD_LINE = 1002;
    private final String activityUrl = "http://m.broker.example/activity/08/index.html";
    private final String agentUrl = "http://m.broker.example/activity/06/agent.html";

    @Override
    public void onSliderClick(BaseSliderView slider) {
        String url = slider.getBundle().getString("extra");
        trackEventWithLabel(MainEvents.bannerClick, ActionParams.buildJson("url", url));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewActivity.start(this, url, true);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        AddLineActivity.startFromFragment(this,
                true, REQUEST_CODE_ADD_LINE);
    }

    public void onEventMainThread(String event) {
        Logger.debug(simpleName, "onEventMainThread, event:" + event);
        if (BroadcastActions.winTheBidMessage.equals(event)) {
            if (bidDotState.hasNewWinBidMessage()) {
                newDotView.setVisibility(View.VISIBLE);
            } else {
                newDotView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(Placeholder holder) {
        loadAds(context);
    }

    public void onEventMainThread(IndexHolder indexHolder) {
        if (indexHolder != null) {
            refreshUnreadCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerSlider != null) {
            bannerSlider.startAutoCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
