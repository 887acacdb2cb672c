package com.dradetor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.AppTestBase;
import com.dradetor.broker.activity.SelectFavoriteCarListActivity;
import com.dradetor.framework.activity.BrokerDetailCommonActivity;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.activity.RouteDetailActivity;
import com.dradetor.framework.activity.SelectCityActivity;
import com.dradetor.framework.adapter.LabelContentAdapter;
import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.share.BaseWXEntryActivity;
import com.dradetor.framework.share.ShareEntryActivity;
import com.dradetor.framework.share.ShareInfo;
import com.dradetor.framework.share.ShareUtils;
import com.dradetor.framework.share.ShareWeiboActivity;
import com.dradetor.uilib.activity.RoutePlanActivity;
import com.dradetor.uilib.activity.UlShareEntryActivity;
import com.dradetor.uilib.huanxin.activity.MyChatGroupActivity;
import com.dradetor.uilib.share.ShareLauncher;
import com.external.weibo.sdk.api.WeiboShareApi;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** X1–X5: the share panel, the image viewer, the city picker, the route screens and the broker detail. */
public class ShareAndOtherTest extends AppTestBase {

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the share panel as WebViewActivity opens it */
    private ShareEntryActivity openSharePanel() {
        Activity host = host();
        ShareUtils.startShare(host, "goods-7", "goods", "好货分享", "北京到上海 9.6米厢式车",
                server.baseUrl() + "share/goods-7", "");
        return Robolectric.buildActivity(ShareEntryActivity.class, nextStarted(host)).setup().get();
    }

    private double points() {
        return ((Number) server.store().find("profiles", "uid", 100001L).get("point")).doubleValue();
    }

    @Test
    public void weChatShareWithoutTheAppSaysSoAndEarnsTheDailyScoreOnce() {
        login();
        double before = points();
        ShareEntryActivity panel = openSharePanel();
        panel.findViewById(AppResources.ViewIds.share_weixin_session_ll).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(panel.isFinishing());
        awaitCall("loji/api/user/share/winscore");
        assertEquals("分享成功，获得5积分", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 5, points(), 0.001);

        // the score is given once a day: a second share earns nothing and says nothing
        ShadowToast.reset();
        panel.findViewById(AppResources.ViewIds.share_weixin_timeline_ll).performClick();
        awaitCall("loji/api/user/share/winscore");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(before + 5, points(), 0.001);

        // no SMS app on this device
        panel.findViewById(AppResources.ViewIds.share_sms_ll).performClick();
        assertEquals("未找到短信应用", ShadowToast.getTextOfLatestToast());

        // WeChat's answer to a share the app saved reports it and clears the saved share
        ShareInfo sent = new ShareInfo();
        sent.shareType = 200;
        sent.shareUrl = "http://x/share";
        ShareUtils.saveShareInfo(app, sent);
        BaseWXEntryActivity entry = Robolectric.buildActivity(BaseWXEntryActivity.class).setup().get();
        BaseResp resp = new BaseResp() { };
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(ShareUtils.loadShareInfo(app).isValid());
    }

