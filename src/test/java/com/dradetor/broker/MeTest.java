package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradetor.broker.activity.AboutUsActivity;
import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.broker.activity.ContactsListActivity;
import com.dradetor.broker.activity.CreditRoleActivity;
import com.dradetor.broker.activity.DepositDetailActivity;
import com.dradetor.broker.activity.DepositRechargeActivity;
import com.dradetor.broker.activity.ExpectActivity;
import com.dradetor.broker.activity.FeedbackActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.ModifyProfileActivity;
import com.dradetor.broker.activity.MyCreditActivity;
import com.dradetor.broker.activity.MyProfileActivity;
import com.dradetor.broker.activity.RecommendFriendsActivity;
import com.dradetor.broker.activity.SetActivity;
import com.dradetor.broker.activity.TwoCodeActivity;
import com.dradetor.broker.fragment.CompanyAuthFragment;
import com.dradetor.broker.fragment.EditCommonAddressDetailFragment;
import com.dradetor.broker.fragment.EvaluateListFragment;
import com.dradetor.broker.fragment.MeFragment;
import com.dradetor.broker.fragment.RealNameAuthFragment;
import com.dradetor.broker.fragment.TabsFragment;
import com.dradetor.broker.order.SignPresenter;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.activity.MyInvitationActivity;
import com.dradetor.broker.common.AppPreferences;
import com.external.maxwin.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** M2–M8: profile, certification, credit, deposit, recommend friends, settings, invitations. */
public class MeTest extends AppTestBase {

    private long uid(String phone) {
        return server.store().userByPhone(phone).uid;
    }

    private Map<String, Object> profile(String phone) {
        return server.store().find("profiles", "uid", uid(phone));
    }

