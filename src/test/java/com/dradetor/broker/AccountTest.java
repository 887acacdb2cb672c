package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradetor.broker.activity.AlterPwdActivity;
import com.dradetor.broker.activity.CompleteInfoActivity;
import com.dradetor.broker.activity.ForgetPwd2Activity;
import com.dradetor.broker.activity.ForgetPwdActivity;
import com.dradetor.broker.activity.LoginActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.Register2Activity;
import com.dradetor.broker.activity.RegisterActivity;
import com.dradetor.broker.activity.SetActivity;
import com.dradetor.broker.activity.SetPwdActivity;
import com.dradetor.broker.fragment.AccountLoginFragment;
import com.dradetor.broker.fragment.SmsCodeLoginFragment;
import com.dradetor.broker.order.SignPresenter;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.stub.Store;
import com.squareup.okhttp.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** L1–L6 and S7: login, SMS login, register, forgotten and changed password, logout, session expiry. */
public class AccountTest extends AppTestBase {

    /**
     * Not registered when a test begins, unlike PHONE. Tests that register it do so through the
     * app's own screens.
     */
    private static final String NEW_PHONE = "13900000009";

    /** the app's preference singletons outlive a test: start each one signed out */
    @Before
    public void signedOut() {
        FrameworkApp.getInstance().sessionManager.clear(app);
        FrameworkApp.getInstance().sessionManager.refresh(app);
    }

    @Test
    public void passwordLoginOpensMainAfterTheWrongPasswordDialog() {
        // Each screen is built by hand. assertStarted only checks the intent an activity started,
        // and that intent is then used to build the next screen.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(a, AccountLoginFragment.class);
        type(page, R.id.login_phone, PHONE);
        type(page, R.id.login_pwd, "654321");
        click(page, R.id.btn_login, "loji/api/broker/login");
        // A wrong password is answered with a dialog, not a toast. Its positive button leads to
        // ForgetPwdActivity carrying the typed phone.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("用户名或密码不正确", text(d.getWindow().getDecorView(), R.id.content));
        assertFalse(FrameworkApp.getInstance().sessionManager.isLoggedIn(app));
        assertTrue(d.findViewById(R.id.positive_btn).isShown());
        assertEquals("忘记密码", text(d.getWindow().getDecorView(), R.id.positive_btn));
        d.findViewById(R.id.positive_btn).performClick();
        assertEquals(PHONE, assertStarted(a, ForgetPwdActivity.class).getStringExtra("phone"));
        // an unknown phone: the dialog names it and offers to register
        type(page, R.id.login_phone, NEW_PHONE);
        click(page, R.id.btn_login, "loji/api/broker/login");
        d = ShadowDialog.getLatestDialog();
        assertEquals(NEW_PHONE + " 该手机号尚未注册", text(d.getWindow().getDecorView(), R.id.content));
        d.findViewById(R.id.positive_btn).performClick();
        assertStarted(a, RegisterActivity.class);

        // Back to the known phone; the same login page is reused after both dialogs.
        type(page, R.id.login_phone, PHONE);

        type(page, R.id.login_pwd, PASSWORD);
        click(page, R.id.btn_login, "loji/api/broker/login");
        assertStarted(a, MainActivity.class);
        // A successful login finishes the login screen as it opens MainActivity.
        assertTrue(a.isFinishing());
        assertEquals(server.store().userByPhone(PHONE).uid, FrameworkApp.getInstance().sessionManager.getUid(app));
    }

    @Test
    public void smsLoginSignsInAKnownPhoneAndSendsANewOneToSetItsPassword() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(a, SmsCodeLoginFragment.class);
        type(page, R.id.login_phone, PHONE);
        click(page, R.id.btn_sms_verify, "loji/api/broker/sendSms");
        // The send button stays disabled once a code has been sent.
        assertFalse(page.findViewById(R.id.btn_sms_verify).isEnabled());
        // A code the server did not send is answered with a toast.
        type(page, R.id.login_smsCode, "000000");
        click(page, R.id.btn_login, "loji/api/broker/login");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The code actually sent is read from the fake server's store.
        type(page, R.id.login_smsCode, server.store().smsCodes.get(PHONE));
        click(page, R.id.btn_login, "loji/api/broker/login");
        assertStarted(a, MainActivity.class);