    @Test
    public void anOrderIsSharedToMyDriversOrToAChatGroup() {
        login();
        Activity host = host();
        Order order = new Order();
        // as GoodsDetailActivity shares a goods order
        ShareUtils.startShareWithDrivers(host, "http://x/o/9", "好货", "好货", "好货", "http://x/o/9", "", order, "9");
        ShareEntryActivity panel = Robolectric.buildActivity(ShareEntryActivity.class, nextStarted(host)).setup().get();
        assertEquals(View.GONE, panel.findViewById(AppResources.ViewIds.share_sms_ll).getVisibility());
        panel.findViewById(AppResources.ViewIds.share_broker_driver_group_ll).performClick();
        Intent drivers = nextStarted(panel);
        assertEquals(SelectFavoriteCarListActivity.class.getName(), drivers.getComponent().getClassName());
        assertEquals("9", drivers.getStringExtra("ordIdMyDrivers"));
        shadowOf(panel).receiveResult(drivers, Activity.RESULT_OK, null);
        assertTrue(panel.isFinishing());

        // as the chat screens share an order: the group picker gets the order
        ShareLauncher.startShare(host, "o9", "好货", "好货", "好货", "http://x/o/9", "", order);
        UlShareEntryActivity chat = Robolectric.buildActivity(UlShareEntryActivity.class, nextStarted(host)).setup().get();
        chat.findViewById(AppResources.ViewIds.share_chat_group_ll).performClick();
        Intent groups = nextStarted(chat);
        assertEquals(MyChatGroupActivity.class.getName(), groups.getComponent().getClassName());
        assertTrue(groups.getSerializableExtra(MyChatGroupActivity.EXTRA_MESSAGE_SHARE) instanceof Order);
        awaitCall("loji/api/user/share/winscore");
        // the panel slides out, then closes
        assertTrue(chat.isFinishing());
    }

    @Test
    public void weiboShareSignsInOrPostsThroughTheStandIn() {
        WeiboShareApi.lastStatus = null;
        login();
        ShareEntryActivity panel = openSharePanel();
        panel.findViewById(AppResources.ViewIds.share_weibo_ll).performClick();
        assertTrue(panel.isFinishing());
        Intent toWeibo = nextStarted(panel);
        assertEquals(ShareWeiboActivity.class.getName(), toWeibo.getComponent().getClassName());

        // no Weibo app and no saved sign-in: the sign-in fails
        ShareWeiboActivity weibo = Robolectric.buildActivity(ShareWeiboActivity.class, toWeibo).setup().get();
        EditText content = weibo.findViewById(AppResources.ViewIds.share_content_et);
        assertEquals("“好货分享” 北京到上海 9.6米厢式车", content.getText().toString());
        weibo.findViewById(AppResources.ViewIds.titlebar_confirm).performClick();
        idle(100);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
        assertNull(WeiboShareApi.lastStatus);

        // a saved sign-in posts the edited text with the link; too long a text is refused first
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("5001");
        token.setToken("wb-token");
        token.setExpiresTime(System.currentTimeMillis() + 3600000);
        ShareUtils.saveWeiboToken(app, token);
        weibo = Robolectric.buildActivity(ShareWeiboActivity.class, toWeibo).setup().get();
        content = weibo.findViewById(AppResources.ViewIds.share_content_et);
        content.setText(new String(new char[101]).replace('\0', '货'));
        weibo.findViewById(AppResources.ViewIds.titlebar_confirm).performClick();
        assertFalse(weibo.isFinishing());
        assertNull(WeiboShareApi.lastStatus);
        content.setText("好货，快来抢");
        weibo.findViewById(AppResources.ViewIds.titlebar_confirm).performClick();
        idle(100);
        assertEquals("好货，快来抢 " + server.baseUrl() + "share/goods-7", WeiboShareApi.lastStatus);
        assertTrue(weibo.isFinishing());
    }

