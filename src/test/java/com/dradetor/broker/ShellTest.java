package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.AlreadyOfferOrderListActivity;
import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.HostWebRedirectActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.MessageBoxActivity;
import com.dradetor.broker.activity.MyProfileActivity;
import com.dradetor.broker.activity.OrderDetailActivity;
import com.dradetor.broker.activity.SetActivity;
import com.dradetor.broker.activity.StartActivity;
import com.dradetor.broker.activity.StoryActivity;
import com.dradetor.broker.activity.WebViewActivity;
import com.dradetor.broker.fragment.FavoriteCarListFragment;
import com.dradetor.broker.fragment.HomeFragment;
import com.dradetor.broker.fragment.MeFragment;
import com.dradetor.broker.fragment.OrderFragment;
import com.dradetor.broker.fragment.WebViewFragment;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.ServerConfig;
import com.dradetor.framework.bean.PushMsg;
import com.dradetor.framework.utils.StartAdManager;
import com.dradetor.stub.Store;
import com.external.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

/** S2 (logged in), S4 home shell and tabs, S5 deep link, S6 browser, H1 home tab, M1 Me tab. */
public class ShellTest extends AppTestBase {

    /**
     * The idle lets work posted during create and resume run before the caller looks at the
     * screen.
     */
    private MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(300);
        return main;
    }

    /** the tab page the user sees now */
    private static Fragment shownTab(MainActivity main) {
        // The fragment list can hold nulls. Tabs that were already added stay in the container but
        // hidden, so visibility picks the shown one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getId() == R.id.fragment_container) return f;
        }
        return null;
    }

    /**
     * Null for no start and for implicit intents, so a missed start fails the equality check
     * instead of throwing.
     */
    private static String started(Intent i) {
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void splashAndIntroLeadToMainForLoggedInAndReturningUsers() {
        FrameworkApp.getInstance().sessionManager.clear(app); // the prefs outlive a test's app
        // first launch: the intro's skip opens the home screen, which ends "first launch"
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class).setup().get();
        ((ViewPager) story.findViewById(R.id.pager)).setCurrentItem(2, false);
        idle(100);
        assertSeen(story.findViewById(R.id.skip));
        assertSeen(topmost(story.getWindow().getDecorView(), null, R.id.btn_start));
        story.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), started(nextStarted(story)));
        startMain(new Intent(app, MainActivity.class)).finish();
        // No intro now, even while logged out. The 2500 ms covers the splash before it starts the
        // next screen.
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        idle(2500);
        assertEquals(MainActivity.class.getName(), started(nextStarted(splash.get())));

        login();
        splash = Robolectric.buildActivity(StartActivity.class).setup();
        idle(2500);
        assertEquals(MainActivity.class.getName(), started(nextStarted(splash.get())));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void eachTabOpensItsPageForALoggedInUser() {
        login();
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        assertTrue(shownTab(main) instanceof HomeFragment);

        main.findViewById(R.id.tab_message_two).performClick();
        awaitCall("loji/api/broker/favehicle/queryNew");
        Fragment drivers = shownTab(main);
        assertTrue(drivers instanceof FavoriteCarListFragment);
        ListView list = (ListView) drivers.getView().findViewById(R.id.list);
        // Counts only data rows; list header and footer views are not entries.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertTrue("my drivers listed", rows > 0);

        main.findViewById(R.id.tab_order_four).performClick();
        idle(300);
        assertTrue(shownTab(main) instanceof OrderFragment);

        main.findViewById(R.id.tab_me_five).performClick();
        idle(300);
        assertTrue(shownTab(main) instanceof MeFragment);

        main.findViewById(R.id.tab_home_page_one).performClick();
        idle(100);
        assertTrue(shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void tabsOtherThanHomeStayShutWhenLoggedOut() {
        FrameworkApp.getInstance().sessionManager.clear(app); // the prefs outlive a test's app
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        for (int tab : new int[]{R.id.tab_message_two, R.id.tab_order_four, R.id.tab_me_five}) {
            main.findViewById(tab).performClick();
            idle(100);
            assertTrue(shownTab(main) instanceof HomeFragment);
        }
        // The blocked taps must not have added a tab page; only the home page was ever put in the
        // container.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f != null && f.getId() == R.id.fragment_container).count());
    }

    @Test
    public void homeTabShowsTheServersAdsUnreadCountAndShortcuts() {
        login();
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        // The count and the ads come from these two calls, so both must have run before anything
        // is read.
        idleUntil(() -> countCalls("loji/api/message/category") > 0 && countCalls("loji/api/broker/index") > 0);
        View home = shownTab(main).getView();
        Store st = server.store();
        long uid = st.userByPhone(PHONE).uid;
        int unread = 0;
        // A message without a true "read" flag counts as unread, including one with no flag at
        // all.
        for (Map<String, Object> m : st.findAll("messages", "uid", uid)) {
            if (!Boolean.TRUE.equals(m.get("read"))) unread++;
        }
        // Makes sure the compare below is against a real count, not an empty badge.
        assertTrue(unread > 0);
        idleUntil(() -> ((TextView) home.findViewById(R.id.tv_unread_message_num)).getText().length() > 0);
        assertEquals(String.valueOf(unread), text(home, R.id.tv_unread_message_num));

        // the guide slides make way for the server's ads once their pictures are in
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
        Map<String, Object> ad = st.table("indexAds").get(0);
        idleUntil(() -> withText(slider, (String) ad.get("indexPageDesc")) != null);
        // One slide per server ad, with no guide slide left.
        assertEquals(st.table("indexAds").size(), slider.getSliderCount());
        ((View) withText(slider, (String) ad.get("indexPageDesc")).getParent()).performClick();
        Intent page = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), started(page));
        assertTrue(page.getDataString().endsWith("/mobile/ad/home1"));

        home.findViewById(R.id.home_message).performClick();
        assertEquals(MessageBoxActivity.class.getName(), started(nextStarted(main)));
        home.findViewById(R.id.find_goods).performClick();
        assertEquals(GoodsListActivity.class.getName(), started(nextStarted(main)));
        home.findViewById(R.id.offer).performClick();
        assertEquals(AlreadyOfferOrderListActivity.class.getName(), started(nextStarted(main)));
        home.findViewById(R.id.to_be_assigned).performClick();
        // This shortcut switches tabs inside MainActivity instead of starting an activity.
        idle(100);
        assertTrue(shownTab(main) instanceof OrderFragment);
    }

    private static View withText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void meTabShowsTheUsersInfoAndOpensItsScreens() {
        login();
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        main.findViewById(R.id.tab_me_five).performClick();
        awaitCall("loji/api/userinfo");
        View me = shownTab(main).getView();
        Store.User user = server.store().userByPhone(PHONE);
        assertEquals(user.name, text(me, R.id.name));
        assertEquals(PHONE, text(me, R.id.mobile));
        assertTrue(text(me, R.id.account_balance_tv).endsWith("元"));

        me.findViewById(R.id.self_info).performClick();
        assertEquals(MyProfileActivity.class.getName(), started(nextStarted(main)));
        me.findViewById(R.id.my_auth).performClick();
        assertEquals(AuthActivity.class.getName(), started(nextStarted(main)));
        me.findViewById(R.id.btn_setting).performClick();
        assertEquals(SetActivity.class.getName(), started(nextStarted(main)));
    }

    @Test
    public void launchAdCoversHomeUntilBackThenTwoBacksExit() {
        StartAdManager.requestAds(app);
        awaitCall("loji/api/loading/get");
        // getCurrentAd needs an activity, so an unstarted bare one is passed. MainActivity only
        // shows the ad once it is loaded.
        idleUntil(() -> StartAdManager.getCurrentAd(Robolectric.buildActivity(Activity.class).get()) != null);
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        ViewGroup root = (ViewGroup) main.findViewById(R.id.rl_main_root);
        // The ad is added last, so it sits on top of the home screen.
        View ad = root.getChildAt(root.getChildCount() - 1);
        assertTrue(ad instanceof ImageView);
        ad.performClick();
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), started(web));
        assertTrue(web.getDataString().endsWith("/mobile/ad/1"));
        // Four seconds outlast the ad's display time, after which it is gone without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(-1, root.indexOfChild(ad));

        // next start: the first back takes the ad away; two more within 3 s leave the app
        main = startMain(new Intent(app, MainActivity.class));
        root = (ViewGroup) main.findViewById(R.id.rl_main_root);
        ad = root.getChildAt(root.getChildCount() - 1);
        // With the ad up, the first back only removes it and does not count toward exiting.
        main.onBackPressed();
        assertEquals(-1, root.indexOfChild(ad));
        main.onBackPressed();
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), app.getString(R.string.again_exit)));
        // Letting the exit window lapse means the next back only starts a new window; the fourth
        // back is the second within it and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushAndJumpToExtrasOpenTheirScreens() {
        login();
        PushMsg push = new PushMsg();
        // Type 2 opens the order with orderId. Type 9, delivered below through onNewIntent to the
        // running activity, opens AuthActivity and also switches to the Me tab.
        push.type = 2;
        push.orderId = "77";
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("pushMessage", push)).setup();
        MainActivity main = c.get();
        Intent order = nextStarted(main);
        assertEquals(OrderDetailActivity.class.getName(), started(order));
        assertEquals("77", order.getStringExtra("orderId"));

        push.type = 9;
        c.newIntent(new Intent(app, MainActivity.class).putExtra("pushMessage", push));
        assertEquals(AuthActivity.class.getName(), started(nextStarted(main)));
        idle(100);
        assertTrue(shownTab(main) instanceof MeFragment);
    }

    @Test
    public void deepLinkOpensGoodsDetailThroughMainOrRestartsTheApp() {
        HostWebRedirectActivity link = Robolectric.buildActivity(HostWebRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dradetorbroker://open/goodsDetail/123"))).setup().get();
        // A goodsDetail link goes through MainActivity, which opens the detail with the last path
        // segment as orderId. Any other path restarts from the splash.
        Intent toMain = nextStarted(link);
        assertEquals(MainActivity.class.getName(), started(toMain));
        assertTrue(link.isFinishing());
        MainActivity main = startMain(toMain);
        Intent detail = nextStarted(main);
        assertEquals(GoodsDetailActivity.class.getName(), started(detail));
        assertEquals("123", detail.getStringExtra("orderId"));

        link = Robolectric.buildActivity(HostWebRedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dradetorbroker://open/other"))).setup().get();
        assertEquals(StartActivity.class.getName(), started(nextStarted(link)));
    }

    @Test
    public void browserLoadsAPageOfTheServerWithItsBridge() throws Exception {
        login();
        String url = ServerConfig.getApiBaseUrl() + "mobile/ad/home1";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameworkApp.getInstance().getRouter().openWebPage(host, url, false);
        Intent open = nextStarted(host);
        assertEquals(WebViewActivity.class.getName(), started(open));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Draws once so the screen's drawing code runs, with no check on the pixels.
        web.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));

        // once loaded the page is asked for its share data, which it hands to the "app" bridge
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals("javascript:app.onShare(getShareString())", shadowOf(view).getLastLoadedUrl());
        Object bridge = shadowOf(view).getJavascriptInterface("app");
        // The bridge reports the session that login() created.
        assertEquals(true, call(bridge, "isLogin"));
        // shareFlag=0 hides the share button and shareFlag=1 shows it.
        call(bridge, "onShare", "shareFlag=0");
        idle(100);
        assertFalse(web.findViewById(R.id.btn_share).isShown());
        call(bridge, "onShare", "shareFlag=1&title=T&webUrl=" + url);
        idle(100);
        assertTrue(web.findViewById(R.id.btn_share).isShown());
        web.findViewById(R.id.btn_share).performClick();
        assertNotNull(started(nextStarted(web)));
        // Page names map to screens: "OrderDetail" with id "9" opens that order.
        call(bridge, "startActivity", "OrderDetail", "9");
        idle(100);
        Intent order = nextStarted(web);
        assertEquals(OrderDetailActivity.class.getName(), started(order));
        assertEquals("9", order.getStringExtra("orderId"));
        // Closing from the page finishes the screen with RESULT_OK.
        call(bridge, "closeWebPage");
        idle(100);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        // Embedded as a fragment, the page has no top bar but loads the same URL.
        WebViewFragment page = new WebViewFragment();
        page.setUrl(url);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.GONE, page.getView().findViewById(R.id.top_bar).getVisibility());
        assertEquals(url, shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Every argument is a String, so the method is found by name and argument count; a wrong count
     * throws NoSuchMethodException. A primitive result comes back boxed, so isLogin gives
     * Boolean.TRUE.
     */
    private static Object call(Object target, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = target.getClass().getMethod(name, types);
        // Needed when the bridge's class is not public, even though the method is.
        m.setAccessible(true);
        return m.invoke(target, (Object[]) args);
    }
}