        // a phone the server doesn't know: the code goes on to SetPwdActivity, which registers it
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        page = page(b, SmsCodeLoginFragment.class);
        type(page, R.id.login_phone, NEW_PHONE);
        click(page, R.id.btn_sms_verify, "loji/api/broker/sendSms");
        type(page, R.id.login_smsCode, server.store().smsCodes.get(NEW_PHONE));
        page.findViewById(R.id.btn_login).performClick();
        Intent next = assertStarted(b, SetPwdActivity.class);
        assertEquals(NEW_PHONE, next.getStringExtra("phone"));
        SetPwdActivity s = Robolectric.buildActivity(SetPwdActivity.class, next).setup().get();
        type(s.getWindow().getDecorView(), R.id.password, "abc123");
        click(s.getWindow().getDecorView(), R.id.btn_register, "loji/api/broker/register");
        assertStarted(s, CompleteInfoActivity.class);
        // assertLogsIn clears the session first, so this shows the password stored by register
        // works, not just the session register left.
        assertLogsIn(NEW_PHONE, "abc123");
    }

    @Test
    public void registerThenCompleteInfoReachesMain() {
        // run(), not start(): the initialisation finishes on this thread before the test goes on.
        new DataInitThread(app).run();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View v = r.getWindow().getDecorView();
        type(v, R.id.register_phone, PHONE);
        click(v, R.id.btn_next, "loji/api/broker/sendSms");
        // A phone that is already registered gets a toast and no next screen.
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(r));
        type(v, R.id.register_phone, NEW_PHONE);
        click(v, R.id.btn_next, "loji/api/broker/sendSms");
        Intent next = assertStarted(r, Register2Activity.class);

        Register2Activity r2 = Robolectric.buildActivity(Register2Activity.class, next).setup().get();
        v = r2.getWindow().getDecorView();
        assertEquals(NEW_PHONE, text(v, R.id.user_register_phone));
        type(v, R.id.register_sms, server.store().smsCodes.get(NEW_PHONE));
        type(v, R.id.register_pwd, "abc123");
        ((CheckBox) v.findViewById(R.id.is_licence_cb)).setChecked(true);
        click(v, R.id.btn_register, "loji/api/broker/register");
        next = assertStarted(r2, CompleteInfoActivity.class);
        // Registering signs the new user in before the profile is completed.
        assertTrue(FrameworkApp.getInstance().sessionManager.isLoggedIn(app));

        CompleteInfoActivity c = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
        v = c.getWindow().getDecorView();
        ((TextView) v.findViewById(R.id.register_add_name)).setText("张三");
        v.findViewById(R.id.ll_start_address).performClick();
        // The latest popup window is read only after idling, once the address click has opened it.
        idle(400);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        pick((ListView) popup.findViewById(R.id.listView1), "广东省");
        pick((ListView) popup.findViewById(R.id.listView2), "深圳市");
        // The province and city picked from the two lists are shown joined by a space.
        assertEquals("广东省 深圳市", text(v, R.id.tv_start_address));
        click(v, R.id.btn_finish, "loji/api/broker/completeAllInfo");
        assertStarted(c, MainActivity.class);
        Store.User u = server.store().userByPhone(NEW_PHONE);
        assertEquals("张三", u.name);
        Map<String, Object> profile = server.store().find("profiles", "uid", u.uid);
        // The profile stores the start province as a code, not as the name picked.
        assertEquals("440000", profile.get("startProvince"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class,
                new Intent(app, ForgetPwdActivity.class).putExtra("phone", NEW_PHONE)).setup().get();
        // The phone handed in is not registered, so sending a code is refused with a toast.
        click(f.getWindow().getDecorView(), R.id.btn_next, "loji/api/broker/sendSms");
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        // Typing the known phone into the same field lets the next attempt through.
        type(f.getWindow().getDecorView(), R.id.register_phone, PHONE);
        click(f.getWindow().getDecorView(), R.id.btn_next, "loji/api/broker/sendSms");
        Intent next = assertStarted(f, ForgetPwd2Activity.class);

        ForgetPwd2Activity f2 = Robolectric.buildActivity(ForgetPwd2Activity.class, next).setup().get();
        View v = f2.getWindow().getDecorView();
        type(v, R.id.register_sms, server.store().smsCodes.get(PHONE));
        type(v, R.id.register_pwd, "newpw1");
        click(v, R.id.btn_finish, "loji/api/broker/forgetPwd");
        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
        // After the reset the app returns to login, and the new password must then work for a real
        // login.
        assertStarted(f2, LoginActivity.class);
        assertLogsIn(PHONE, "newpw1");
    }

    @Test
    public void changedPasswordKeepsTheSessionAndReplacesTheOldOne() {
        login();
        SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
        s.findViewById(R.id.modify_pwd_item).performClick();
        Intent next = assertStarted(s, AlterPwdActivity.class);
        AlterPwdActivity a = Robolectric.buildActivity(AlterPwdActivity.class, next).setup().get();
        View v = a.getWindow().getDecorView();
        // A wrong old password leaves the screen open.
        type(v, R.id.old_password, "000000");
        type(v, R.id.new_password, "newpw2");
        type(v, R.id.new_password_again, "newpw2");
        click(v, R.id.btn_tv_confirm, "loji/api/broker/alterPwd");
        assertFalse(a.isFinishing());
        type(v, R.id.old_password, PASSWORD);
        click(v, R.id.btn_tv_confirm, "loji/api/broker/alterPwd");
        // With the right old password the screen finishes.
        assertTrue(a.isFinishing());
        // the new session answered by alterPwd is the one the app now sends
        Store.User u = server.store().userByPhone(PHONE);
        assertEquals(u.authValue, header(u.authKey));
        assertLogsIn(PHONE, "newpw2");
    }

    @Test
    public void logoutClearsTheSessionAndItsHeaders() {
        login();
        SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(s.getWindow().getDecorView(), R.id.logout_tv, "loji/api/broker/logout");
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // SetActivity reports RESULT_OK to whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        assertFalse(FrameworkApp.getInstance().sessionManager.isLoggedIn(app));
        // Both the UID header and the user's Auth- header must be gone once logged out.
        assertNull(header("UID"));
        assertNull(header("Auth-" + server.store().userByPhone(PHONE).uid));
    }

    @Test
    public void expiredSessionOpensTheLoginScreen() {
        login();
        // The server drops the session while the app still holds it, so the next authenticated
        // call fails.
        server.store().closeSession(server.store().userByPhone(PHONE));
        // Built without an intent. The failing call with the dropped session is expected to lead
        // to LoginActivity.
        AlterPwdActivity a = Robolectric.buildActivity(AlterPwdActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        type(v, R.id.old_password, PASSWORD);
        type(v, R.id.new_password, "newpw3");
        type(v, R.id.new_password_again, "newpw3");
        click(v, R.id.btn_tv_confirm, "loji/api/broker/alterPwd");
        assertStarted(a, LoginActivity.class);
    }

    // ---- helpers

    private View page(LoginActivity a, Class<? extends Fragment> type) {
        // Only fragments already in the manager are searched. A missing page fails the test with
        // its class name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        if (v instanceof DeletableEditText) {
            ((DeletableEditText) v).setText(text);
        } else {
            ((TextView) v).setText(text);
        }
    }

    /** clicks the view and waits until the server has answered the call it makes and the app has handled it */
    private void click(View root, int id, String path) {
        after(path, () -> root.findViewById(id).performClick());
    }

    /**
     * Items are matched with equals against the adapter's entries, so the exact string must be
     * present.
     */
    private void pick(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // Clicked with a null view. The short idle lets the click's effects run before the
                // next pick or check.
                list.performItemClick(null, i, i);
                idle(50);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the list");
    }

    private Intent assertStarted(Activity from, Class<?> type) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        // Compared by class name, so starting a different screen fails with the expected name.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** the value of a header the app now puts on its requests */
    private static String header(String name) {
        // Builds a throwaway request only to read what addCommonHeaders would set on it; the URL
        // just has to parse.
        return HttpClient.addCommonHeaders(new Request.Builder().url("http://127.0.0.1/")).build().header(name);
    }

    /** the app's own password login with these credentials succeeds */
    private void assertLogsIn(String phone, String password) {
        // Clearing first means the check starts with no session, so a leftover one cannot pass it.
        FrameworkApp.getInstance().sessionManager.clear(app);
        new SignPresenter(app).loginWithPassword(phone, password, null);
        // Waits until the session reports logged in before the stored uid is compared.
        idleUntil(() -> FrameworkApp.getInstance().sessionManager.isLoggedIn(app));
        assertEquals(server.store().userByPhone(phone).uid, FrameworkApp.getInstance().sessionManager.getUid(app));
    }
}