    @Test
    public void imageViewerShowsTheFullPictureAndATapClosesIt() {
        Activity host = host();
        String url = server.baseUrl() + "img/avatar-100003.png";
        ImageViewActivity.start(host, url, url);
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, nextStarted(host)).setup().get();
        View image = viewer.findViewById(AppResources.ViewIds.image);
        assertEquals(View.GONE, image.getVisibility());
        idleUntil(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, viewer.findViewById(AppResources.ViewIds.loading_bar).getVisibility());
        // a drag moves the picture and keeps the viewer open; a tap closes it
        float[] before = new float[9];
        ((ImageView) image).getImageMatrix().getValues(before);
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 140, 100);
        touch(image, MotionEvent.ACTION_UP, 140, 100);
        float[] after = new float[9];
        ((ImageView) image).getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 40, after[Matrix.MTRANS_X], 0.01);
        assertFalse(viewer.isFinishing());
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_UP, 100, 100);
        assertTrue(viewer.isFinishing());
        // a thumbnail without its full picture still opens the viewer
        ImageViewActivity.start(host, url, null);
        assertNull(nextStarted(host).getData());
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void clickRow(ListView list, String text) {
        LabelContentAdapter adapter = (LabelContentAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getText(i)) && adapter.getItemViewType(i) == LabelContentAdapter.TYPE_CONTENT_1) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void selectingACityReturnsIt() {
        Activity host = host();
        SelectCityActivity.startSelectCity(host, "出发地", "广东 深圳", false, 7);
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, nextStarted(host)).setup().get();
        assertEquals("当前选择：广东 深圳", ((TextView) picker.findViewById(AppResources.ViewIds.select_text)).getText().toString());
        ListView list = picker.findViewById(AppResources.ViewIds.list);
        clickRow(list, "浙江");
        // back from the cities goes to the provinces, not out
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        clickRow(list, "浙江");
        clickRow(list, "杭州");
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("浙江 杭州", result.getStringExtra("address"));

        // a one-city province returns at once
        SelectCityActivity.startSelectCity(host, "出发地", "", false, 7);
        picker = Robolectric.buildActivity(SelectCityActivity.class, nextStarted(host)).setup().get();
        clickRow(picker.findViewById(AppResources.ViewIds.list), "北京");
        assertTrue(picker.isFinishing());
        assertEquals("北京", shadowOf(picker).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void routePlanDrawsTheRouteAndItsDetailListsTheSteps() {
        Intent plan = RoutePlanActivity.createIntent(app, 39.9042, 116.4074, "北京市东城区", 31.2304, 121.4737, "上海市黄浦区");
        RoutePlanActivity activity = Robolectric.buildActivity(RoutePlanActivity.class, plan).setup().get();
        ViewPager pager = activity.findViewById(com.dradetor.uilib.R.id.vp_activity_path_planning);
        idleUntil(() -> pager.getAdapter() != null && pager.findViewById(AppResources.ViewIds.btn_detail) != null);
        TextView distance = pager.findViewById(AppResources.ViewIds.tv_distence);
        assertTrue(distance.getText().toString(), distance.getText().toString().startsWith("约10"));
        pager.findViewById(AppResources.ViewIds.btn_detail).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());

        RouteDetailActivity steps = Robolectric.buildActivity(RouteDetailActivity.class, detail).setup().get();
        assertEquals(distance.getText().toString(),
                ((TextView) steps.findViewById(AppResources.ViewIds.route_distance)).getText().toString());
        LinearLayout rows = steps.findViewById(AppResources.ViewIds.route_steps);
        assertEquals(2 + detail.getStringArrayListExtra("steps").size(), rows.getChildCount());
        assertEquals("北京市东城区", ((TextView) rows.getChildAt(0).findViewById(AppResources.ViewIds.text)).getText().toString());
        assertEquals("上海市黄浦区", ((TextView) rows.getChildAt(rows.getChildCount() - 1)
                .findViewById(AppResources.ViewIds.text)).getText().toString());
    }

    @Test
    public void brokerDetailShowsTheStandInsEvaluations() {
        login();
        Activity host = host();
        BrokerDetailCommonActivity.start(host, 100001L, -1L);
        BrokerDetailCommonActivity detail = Robolectric.buildActivity(BrokerDetailCommonActivity.class, nextStarted(host)).setup().get();
        idleUntil(() -> countCalls("loji/api/broker/detail") > 0);
        idle(300);
        assertEquals("张经纪", ((TextView) detail.findViewById(AppResources.ViewIds.name)).getText().toString());
        ListView list = detail.findViewById(AppResources.ViewIds.list_brokerDetail);
        // the header, three evaluations (newest first) and the list's footer
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        Object first = list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("准时送达，服务很好", ((BrokerInfoRsp.BrokerInfo) first).remark);
        assertEquals(View.GONE, detail.findViewById(AppResources.ViewIds.tv_empty).getVisibility());
    }
}
