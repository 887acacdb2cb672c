package com.dradetor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.AppTestBase;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.order.SignPresenter;
import com.dradetor.framework.activity.ContactGroupDetailActivity;
import com.dradetor.framework.activity.ContactsApplyActivity;
import com.dradetor.framework.activity.LJContactsListActivity;
import com.dradetor.framework.activity.MyContactGroupActivity;
import com.dradetor.framework.activity.NewContactsActivity;
import com.dradetor.framework.activity.UserInfoDetailActivity;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.view.SideBar;
import com.dradetor.uilib.huanxin.activity.AddChatGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** K1–K4: the contacts list and its letter index, contact requests, contact groups, the user detail page. */
public class ContactsTest extends AppTestBase {

    /**
     * Server uids used throughout: ME is the user login() signs in as, LI is the seeded contact
     * 李师傅, and ZHAO is 赵经纪.
     */
    private static final long ME = 100001L, LI = 100002L, ZHAO = 100004L;

    @Test
    public void contactsFromTheMeTabListGroupsAndContactsByLetter() {
        // a second contact (from the phone book) whose name sorts under Z, beside the seeded 李师傅 (L)
        server.store().table("contacts").add(new HashMap<>(Map.of("id", 90L, "uid", ME, "contactUid", ZHAO, "source", 2)));
        login();
        // The provider is registered under the contacts authority, so the app's phone-book query
        // gets the two rows PhoneBook returns.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        // Granted before the screen opens, so reading the phone book needs no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me_five).performClick();
        // Gives the tab switch time to lay out the Me page before its entry is clicked.
        idle(300);
        main.findViewById(R.id.my_collection).performClick();
        LJContactsListActivity list = open(LJContactsListActivity.class, started(LJContactsListActivity.class),
                "loji/api/contact/getContactList");
        // the first start explains, then reads the phone book and uploads it
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // The upload's reply is awaited before the store is checked; the list is rebuilt from it.
        awaitCall("loji/api/kpq/get_friend");
        // Both phone-book rows are uploaded, including the one whose number already belongs to a
        // contact.
        assertEquals(2, server.store().findAll("phoneBooks", "uid", ME).size());
        ExpandableListView elv = (ExpandableListView) list.findViewById(R.id.expandableListView);
        // Three sections: L (李师傅), Z (赵经纪) and the phone-book section, which only appears after
        // the upload reply.
        idleUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("李师傅", contact(elv, 0, 0).contactName);
        assertEquals("赵经纪", contact(elv, 1, 0).contactName);
        // the phone-book section comes last, open, without the number that is a contact already
        assertTrue(elv.isGroupExpanded(2));
        assertEquals("通讯录", text(elv.getExpandableListAdapter().getGroupView(2, true, null, elv), R.id.listView_catalog));
        // The phone-book 李师傅 row carries 13800000002, the number the detail test shows for LI, so
        // only 老陈 is left in this section.
        assertEquals(1, elv.getExpandableListAdapter().getChildrenCount(2));
        View row = elv.getExpandableListAdapter().getChildView(0, 0, true, null, elv);
        assertEquals("司机", text(row, R.id.tv_role));
        // the group strip: the server's two system groups and the seeded one, names cut to three characters
        RecyclerView groups = (RecyclerView) list.findViewById(R.id.list_group);
        assertEquals(3, groups.getAdapter().getItemCount());
        // Position 2 is the seeded group. Its name, 常用司机, has four characters, and the strip shows
        // the first three, 常用司.
        assertEquals("常用司", text(groups.getLayoutManager().findViewByPosition(2), R.id.tv_trade));

        // the side bar: touching "Z" selects the Z section
        SideBar bar = (SideBar) list.findViewById(R.id.sideBar);
        // 25.5 slots down is the middle of the entry at index 25, which the assertion below
        // expects to be Z. If LETTERS gains an entry ahead of Z, this offset has to move.
        float y = bar.getHeight() * (25.5f / SideBar.LETTERS.length);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        idle(100);
        // Group 1 is the Z section.
        assertEquals(1, ExpandableListView.getPackedPositionGroup(elv.getSelectedPosition()));

        // a contact opens his detail page
        elv.performItemClick(row, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals(LI, started(UserInfoDetailActivity.class).getLongExtra("ContactsInfoDetail_request_id", -1));
        // (2, 0) is 老陈 from the phone book. He is not a registered user, so the detail gets his
        // name and a false user flag instead of a uid.
        elv.performItemClick(row, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        Intent other = started(UserInfoDetailActivity.class);
        assertEquals("老陈", other.getStringExtra("ContactsInfoDetail_request_name"));
        // The default is true, so this only passes if the extra was actually set to false.
        assertFalse(other.getBooleanExtra("ContactsInfoDetail_request_loji_user", true));
    }

    @Test
    public void aRequestSentIsAcceptedByTheOtherUserFromThePushAndBothListEachOther() {
        login();
        // A null path: opening this screen makes no call to wait for.
        ContactsApplyActivity apply = open(ContactsApplyActivity.class, new Intent(app, ContactsApplyActivity.class)
                .putExtra("ContactsApply_userid", ZHAO).putExtra("ContactsApply_user_name", "赵经纪"), null);
        // The remark box is found by type, as the topmost EditText, not by id.
        TextView remark = (TextView) topmost(apply.getWindow().getDecorView(), EditText.class, 0);
        remark.setText("我是张经纪，想加您");
        click(apply, R.id.tv_commmon_titlebar_ok, "loji/api/contact/request");
        assertEquals("申请已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // 赵经纪 gets the push, taps it; the home screen routes to the requests
        loginAs("13800000004");
        // Delivered while 赵经纪 is signed in. The routing is then checked through the notification
        // this push raises.
        push("{\"type\":820,\"title\":\"新的联系人\",\"desc\":\"有人申请加您为联系人\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // The last notification is the one just posted. Its saved intent is what a tap would
        // start.
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        NewContactsActivity requests = open(NewContactsActivity.class, started(NewContactsActivity.class),
                "loji/api/contact/getRequestList");
        RecyclerView rv = (RecyclerView) requests.findViewById(R.id.rl_contacts_list);
        // The adapter is set only after the request list arrives; the one row is ME's request.
        idleUntil(() -> rv.getAdapter() != null && rv.getChildCount() == 1);
        View row = rv.getChildAt(0);
        // The expected name comes from the store, so the row must show the sender's profile name.
        assertEquals(server.store().userById(ME).name, text(row, R.id.tv_name));
        assertEquals("我是张经纪，想加您", text(row, R.id.dt_apply_message));
        row.findViewById(R.id.btn_accept).performClick();
        awaitCall("loji/api/contact/dealRequest");
        idle(300);
        // The row is looked up again after the reply, because the list rebinds it.
        View accepted = rv.getChildAt(0);
        assertEquals(View.GONE, accepted.findViewById(R.id.btn_accept).getVisibility());
        assertEquals("已添加", text(accepted, R.id.tv_status));
        requests.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(requests).getResultCode());

        // now each lists the other
        assertEquals(ME, contactUids(open(LJContactsListActivity.class, new Intent(app, LJContactsListActivity.class),
                "loji/api/contact/getContactList")));
        // ZHAO's side is checked on screen above. ME's side is checked in the store, since the app
        // is signed in as ZHAO.
        assertTrue(server.store().findAll("contacts", "uid", ME).stream()
                .anyMatch(r -> ((Number) r.get("contactUid")).longValue() == ZHAO));
    }

    @Test
    public void aGroupIsMadeWithAMemberShownInItAndDeleted() {
        login();
        LJContactsListActivity list = open(LJContactsListActivity.class, new Intent(app, LJContactsListActivity.class),
                "loji/api/contact/getContactList");
        click(list, R.id.tv_more, null);
        MyContactGroupActivity groups = open(MyContactGroupActivity.class, started(MyContactGroupActivity.class),
                "loji/api/contact/group/getList");
        ListView lv = (ListView) groups.findViewById(R.id.list);
        // Three groups to start with, the same three the strip on the list screen shows.
        assertEquals(3, lv.getAdapter().getCount());

        click(groups, R.id.add_group, null);
        Intent addIntent = started(AddChatGroupActivity.class);
        AddChatGroupActivity add = open(AddChatGroupActivity.class, addIntent, null);
        assertEquals("新建分组", text(add, R.id.tv_common_titlebar_title));
        // the rules: a name, at most 12 characters, and a member
        click(add, R.id.tv_commmon_titlebar_ok, null);
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        // 一 to 十 is ten characters, plus 一二三 makes thirteen, one over the 12-character limit.
        type(add, R.id.et_group_name, "一二三四五六七八九十一二三");
        click(add, R.id.tv_commmon_titlebar_ok, null);
        assertEquals("分组名称不能超过12个字", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_group_name, "老客户");
        click(add, R.id.tv_commmon_titlebar_ok, null);
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        ExpandableListView pick = (ExpandableListView) add.findViewById(R.id.expandableListView);
        assertEquals("李师傅", contact(pick, 0, 0).contactName);
        // Tapping the row's root layout marks 李师傅 as picked.
        pick.getExpandableListAdapter().getChildView(0, 0, true, null, pick).findViewById(R.id.root_layout).performClick();
        click(add, R.id.tv_commmon_titlebar_ok, "loji/api/contact/group/add");
        assertEquals("添加分组成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> made = server.store().find("contactGroups", "name", "老客户");
        // Members may come back as any numeric type, so they are compared as longs.
        assertEquals(List.of(LI), ((List<?>) made.get("members")).stream().map(m -> ((Number) m).longValue()).toList());

        // Delivers the add screen's result to the groups screen, which then reloads.
        returnTo(add, groups, addIntent);
        // The new group comes last, at index 3.
        idleUntil(() -> lv.getAdapter().getCount() == 4);
        View newRow = lv.getAdapter().getView(3, null, lv);
        assertEquals("老客户", text(newRow, R.id.tv_group_name));
        assertEquals("1", text(newRow, R.id.tv_member_number));
        lv.performItemClick(newRow, 3, 3);
        Intent detailIntent = started(ContactGroupDetailActivity.class);
        ContactGroupDetailActivity detail = open(ContactGroupDetailActivity.class, detailIntent, "loji/api/contact/getContactList");
        assertEquals("老客户", text(detail, R.id.tv_common_titlebar_title));
        // contactUids also asserts the group holds exactly one section with one contact.
        assertEquals(LI, contactUids(detail));

        // edit mode: only the user's own group can be deleted, after a confirm
        click(groups, R.id.tv_commmon_titlebar_ok, null);
        // Row 0 is a server group, which has no delete button even in edit mode.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_delete).getVisibility());
        View del = lv.getAdapter().getView(3, null, lv).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        assertEquals("确定删除分组老客户吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
        // Here the positive button confirms. On the user detail's delete dialog the positive
        // button is 取消.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        awaitCall("loji/api/contact/group/del");
        idleUntil(() -> lv.getAdapter().getCount() == 3);
        // The group is gone from the store, not just from the list.
        assertNull(server.store().find("contactGroups", "name", "老客户"));
        groups.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
    }

    @Test
    public void theUserDetailDeletesAndAddsAContactCallsAndInvitesANonUser() {
        login();
        // Opened with a uid only; the screen loads the rest from userinfo.
        UserInfoDetailActivity d = open(UserInfoDetailActivity.class, new Intent(app, UserInfoDetailActivity.class)
                .putExtra("ContactsInfoDetail_request_id", LI), "loji/api/userinfo");
        assertEquals("李师傅", text(d, R.id.tv_name));
        assertEquals("13800000002", text(d, R.id.tv_phone));
        // The add button is hidden because LI is already a contact.
        assertFalse(d.findViewById(R.id.btn_add).isShown());
        // the broker build dials the contact straight away
        click(d, R.id.tv_phone, null);
        // started(null) takes the next intent of any kind; the dial intent names no component.
        assertEquals("tel:13800000002", started(null).getData().toString());

        // the menu's delete asks first: 取消 keeps the contact, 删除 deletes it
        click(d, R.id.iv_commmon_titlebar_ok, null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // In this dialog the positive button cancels and the negative one deletes.
        assertEquals("取消", text(ask.getWindow().getDecorView(), R.id.positive_btn));
        ask.findViewById(R.id.positive_btn).performClick();
        idle(300);
        // Cancelling must not reach the server.
        assertEquals(0, countCalls("loji/api/contact/deleteContact"));
        click(d, R.id.iv_commmon_titlebar_ok, null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_delete).performClick();
        ask = ShadowDialog.getLatestDialog();
        assertEquals("删除", text(ask.getWindow().getDecorView(), R.id.negative_btn));
        ask.findViewById(R.id.negative_btn).performClick();
        awaitCall("loji/api/contact/deleteContact");
        assertEquals("删除联系人成功", ShadowToast.getTextOfLatestToast());
        // Once deleted, the screen offers adding and hides the phone number.
        idleUntil(() -> d.findViewById(R.id.btn_add).isShown());
        assertFalse(d.findViewById(R.id.tv_phone).isShown());

        click(d, R.id.btn_add, "loji/api/contact/addContact");
        assertEquals("添加联系人成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !d.findViewById(R.id.btn_add).isShown());
        // orElse(0) makes a missing row fail the comparison.
        assertEquals(LI, server.store().findAll("contacts", "uid", ME).stream()
                .mapToLong(r -> ((Number) r.get("contactUid")).longValue()).filter(u -> u == LI).findFirst().orElse(0));
        d.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

        // a phone-book entry not registered: each button invites whom it names
        UserInfoDetailActivity n = open(UserInfoDetailActivity.class, new Intent(app, UserInfoDetailActivity.class)
                .putExtra("ContactsInfoDetail_request_name", "老陈").putExtra("ContactsInfoDetail_request_phone", "13900000009")
                .putExtra("ContactsInfoDetail_request_loji_user", false), null);
        assertEquals("邀请注册", text(n, R.id.btn_add));
        // One round per dialog button; each press sends one invite.
        for (int button : new int[]{R.id.negative_btn, R.id.positive_btn}) {
            click(n, R.id.btn_add, null);
            Dialog invite = ShadowDialog.getLatestDialog();
            String label = text(invite.getWindow().getDecorView(), button);
            // The test does not fix which button carries which label, only that the two cover both
            // roles.
            assertTrue(label, label.matches("邀请(司机|货主)注册"));
            invite.findViewById(button).performClick();
            awaitCall("loji/api/driver/shareWithPhone");
            assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
            List<Map<String, Object>> sms = server.store().findAll("recommendations", "phone", "13900000009");
            // The newest row's userType is 1 for the driver invite and 0 for the other.
            assertEquals(label.equals("邀请司机注册") ? 1 : 0, ((Number) sms.get(sms.size() - 1).get("userType")).intValue());
        }
        // One invitation per button.
        assertEquals(2, server.store().findAll("recommendations", "phone", "13900000009").size());
    }

    @Test
    public void theDetailOpenedFromChatHandsTheUidBackAndTheGroupCallOffersAFreeCall() {
        login();
        UserInfoDetailActivity d = open(UserInfoDetailActivity.class, new Intent(app, UserInfoDetailActivity.class)
                .putExtra("ContactsInfoDetail_request_id", LI)
                .putExtra(UserInfoDetailActivity.CONTACTS_IS_FROM_CHAT_KEY, true), "loji/api/userinfo");
        // Opened from chat, the screen sets its result as it opens, with no user action.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(LI, shadowOf(d).getResultIntent().getLongExtra(UserInfoDetailActivity.CONTACTS_REQUEST_UID_KEY, -1));

        // in a group the call button checks the free minutes, then the platform calls both sides
        ContactGroupDetailActivity g = open(ContactGroupDetailActivity.class, new Intent(app, ContactGroupDetailActivity.class)
                .putExtra("group_id", 1L).putExtra("name", "常用司机"), "loji/api/contact/getContactList");
        ExpandableListView elv = (ExpandableListView) g.findViewById(R.id.expandableListView);
        View row = elv.getExpandableListAdapter().getChildView(0, 0, true, null, elv);
        row.findViewById(R.id.btn_call).performClick();
        // The verify reply decides the dialog. The free-call option only works after it.
        awaitCall("loji/api/contact/call/verify");
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        call.findViewById(R.id.use_free_call_layout).performClick();
        awaitCall("loji/api/contact/call/doublecall");
        assertEquals("呼叫成功，请注意接听来电", ShadowToast.getTextOfLatestToast());
        // Checked in the store: the double call changes the user's free minutes.
        assertEquals(29, ((Number) server.store().find("profiles", "uid", ME).get("freeMinutes")).intValue());
    }

    // ---------------------------------------------------------------------------------------

    /** the device's phone book: an unregistered number and the number of a contact */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Each row must have exactly as many values as the projection has columns, or
            // MatrixCursor throws. The app's query therefore has to ask for four columns in this
            // order.
            c.addRow(new Object[]{"老陈", "139 0000 0009", 0L, 1L});
            c.addRow(new Object[]{"李师傅", "13800000002", 0L, 2L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Nothing is written to this phone book; the remaining operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static LJContactListItem contact(ExpandableListView elv, int group, int child) {
        return (LJContactListItem) elv.getExpandableListAdapter().getChild(group, child);
    }

    /** the one contact a list screen shows */
    private static long contactUids(Activity a) {
        ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.expandableListView);
        // Fails unless the screen shows exactly one section holding exactly one contact.
        assertEquals(1, elv.getExpandableListAdapter().getGroupCount());
        assertEquals(1, elv.getExpandableListAdapter().getChildrenCount(0));
        return contact(elv, 0, 0).contactUid;
    }

    /** the session stores outlive a test: clear them first, so the wait is on this login */
    @Override
    protected void login() {
        loginAs(PHONE);
    }

    private void loginAs(String phone) {
        // Without clearing, the uid wait below could be met by the previous test's session.
        FrameworkApp.getInstance().sessionManager.clear(app);
        new SignPresenter(app).loginWithPassword(phone, PASSWORD, null);
        long uid = server.store().userByPhone(phone).uid;
        // Sign-in is asynchronous, so the test waits until the session holds the new uid.
        idleUntil(() -> FrameworkApp.getInstance().sessionManager.getUid(app) == uid);
    }

    /** starts the screen, waiting for the call it makes as it opens (if any) */
    private <T extends Activity> T open(Class<T> type, Intent intent, String path) {
        // Calls made earlier on the same path are counted first, so only a new call ends the wait.
        int before = path == null ? 0 : countCalls(path);
        T a = Robolectric.buildActivity(type, intent).setup().get();
        if (path != null) {
            idleUntil(() -> countCalls(path) > before);
        }
        // Lets the screen bind the reply before the test reads it.
        idle(300);
        return a;
    }

    /** the next activity of this type the app asked for (others are skipped); null type: the next one */
    private Intent started(Class<?> type) {
        // getNextStartedActivity consumes intents, so skipped intents are no longer available to
        // later calls.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            // Implicit intents, such as dialing, have no component. Only a null type matches them.
            if (type == null || (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        throw new AssertionError("not started: " + (type == null ? "any" : type.getSimpleName()));
    }

    /** the finished child's result reaches the activity that started it */
    private void returnTo(Activity child, Activity parent, Intent startIntent) {
        assertTrue(child.isFinishing());
        // Hands the child's result code and data to the parent's onActivityResult, as the system
        // would.
        shadowOf(parent).receiveResult(startIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(300);
    }

    private void click(Activity a, int id, String path) {
        int before = path == null ? 0 : countCalls(path);
        // Only a view currently shown counts, so hidden duplicates of the id are ignored.
        View v = topmost(a.getWindow().getDecorView(), null, id);
        assertNotNull("no view shown with id " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        if (path != null) {
            idleUntil(() -> countCalls(path) > before);
        }
        idle(300);
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) topmost(a.getWindow().getDecorView(), null, id)).setText(s);
    }

    private static String text(Activity a, int id) {
        View v = topmost(a.getWindow().getDecorView(), null, id);
        assertNotNull("no view shown with id " + a.getResources().getResourceEntryName(id), v);
        return ((TextView) v).getText().toString();
    }
}
