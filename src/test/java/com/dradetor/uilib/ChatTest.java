package com.dradetor.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.AppTestBase;
import com.dradetor.broker.order.SignPresenter;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.activity.ModifyDataActivity;
import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.SerializeUtil;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.uilib.activity.UlShareEntryActivity;
import com.dradetor.uilib.huanxin.activity.AddChatGroupActivity;
import com.dradetor.uilib.huanxin.activity.ChatActivity;
import com.dradetor.uilib.huanxin.activity.ChatGroupMemeberListActivity;
import com.dradetor.uilib.huanxin.activity.ChatGroupSettingActivity;
import com.dradetor.uilib.huanxin.activity.MyChatGroupActivity;
import com.dradetor.uilib.huanxin.activity.ShowBigImageActivity;
import com.dradetor.uilib.huanxin.activity.XLoginActivity;
import com.dradetor.uilib.huanxin.sdk.HuanxinSdkHelper;
import com.dradetor.uilib.share.ShareLauncher;
import com.hyphenate.chat.al;
import com.hyphenate.chat.bn;
import com.hyphenate.chat.bu;
import com.hyphenate.chat.dd;
import com.hyphenate.chat.dz;
import com.hyphenate.chat.ee;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** I1–I4: IM login, chat, chat groups, share an order to a chat group (IM stand-in + stand-in server). */
public class ChatTest extends AppTestBase {

    static final long A = 100001, B = 100004;

    /** signs a seeded broker in through the app's password login */
    void signIn(String phone, long uid) {
        new SignPresenter(app).loginWithPassword(phone, PASSWORD, null);
        idleUntil(() -> FrameworkApp.getInstance().sessionManager.getUid(app) == uid);
    }

    /** the IM login gate, started as XLoginActivity.startChat does; returns the chat it opens */
    ChatActivity chatWith(String name, long uid) {
        return throughGate(() -> XLoginActivity.startChat(app, name, uid, ""));
    }