    /** the Me tab of the main screen, its user info loaded */
    private MeFragment meTab() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(TabsFragment.TAB_ME);
        idle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                MeFragment me = (MeFragment) f;
                // Waiting for the phone number to show proves the user info has loaded, not just
                // that the tab exists.
                idleUntil(() -> text(me.getView(), R.id.mobile).equals(PHONE));
                return me;
            }
        }
        // Reached only if no MeFragment is attached after the tab was selected.
        throw new AssertionError("no Me tab");
    }

    /** taps a row of the Me tab and starts the screen it opens */
    private <T extends Activity> T fromMe(MeFragment me, int row, Class<T> type) {
        me.getView().findViewById(row).performClick();
        return open(me.getActivity(), type);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void click(View root, int id, String path) {
        // The count is taken before the tap, so a call that was already answered cannot satisfy
        // the wait.
        int before = countCalls(path);
        root.findViewById(id).performClick();
        waitFor(path, before);
    }

    /** waits until the server has answered one more call to this path than it had before */
    private void waitFor(String path, int before) {
        // Counts answered calls only; the idle that follows lets the response reach the views
        // before the test reads them.
        idleUntil(() -> countCalls(path) > before);
        idle(300);
    }

    private void click(Activity a, int id, String path) {
        click(a.getWindow().getDecorView(), id, path);
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // The adapter an XListView sets is wrapped with its header and footer rows; only the
        // wrapped adapter's count is the number of data rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /** answers the picture chooser of a SelectPictureActivity with a picture from the gallery; waits for its save */
    private void pickPicture(Activity a, String savePath) throws Exception {
        int before = countCalls(savePath);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is taken to be the gallery; the ACTION_PICK assert below fails if the chooser
        // order changes.
        shadowOf(chooser).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 60×40 JPEG is written so the screen can decode and upload an actual picture.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(savePath, before);
    }

    /** taps the row of a picker list that shows this text */
    private static void choose(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the item's string form, so the adapter's items must print as their shown
            // text.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    /** runs the field editor a screen (or its fragment) opened, with this text, and hands its result back */
    private void editField(Activity host, String value, String path) {
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
        // Fails fast if the tapped row opened something other than the field editor.
        assertEquals(ModifyProfileActivity.class.getName(), req.intent.getComponent().getClassName());
        ActivityController<ModifyProfileActivity> c = Robolectric.buildActivity(ModifyProfileActivity.class, req.intent).setup();
        type(c.get(), R.id.property, value);
        click(c.get(), R.id.btn_finish, path);
        assertTrue(c.get().isFinishing());
        // The edit reaches the calling screen only through this result; without it the screen
        // would keep the old value.
        shadowOf(host).receiveResult(req.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
    }

    @Test
    public void profileFieldAndAvatarAreSavedAndShownOnReload() throws Exception {
        MeFragment me = meTab();
        MyProfileActivity p = fromMe(me, R.id.self_info, MyProfileActivity.class);
        idleUntil(() -> text(p, R.id.qq).equals("12345678"));
        assertEquals("北京顺达物流有限公司", text(p, R.id.company));

        p.findViewById(R.id.qq_item).performClick();
        editField(p, "87654321", "loji/api/broker/profileModify");
        assertEquals("87654321", text(p, R.id.qq));
        assertEquals("87654321", profile(PHONE).get("qq"));

        Object oldImg = profile(PHONE).get("img");
        p.findViewById(R.id.avatar_item).performClick();
        pickPicture(p, "loji/api/broker/profileModify");
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // A new upload must change the stored image, so an unchanged value means the picture was
        // never saved.
        assertFalse(oldImg.equals(profile(PHONE).get("img")));

        // A fresh screen must load the edited value from the server, not from the edited one.
        MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        idleUntil(() -> text(again, R.id.qq).equals("87654321"));
    }

    @Test
    public void realNameAndCompanyCertificationGoToReview() throws Exception {
        new DataInitThread(app).run();
        // This user's certification starts unverified (idCardAuth 0 below); the other tests log in
        // with PHONE instead.
        new SignPresenter(app).loginWithPassword("13800000004", PASSWORD, null);
        idleUntil(() -> FrameworkApp.getInstance().sessionManager.isLoggedIn(app));
        int before = countCalls("loji/api/userinfo");
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
        waitFor("loji/api/userinfo", before);
        View page = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_name).getView();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_name) instanceof RealNameAuthFragment);

        page.findViewById(R.id.name_item).performClick();
        editField(a, "赵经纪", "loji/api/user_info/add_real_auth");
        page.findViewById(R.id.driving_license_num_item).performClick();
        editField(a, "11010519491231002X", "loji/api/user_info/add_real_auth");
        // The ID number is shown masked, with only its first and last characters visible.
        assertEquals("1**************X", text(page, R.id.driving_license_num));
        // the submit is refused until both sides of the ID card are uploaded, each on its own
        click(page, R.id.btn_submit, "loji/api/user_info/add_real_auth");
        assertEquals("请填写身份证号并上传身份证正反面照片", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the stored state at 0.
        assertEquals(0, ((Number) profile("13800000004").get("idCardAuth")).intValue());
        page.findViewById(R.id.driving_license_pic_item).performClick();
        pickPicture(a, "loji/api/user_info/add_real_auth");
        page.findViewById(R.id.driving_license_pic_item_back).performClick();
        pickPicture(a, "loji/api/user_info/add_real_auth");
        // Each side of the card is uploaded on its own call, so two pictures give two uploads.
        assertEquals(2, countCalls("loji/api/broker/uploadImage"));
        click(page, R.id.btn_submit, "loji/api/user_info/add_real_auth");
        // After a full submit the stored state is 4, shown as "认证中", and the button is disabled so
        // it cannot be sent twice.
        assertEquals(4, ((Number) profile("13800000004").get("idCardAuth")).intValue());
        assertEquals("认证中", text(page, R.id.auth_state_content));
        assertFalse(page.findViewById(R.id.btn_submit).isEnabled());

        // company: name, address (area picker + place search) and the two certificates are each saved alone
        click(a, R.id.tab_company_auth, "loji/api/userinfo");
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_company) instanceof CompanyAuthFragment);
        View company = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_company).getView();
        company.findViewById(R.id.company_name_item).performClick();
        editField(a, "天津快运有限公司", "loji/api/user_info/add_company_auth");
        company.findViewById(R.id.company_address_item).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        ModifyProfileActivity m = Robolectric.buildActivity(ModifyProfileActivity.class, req.intent).setup().get();
        m.findViewById(R.id.property).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idle(100);
        assertSeen(picker.findViewById(R.id.first_list));
        assertSeen(picker.findViewById(R.id.second_list));
        // The two picker lists must sit side by side: the province list ends at or before the city
        // list starts.
        assertTrue(picker.findViewById(R.id.first_list).getRight() <= picker.findViewById(R.id.second_list).getLeft());
        choose((ListView) picker.findViewById(R.id.first_list), "广东省");
        choose((ListView) picker.findViewById(R.id.second_list), "深圳市");
        assertEquals("广东省 深圳市", text(m, R.id.property));
        m.findViewById(R.id.detail_property).performClick();
        idle(500);
        EditCommonAddressDetailFragment search = (EditCommonAddressDetailFragment) m.getSupportFragmentManager()
                .findFragmentByTag("EditCommonAddressDetailFragment");
        ((EditText) search.getView().findViewById(R.id.address_detail_et)).setText("科技园");
        ListView places = (ListView) search.getView().findViewById(R.id.listview_address);
        idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        shadowOf(places).performItemClick(0);
        idle(300);
        assertFalse(text(m, R.id.detail_property).isEmpty());
        click(m, R.id.btn_finish, "loji/api/user_info/add_company_auth");
        shadowOf(a).receiveResult(req.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        // The province is stored as its code, 440000, the code LineTest gives 广东省.
        assertEquals(440000, ((Number) profile("13800000004").get("companyProvince")).intValue());
        assertTrue(text(company, R.id.company_address).startsWith("广东省 深圳市"));
        company.findViewById(R.id.business_license_pic_item).performClick();
        pickPicture(a, "loji/api/user_info/add_company_auth");
        company.findViewById(R.id.road_transport_pic_item).performClick();
        pickPicture(a, "loji/api/user_info/add_company_auth");
        // Four uploads in all: the two ID card sides plus the two company certificates.
        assertEquals(4, countCalls("loji/api/broker/uploadImage"));
        click(company, R.id.btn_submit, "loji/api/user_info/add_company_auth");
        Map<String, Object> p = profile("13800000004");
        assertEquals("天津快运有限公司", p.get("companyName"));
        assertEquals(4, ((Number) p.get("companyLicenseAuth")).intValue());
        // Each certificate goes to its own field, so the two stored pictures must differ.
        assertFalse(p.get("bussLicenseImg").equals(p.get("roadTransportPermitImg")));
    }

    @Test
    public void creditListPagesWithoutReloadingItself() {
        long me = uid(PHONE);
        // Eleven credit records are added so the list runs past its first page.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> r = new HashMap<>();
            r.put("id", 100.0 + i);
            r.put("uid", (double) me);
            r.put("opMossName", "系统");
            r.put("createTime", 1790000000000.0 + i);
            r.put("type", "2");
            r.put("credit", 1.0);
            r.put("remark", "完成订单");
            server.store().table("credits").add(r);
        }
        MeFragment tab = meTab();
        MyCreditActivity c = fromMe(tab, R.id.my_credit_rl, MyCreditActivity.class);
        waitFor("loji/api/user/credit/query", 0);
        idleUntil(() -> text(c, R.id.tv_credit_score_jifen).equals("119"));
        XListView list = (XListView) c.findViewById(R.id.listView_credit);
        idle(1000);
        // One query after a full second of idling shows the list does not reload itself.
        assertEquals(1, countCalls("loji/api/user/credit/query"));
        assertEquals(10, rows(list));

        int before = countCalls("loji/api/user/credit/query");
        list.startLoadMore();
        waitFor("loji/api/user/credit/query", before);
        // The first page shows 10 rows and the second adds 5, giving 15.
        assertEquals(15, rows(list));
        list.startLoadMore();
        waitFor("loji/api/user/credit/query", before + 1);
        // The third load adds nothing and toasts that there is no more data; the rows stay at 15.
        assertEquals("没有更多数据啦!", ShadowToast.getTextOfLatestToast());
        assertEquals(15, rows(list));
        idle(1000);
        // One query per page, three in all; a reload after the last page would push this above 3.
        assertEquals(3, countCalls("loji/api/user/credit/query"));

        c.findViewById(R.id.iv_commmon_role_options).performClick();
        CreditRoleActivity rules = open(c, CreditRoleActivity.class);
        assertTrue(text(rules, R.id.credit_role_tv).startsWith("信用分"));

        // ratings from the star row
        click(tab.getView(), R.id.my_star_rl, "loji/api/broker/detail");
        EvaluateListFragment ratings = (EvaluateListFragment) tab.getFragmentManager()
                .findFragmentByTag(EvaluateListFragment.class.getName());
        assertEquals(3, rows((ListView) ratings.getView().findViewById(R.id.listView)));
        assertFalse(text(ratings.getView(), R.id.tv_common_titlebar_title).isEmpty());
    }

    @Test
    public void depositShowsTheStandInsAmountAndRefundsIt() {
        MeFragment me = meTab();
        DepositDetailActivity d = fromMe(me, R.id.rl_me_deposit, DepositDetailActivity.class);
        waitFor("loji/pay/account/sub/get", 0);
        assertEquals("200.00", text(d, R.id.tv_deposit_amount));

        int loads = countCalls("loji/pay/account/sub/get");
        click(d, R.id.btn_refund_deposit, "loji/api/deposit/refund");
        // The refund is followed by a reload of the sub account, which shows 0.00.
        waitFor("loji/pay/account/sub/get", loads);
        assertEquals("0.00", text(d, R.id.tv_deposit_amount));
        Map<String, Object> acc = server.store().find("accounts", "uid", uid(PHONE));
        // The refunded amount goes back into the user's account balance.
        assertEquals(1200.0, ((Number) acc.get("balance")).doubleValue(), 0.001);
        int refunds = countCalls("loji/api/deposit/refund");
        d.findViewById(R.id.btn_refund_deposit).performClick();
        assertEquals("您当前保证金为0，无需退还！", ShadowToast.getTextOfLatestToast());
        // With the deposit at 0 the refund is refused on the device: a toast and no call.
        assertEquals(refunds, countCalls("loji/api/deposit/refund"));

        // recharge: the missing amount is filled in and a pay order goes to the payment chooser
        DepositRechargeActivity.start(d, 50.0);
        DepositRechargeActivity r = open(d, DepositRechargeActivity.class);
        // The amount given to start() is shown with two decimals.
        assertEquals("50.00", text(r, R.id.et_recharge_amount));
        click(r, R.id.btn_recharge, "loji/pay/recharge/order");
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(ChoosePaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(50.0, pay.intent.getDoubleExtra("moneyToPay", 0), 0.001);
        assertNotNull(server.store().find("payOrders", "payOrderId", pay.intent.getStringExtra("payOrderId")));
        // A paid result from the payment chooser closes the recharge screen.
        shadowOf(r).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertTrue(r.isFinishing());
    }

    /** a phone book of two entries, one of them already registered */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            // MatrixCursor takes the columns the app asks for, and addRow throws unless each row
            // has exactly that many values, so the app must ask for four.
            MatrixCursor c = new MatrixCursor(projection);
            // Only the phone data URI gets rows; any other query gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                // The number has spaces; the stored recommendation below is "13900000021", so they
                // are removed before sending.
                c.addRow(new Object[]{"陈老板", "139 0000 0021", 0, 1});
                c.addRow(new Object[]{"李师傅", "13800000002", 0, 2});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void recommendByNumberAndFromThePhoneBook() {
        MeFragment me = meTab();
        RecommendFriendsActivity r = fromMe(me, R.id.recommend, RecommendFriendsActivity.class);
        type(r, R.id.phone_edit, "1390000");
        r.findViewById(R.id.btn_confirm_recommend).performClick();
        // A seven-digit number is refused with a toast before anything is sent.
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        type(r, R.id.phone_edit, "13900000011");
        click(r, R.id.btn_confirm_recommend, "loji/api/broker/shareWithPhone");
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
        // After a recommendation the user is offered an SMS fallback, prefilled with the number
        // and a message.
        assertEquals(View.VISIBLE, r.findViewById(R.id.not_receive_sms).getVisibility());
        assertEquals(1, server.store().findAll("recommendations", "phone", "13900000011").size());
        r.findViewById(R.id.not_receive_sms).performClick();
        Intent sms = nextStarted(r);
        assertEquals("smsto:13900000011", sms.getDataString());
        assertFalse(sms.getStringExtra("sms_body").isEmpty());

        // The provider must be registered before the contacts screen opens, or its query finds no
        // phone book.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
                Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY));
        r.findViewById(R.id.btn_fast_channel).performClick();
        ContactsListActivity c = open(r, ContactsListActivity.class);
        waitFor("loji/api/broker/contacts", 0);
        ListView list = (ListView) c.findViewById(R.id.list);
        assertEquals(2, rows(list));
        c.findViewById(R.id.btn_recommend).performClick();
        // Recommending with no contact picked is refused with a toast.
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(0);
        click(c, R.id.btn_recommend, "loji/api/broker/shareToFriendWithPhoneList");
        assertTrue(c.isFinishing());
        assertEquals(1, server.store().findAll("recommendations", "phone", "13900000021").size());
    }

    @Test
    public void settingsPushSwitchUpgradeCheckAboutAndFeedback() {
        MeFragment me = meTab();
        SetActivity s = fromMe(me, R.id.btn_setting, SetActivity.class);
        s.findViewById(R.id.new_goods_push_switch).performClick();
        // The preference defaults to true here, so false proves the switch wrote it.
        assertFalse(AppPreferences.getInstance(app).getBoolean("receive_new_goods_push", true));

        click(s, R.id.update_layout, "loji/api/broker/version");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        Map<String, Object> v = new HashMap<>();
        v.put("version", "99.0.0");
        v.put("upgradeUrl", "http://127.0.0.1/app.apk");
        // A stored version higher than the app's turns "up to date" into an upgrade offer.
        server.store().table("versions").add(v);
        click(s, R.id.update_layout, "loji/api/broker/version");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Accepting the offer opens the stored upgrade URL.
        assertEquals("http://127.0.0.1/app.apk", nextStarted(s).getDataString());
        s.findViewById(R.id.feedback).performClick();   // 意见反馈 dials the hotline
        assertTrue(nextStarted(s).getDataString().matches("tel:\\d+"));

        s.findViewById(R.id.to_give_mark).performClick();
        AboutUsActivity about = open(s, AboutUsActivity.class);
        assertTrue(text(about, R.id.about_us_tv).contains("货运经纪人"));
        about.findViewById(R.id.iv_commmon_titlebar_back).performClick();
        assertTrue(about.isFinishing());

        // screens nothing opens: feedback, QR code, "coming soon"
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        f.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(f, R.id.feedback_content, "希望增加夜间模式");
        click(f, R.id.btn_submit, "loji/api/broker/feedback");
        assertTrue(f.isFinishing());
        assertEquals("希望增加夜间模式", server.store().table("feedback").get(0).get("content"));
        for (Class<? extends Activity> page : List.of(TwoCodeActivity.class, ExpectActivity.class)) {
            Activity a = Robolectric.buildActivity(page).setup().get();
            a.findViewById(R.id.iv_commmon_titlebar_back).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void invitationShowsCodePointsAndInvitedUsers() {
        MeFragment me = meTab();
        MyInvitationActivity inv = fromMe(me, R.id.layout_my_invite, MyInvitationActivity.class);
        waitFor("loji/api/user/sharerecord/list", 0);
        // The invitation code shown is the user's id.
        assertEquals(String.valueOf(uid(PHONE)), text(inv, R.id.tv_my_code));
        assertEquals("120", text(inv, R.id.tv_my_points));
        ListView list = (ListView) inv.findViewById(R.id.list);
        assertEquals(1, rows(list));
        // Only 李师傅 is listed as invited.
        assertEquals("李师傅", text(list.getAdapter().getView(0, null, list), R.id.tv_user_name));
    }
}