    /** the IM login gate as a starter of XLoginActivity opens it; returns the chat it opens */
    ChatActivity throughGate(Runnable starter) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        starter.run();
        Intent gate = shadowOf(app).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(XLoginActivity.class, gate).setup().get();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, next[0]).setup().get();
    }

    /** the chat adapter under the list's pull-down header */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static String rowText(ListView list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(list).getCount(); i++) {
            TextView t = rows(list).getView(i, null, list).findViewById(id);
            if (t != null) sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void textSentByOneAccountArrivesInTheOthersConversation() {
        signIn("13800000004", B);
        chatWith("张经纪", A);
        assertEquals(B + "_usr", al.a().i());
        assertNotNull(HuanxinSdkHelper.getInstance().getChatManager());

        signIn(PHONE, A);
        ChatActivity chat = chatWith("赵经纪", B);
        assertEquals(A + "_usr", al.a().i());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好[ee_1]");
        chat.findViewById(R.id.btn_send).performClick();
        idle(200);
        assertTrue(rowText(chat.getMessageListView(), R.id.tv_chatcontent).contains("你好"));

        signIn("13800000004", B);
        ChatActivity other = chatWith("张经纪", A);
        assertEquals(B + "_usr", al.a().i());
        bn conv = al.a().e().b(A + "_usr");
        dd last = conv.f().get(conv.f().size() - 1);
        assertEquals("你好[ee_1]", ((dz) last.c()).a());
        assertTrue(rowText(other.getMessageListView(), R.id.tv_chatcontent).contains("你好"));
    }

    /** the first view of this type in the tree, depth first */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** the row of the given message type in the chat list */
    static View row(ListView list, dd.d type) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (((dd) rows(list).getItem(i)).b() == type) return rows(list).getView(i, null, list);
        }
        throw new AssertionError("no " + type + " row");
    }

    @Test
    public void emojiPictureAndVoiceArriveAndOpen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("13800000004", B);
        chatWith("张经纪", A);
        signIn(PHONE, A);
        ChatActivity chat = chatWith("赵经纪", B);

        // an emoji from the face panel
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        idle(100);
        GridView faces = find(chat.getWindow().getDecorView(), GridView.class);
        faces.performItemClick(null, 0, 0);
        EditText input = chat.findViewById(R.id.et_sendmessage);
        assertEquals("[ee_1]", input.getText().toString());
        chat.findViewById(R.id.btn_send).performClick();

        // a picture from the gallery
        File picture = new File(app.getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.btn_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // hold to talk for two seconds (the stand-in microphone writes into the recorder's file)
        View talk = chat.findViewById(R.id.btn_press_to_speak);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        com.hyphenate.f.w recorder = ReflectionHelpers.getField(chat, "voiceRecorder");
        try (FileOutputStream out = new FileOutputStream(recorder.d())) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(200);

        signIn("13800000004", B);
        ChatActivity other = chatWith("张经纪", A);
        List<dd> got = al.a().e().b(A + "_usr").f();
        assertEquals(dd.d.VOICE, got.get(got.size() - 1).b());
        assertEquals(dd.d.IMAGE, got.get(got.size() - 2).b());
        assertEquals("[ee_1]", ((dz) got.get(got.size() - 3).c()).a());
        ListView list = other.getMessageListView();

        // the picture shows in the chat (not the placeholder) and opens full size, fetched from the IM server
        ImageView thumb = row(list, dd.d.IMAGE).findViewById(R.id.iv_sendPicture);
        idleUntil(() -> thumb.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() != 24);
        thumb.performClick();
        Intent big = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowBigImageActivity.class.getName(), big.getComponent().getClassName());
        ShowBigImageActivity viewer = Robolectric.buildActivity(ShowBigImageActivity.class, big).setup().get();
        ImageView image = viewer.findViewById(R.id.image);
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);

        // the voice plays; the sender's copy is acked, the unread dot goes
        dd voice = got.get(got.size() - 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((ee) voice.c()).b()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View voiceRow = row(list, dd.d.VOICE);
        assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.iv_unread_voice).getVisibility());
        voiceRow.findViewById(R.id.iv_voice).performClick();
        assertTrue(voice.m());
        assertEquals(View.INVISIBLE, voiceRow.findViewById(R.id.iv_unread_voice).getVisibility());
        signIn(PHONE, A);
        chatWith("赵经纪", B);
        List<dd> sent = al.a().e().b(B + "_usr").f();
        assertTrue(sent.get(sent.size() - 1).j());
    }

    /** waits for the IM login gate to open its chat */
    ChatActivity openChat(Activity login) {
        return open(login, ChatActivity.class);
    }

    /** the activity the given one started next (waiting for it), built and set up */
    @Override
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(from)) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** A's contact list (cached by the contacts screen) holds B; B has been on the IM once */
    void contactsOfAWithB() {
        server.store().table("contacts").add(new java.util.HashMap<>(Map.of("id", 99.0, "uid", (double) A, "contactUid", (double) B, "source", 1.0)));
        signIn("13800000004", B);
        chatWith("张经纪", A);
        signIn(PHONE, A);
        // what the contacts screen caches from contact/getContactList
        ApiRequests.getContactList(app, new BeanResponseHandler<ContactsListRsp>(app, false) {
            @Override
            protected void onSuccess(String raw, ContactsListRsp rsp) {
                ConfigStore.getInstance(app).putString("lg_contacts_list", SerializeUtil.serialize(rsp.data.contactList));
            }
        });
        idleUntil(() -> ConfigStore.getInstance(app).getString("lg_contacts_list", "").length() > 0);
        al.a().a(false, null); // the IM session of B ends
    }

    /** the current IM user's group of this name */
    static bu groupNamed(String name) {
        for (bu g : al.a().c().a()) if (name.equals(g.b())) return g;
        throw new AssertionError("no group " + name);
    }

    /** ticks the contact with this name in the picker */
    static void tick(ExpandableListView list, String name) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View child = a.getChildView(g, c, false, null, list);
                if (name.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) {
                    child.findViewById(R.id.root_layout).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no contact " + name);
    }

    @Test
    public void makeAGroupRenameItListItsMembers() {
        contactsOfAWithB();
        // my chat groups: logs A in to the IM and lists his groups
        MyChatGroupActivity groups = Robolectric.buildActivity(MyChatGroupActivity.class).setup().get();
        idleUntil(() -> (A + "_usr").equals(al.a().i()));
        idle(200);
        assertEquals(al.a().c().a().size(), rows(groups.findViewById(R.id.group_list)).getCount());

        groups.findViewById(R.id.tv_commmon_titlebar_ok).performClick();
        AddChatGroupActivity add = open(groups, AddChatGroupActivity.class);
        ((EditText) add.findViewById(R.id.et_group_name)).setText("车队");
        tick(add.findViewById(R.id.expandableListView), "赵经纪");
        add.findViewById(R.id.tv_commmon_titlebar_ok).performClick();
        ChatActivity chat = openChat(open(add, XLoginActivity.class));
        bu group = groupNamed("车队");
        assertEquals(List.of(A + "_usr", B + "_usr"), group.j());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天装货");
        chat.findViewById(R.id.btn_send).performClick();

        // settings: rename through the edit screen
        chat.findViewById(R.id.tv_setting).performClick();
        ShadowActivity.IntentForResult toSetting = shadowOf(chat).getNextStartedActivityForResult();
        ChatGroupSettingActivity setting = Robolectric.buildActivity(ChatGroupSettingActivity.class, toSetting.intent).setup().get();
        setting.findViewById(R.id.layout_group_name).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(setting).getNextStartedActivityForResult();
        ModifyDataActivity modify = Robolectric.buildActivity(ModifyDataActivity.class, edit.intent).setup().get();
        ((DeletableEditText) modify.findViewById(R.id.dt_data)).setText("北京车队");
        modify.findViewById(R.id.tv_commmon_titlebar_ok).performClick();
        shadowOf(setting).receiveResult(edit.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        idleUntil(() -> "北京车队".equals(group.b()));
        // the rename task sets the name in the IM on its thread before the screen shows it
        idleUntil(() -> "北京车队".equals(((TextView) setting.findViewById(R.id.tv_group_name)).getText().toString()));

        // the members, with their names from the server
        setting.findViewById(R.id.layout_members).performClick();
        ChatGroupMemeberListActivity members = Robolectric.buildActivity(ChatGroupMemeberListActivity.class,
                shadowOf(setting).getNextStartedActivityForResult().intent).setup().get();
        ListView memberList = members.findViewById(R.id.listView);
        idleUntil(() -> rows(memberList).getCount() == 2);
        assertEquals("张经纪\n赵经纪\n", rowText(memberList, R.id.tv_name));
        assertEquals("经纪人\n经纪人\n", rowText(memberList, R.id.tv_role));
        assertSeen(topmost(memberList, null, R.id.btn_talk));   // the other member's

        // back in the chat the new name shows; B finds the group and the message
        setting.onBackPressed();
        shadowOf(chat).receiveResult(toSetting.intent,
                shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals("北京车队", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        signIn("13800000004", B);
        chatWith("张经纪", A);
        List<dd> got = al.a().e().b(group.a()).f();
        assertEquals("明天装货", ((dz) got.get(got.size() - 1).c()).a());
        MyChatGroupActivity mine = Robolectric.buildActivity(MyChatGroupActivity.class).setup().get();
        assertTrue(rowText(mine.findViewById(R.id.group_list), R.id.tv_group_name).contains("北京车队\n"));
    }

    @Test
    public void shareAnOrderToANewChatGroup() throws Exception {
        contactsOfAWithB();
        Order order = new Order();
        order.orderId = "G20240601";
        order.simpleStartAddress = "上海";
        order.simpleEndAddress = "北京";
        order.type = "钢材";
        order.weight = "20吨";
        order.expectCarType = "平板车";
        order.expectCarLength = "9.6米";
        order.remark = "急";
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ShareLauncher.startShare(detail, "1", "goods", "好货", "上海到北京", "", "", order);
        UlShareEntryActivity share = Robolectric.buildActivity(UlShareEntryActivity.class, nextStarted(detail)).setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_chat_group_ll).getVisibility());
        share.findViewById(R.id.share_chat_group_ll).performClick();
        MyChatGroupActivity groups = open(share, MyChatGroupActivity.class);
        idleUntil(() -> (A + "_usr").equals(al.a().i()));

        // a new group for the share
        groups.findViewById(R.id.tv_commmon_titlebar_ok).performClick();
        AddChatGroupActivity add = open(groups, AddChatGroupActivity.class);
        ((EditText) add.findViewById(R.id.et_group_name)).setText("货源群");
        tick(add.findViewById(R.id.expandableListView), "赵经纪");
        add.findViewById(R.id.tv_commmon_titlebar_ok).performClick();
        ChatActivity chat = openChat(open(add, XLoginActivity.class));
        idle(200);
        assertTrue(rowText(chat.getMessageListView(), R.id.tv_goods_address).contains("上海"));
        assertTrue(countCalls("loji/api/user/share/winscore") > 0);

        signIn("13800000004", B);
        chatWith("张经纪", A);
        bu group = groupNamed("货源群");
        List<dd> got = al.a().e().b(group.a()).f();
        dd goods = got.get(got.size() - 1);
        assertEquals("G20240601", goods.h("huanxin_goods_goods_id"));
        assertEquals("钢材 20吨", goods.h("huanxin_goods_goods_type"));
    }

    @Test
    public void aTextToAnAccountNeverOnTheImFailsWithItsMark() {
        signIn(PHONE, A);
        ChatActivity chat = chatWith("李师傅", 100002);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        idle(200);
        ListAdapter rows = rows(chat.getMessageListView());
        View row = rows.getView(rows.getCount() - 1, null, chat.getMessageListView());
        assertEquals(dd.c.FAIL, ((dd) rows.getItem(rows.getCount() - 1)).a());
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
        assertEquals("发送失败连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        rows.getView(rows.getCount() - 1, row, chat.getMessageListView());   // bound again, as on a scroll
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void aMemberMayNotRenameAndLeavingClosesOnlyThatGroupsChat() throws Exception {
        contactsOfAWithB();
        chatWith("赵经纪", B);
        bu transport = al.a().c().a("运输群", "", new String[]{B + "_usr"}, "", null);
        bu spare = al.a().c().a("备用群", "", new String[]{B + "_usr"}, "", null);

        signIn("13800000004", B);
        ChatActivity other = throughGate(() -> XLoginActivity.startGroupChat(app, "备用群", spare.a(), true));
        ChatActivity chat = throughGate(() -> XLoginActivity.startGroupChat(app, "运输群", transport.a(), true));
        chat.findViewById(R.id.tv_setting).performClick();
        ShadowActivity.IntentForResult toSetting = shadowOf(chat).getNextStartedActivityForResult();
        ChatGroupSettingActivity setting = Robolectric.buildActivity(ChatGroupSettingActivity.class, toSetting.intent).setup().get();
        assertEquals(View.GONE, setting.findViewById(R.id.layout_group_name).getVisibility());
        setting.findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        idleUntil(setting::isFinishing);
        shadowOf(chat).receiveResult(toSetting.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertTrue(chat.isFinishing());
        assertFalse(other.isFinishing());
        assertEquals(List.of(A + "_usr"), transport.j());
        assertTrue(al.a().c().a(transport.a()) == null);
    }

    @Test
    public void aMemberAddedByAnotherAccountReachesTheOpenGroupList() throws Exception {
        signIn("13800000004", B);
        chatWith("张经纪", A);
        MyChatGroupActivity mine = Robolectric.buildActivity(MyChatGroupActivity.class).setup().get();
        assertFalse(rowText(mine.findViewById(R.id.group_list), R.id.tv_group_name).contains("夜班群\n"));

        // A, on another phone, puts B into his group
        signIn(PHONE, A);
        chatWith("赵经纪", B);
        bu night = al.a().c().a("夜班群", "", new String[0], "", null);
        al.a().c().a(night.a(), new String[]{B + "_usr"});

        // B's next IM login hands the change to the group listener, which refreshes B's open list
        signIn("13800000004", B);
        chatWith("张经纪", A);
        idle(100);
        assertTrue(rowText(mine.findViewById(R.id.group_list), R.id.tv_group_name).contains("夜班群\n"));
    }

    @Test
    public void membersArePagedTenAtATimeEachOnce() throws Exception {
        signIn(PHONE, A);
        chatWith("赵经纪", B);
        List<String> accounts = new ArrayList<>();
        for (int i = 10; i < 21; i++) {
            accounts.add(server.store().addUser("139000000" + i, "x").uid + "_usr");
        }
        bu group = al.a().c().a("大群", "", accounts.toArray(new String[0]), "", null);
        Intent intent = new Intent(app, ChatGroupMemeberListActivity.class)
                .putExtra(ChatGroupMemeberListActivity.EXTRA_CHAT_GROUP_ID, group.a());
        ChatGroupMemeberListActivity members = Robolectric.buildActivity(ChatGroupMemeberListActivity.class, intent).setup().get();
        ListView list = members.findViewById(R.id.listView);
        idleUntil(() -> rows(list).getCount() == 10);
        ((View) ReflectionHelpers.getField(list, "footer")).performClick();
        idleUntil(() -> rows(list).getCount() == 12);
        HashSet<Long> uids = new HashSet<>();
        for (int i = 0; i < 12; i++) uids.add(((EMUserInfo) rows(list).getItem(i)).uid);
        assertEquals(12, uids.size());
        ((View) ReflectionHelpers.getField(list, "footer")).performClick();
        idle(300);
        assertEquals(12, rows(list).getCount());
    }
}
