/*
 * Lists the chat groups returned by al.a().c().a() and, on a click, opens a group chat or creates
 * a group; when an Order arrives in EXTRA_MESSAGE_SHARE, both actions share that order instead.
 * fillGroupList builds each entry from a bu object and takes its image from the cached user info
 * for its h() value. Any h() values without cached info are joined into one request to
 * ApiRequests.getUserInfos, and updateGroupAvatars applies the returned photos. The groups field
 * is the adapter's data and is rebuilt in place on every refresh. EventBus events (CodeHolder,
 * StatusHolder, TextHolder) reload from al.a().c().a() and switch between the list and the empty
 * view.
 */
package com.dradetor.uilib.huanxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.adapter.ChatGroupAdapter;
import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.codes.CodeHolder;
import com.dradetor.framework.codes.StatusHolder;
import com.dradetor.framework.codes.TextHolder;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.al;
import com.hyphenate.chat.bu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyChatGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_MESSAGE_SHARE = "MyChatGroupActivity_message_share";
    private ListView groupList;
    private ChatGroupAdapter groupAdapter;
    /**
     * Backing list shared with the adapter; fillGroupList clears and refills it, and onItemClick
     * reads it by position.
     */
    private ArrayList<ChatGroupInfo> groups;
    private TitleBarView titleBar;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_chat_group);

        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.chat_group_list));
        titleBar.setOKViewText(R.string.create_talking_group);
        titleBar.setOKVisiable(true);
        bindClicks(new int[]{R.id.iv_commmon_titlebar_back, R.id.tv_commmon_titlebar_ok});

        groupList = (ListView) findViewById(R.id.group_list);
        groupList.setOnItemClickListener(this);

        loadingDialog = new LoadingDialog(context, getString(R.string.hold_on));
        // Unlike the settings screen, this loading dialog can be dismissed by touching outside it.
        loadingDialog.setTouchOutsideCancelable(true);

        groups = new ArrayList<>();
        groupAdapter = new ChatGroupAdapter(context, groups);
        groupList.setAdapter(groupAdapter);
        // Registered before the load checks so that a result event from a load already under way
        // still reaches this screen.
        EventBus.getDefault().register(this);
        // When al.a().j() is false, loginToChat is called and the list is left empty; only the
        // event handlers fill it after that.
        if (al.a().j()) {
            List<bu> chatGroups = al.a().c().a();
            if (chatGroups != null && !chatGroups.isEmpty()) {
                Logger.info("------------>>>>>>>>> chat group Group not empty");
                showGroups(chatGroups);
            } else {
                // With no groups yet, the loading dialog is shown if ChatUtils reports a fetch in
                // progress, and the empty view is shown otherwise.
                if (ChatUtils.isGettingGroup()) {
                    Logger.info("------------>>>>>>>>> chat group isGettingGroup empty");
                    loadingDialog.show();
                } else {
                    Logger.info("------------>>>>>>>>> chat group Group empty");
                    findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                    groupList.setVisibility(View.GONE);
                }
            }
        } else {
            ChatUtils.loginToChat(context, ChatUtils.getChatAccount(context));
        }
    }

    public void showGroups(List<bu> chatGroups) {
        // Rebuilds groups, switches between the empty view and the list, refreshes the adapter,
        // then requests user info for any ids that fillGroupList could not resolve from the cache.
        String needLoadUserChatIds = fillGroupList(chatGroups, groups);
        if (groups == null || groups.isEmpty()) {
            showEmptyView();
        } else {
            showGroupList();
        }
        groupAdapter.setGroups(groups);
        groupAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(needLoadUserChatIds)) {
            loadUserInfo(needLoadUserChatIds);
        }
    }

    private void showEmptyView() {
        findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
        groupList.setVisibility(View.GONE);
    }

    private void showGroupList() {
        findViewById(R.id.layout_no_data).setVisibility(View.GONE);
        groupList.setVisibility(View.VISIBLE);
    }

    /**
     * Clears and refills groups from the bu list and caches the result through
     * ChatUtils.cacheGroups. It returns the ids to fetch, joined by commas with no trailing comma,
     * or an empty string when every image came from the cache.
     */
    private String fillGroupList(List<bu> chatGroups, List<ChatGroupInfo> groups) {
        groups.clear();
        String needLoadUserChatIds = "";
        int length = chatGroups.size();
        for (int i = 0; i < length; i++) {
            bu emGroup = chatGroups.get(i);
            // Null entries are skipped entirely.
            if (emGroup == null)
                continue;
            ChatGroupInfo group = new ChatGroupInfo();
            String ownerId = emGroup.h();
            // Entries whose h() is empty or shorter than four characters are dropped from the
            // list. The length check also keeps the substring below, which removes the last four
            // characters, from going out of range.
            if (TextUtils.isEmpty(ownerId) || ownerId.length() < 4) {
                continue;
            }

            EMUserInfo existInfo;

            existInfo = ChatUtils.getCachedUserInfo(emGroup.h());
            if (existInfo != null) {//会话中缓存的用户信息
                group.groupImg = existInfo.photoUrl;
            } else {// 记录需要加载信息的群主
                // Example: h() values 10023xyzw and 7abcd add 10023, and then 7, here; the trim
                // below turns that into 10023,7.
                needLoadUserChatIds = needLoadUserChatIds + emGroup.h().substring(0, emGroup.h().length() - 4) + ",";
            }
            // Entries without an image are still added, and updateGroupAvatars fills in their
            // image later.
            group.groupId = emGroup.a();
            group.groupName = emGroup.b();
            group.groupOwnerId = ownerId;
            groups.add(group);
        }
        ChatUtils.cacheGroups(groups);
        if (!TextUtils.isEmpty(needLoadUserChatIds)) {
            needLoadUserChatIds = needLoadUserChatIds.substring(0, needLoadUserChatIds.length() - 1);
        }
        return needLoadUserChatIds;
    }

    /**
     * Receives fetched users. Each non-null user with uid of zero or more gets chatAccount set
     * from ChatUtils.toChatAccount and is cached. A non-empty photoUrl is copied onto every group
     * whose groupOwnerId equals that chatAccount. Matching is plain string equality, so a group
     * changes only when toChatAccount reproduces its stored h() value.
     */
    final void updateGroupAvatars(List<EMUserInfo> users) {
        ArrayList<EMUserInfo> cacheUsers = new ArrayList<>();
        int length = users.size();
        for (int i = 0; i < length; i++) {
            EMUserInfo uInfo = users.get(i);
            if (uInfo != null) {
                if (uInfo.uid >= 0) {
                    uInfo.chatAccount = ChatUtils.toChatAccount(uInfo.uid + "");
                    cacheUsers.add(uInfo);
                    if (!TextUtils.isEmpty(uInfo.photoUrl)) {
                        int dataLength = groups.size();
                        for (int j = 0; j < dataLength; j++) {
                            ChatGroupInfo group = groups.get(j);
                            if (group != null && uInfo.chatAccount.equals(group.groupOwnerId)) {
                                group.groupImg = uInfo.photoUrl;
                            }
                        }
                    }
                }
            }
        }
        // The adapter is refreshed even when no image changed.
        groupAdapter.setGroups(groups);
        groupAdapter.notifyDataSetChanged();
        //cache
        ChatUtils.cacheUsers(cacheUsers);
    }

    private void loadUserInfo(String userIds) {
        // Sends the whole comma-separated id string from fillGroupList as a single request.
        ApiRequests.getUserInfos(context, userIds, new MyChatGroupCallback(this, context, false));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            finish();
        } else if (id == R.id.tv_commmon_titlebar_ok) {
            sendEvent("contacts_list.goto_chat_group_list.create_chat_group");
            // With an Order in the intent, the share flow starts and this screen closes; without
            // one, AddChatGroupActivity is started with type 2 and an empty id.
            Order order = (Order) getIntent().getSerializableExtra(EXTRA_MESSAGE_SHARE);
            if (order == null) {
                AddChatGroupActivity.start(context, 2, "");
            } else {
                AddChatGroupActivity.startShareGoods(context, order);
                finish();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes groups, the same list that was handed to the adapter.
        ChatGroupInfo group = groups.get(position);
        // Entries without a groupId show a parse-error toast instead of opening a chat.
        if (group != null && !TextUtils.isEmpty(group.groupId)) {
            sendEvent("contacts_list.goto_chat_group_list.goto_chat_group");
            Order order = (Order) getIntent().getSerializableExtra(EXTRA_MESSAGE_SHARE);
            // Without an Order the group chat opens and this list stays; with one, the order is
            // shared into the chosen group and the list closes.
            if (order == null) {
                XLoginActivity.startGroupChatByAccount(context, group.groupName, group.groupId, true);
            } else {
                XLoginActivity.startShareGroupChat(context, group.groupName, group.groupId, order);
                finish();
            }
        } else {
            Toast.makeText(context, R.string.parse_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dismisses the loading dialog and closes the screen when al.a().j() is false. CODE_PRIMARY
     * and CODE_SECONDARY both render whatever al.a().c().a() now holds, so a failed load still
     * shows any groups already present. Any other count only dismisses the dialog.
     */
    public void onEventMainThread(CodeHolder holder) {
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!al.a().j()) {
            finish();
        }
        if (holder.count == CodeHolder.CODE_PRIMARY) {
            Logger.info("------------>>>>>>>>> chat group load success");
            List<bu> chatGroups = al.a().c().a();
            if (chatGroups != null && !chatGroups.isEmpty()) {
                showGroups(chatGroups);
            } else {
                showEmptyView();
            }
        } else if (holder.count == CodeHolder.CODE_SECONDARY) {
            Logger.info("------------>>>>>>>>> chat group load failed");
            List<bu> chatGroups = al.a().c().a();
            if (chatGroups != null && !chatGroups.isEmpty()) {
                showGroups(chatGroups);
            } else {
                showEmptyView();
            }
        }
    }

    public void onEventMainThread(StatusHolder holder) {
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only state 0 reloads. The list is emptied and the adapter refreshed before showGroups
        // rebuilds it.
        if (holder.state == 0) {
            List<bu> chatGroups = al.a().c().a();
            if (chatGroups != null && !chatGroups.isEmpty()) {
                groups.clear();
                groupAdapter.setGroups(groups);
                groupAdapter.notifyDataSetChanged();
                showGroups(chatGroups);
            } else {
                showEmptyView();
            }
        }
    }

    public void onEventMainThread(TextHolder holder) {
        // Performs the same reload as the StatusHolder case, with the al.a().j() check first.
        if (!al.a().j()) {
            finish();
        }
        List<bu> chatGroups = al.a().c().a();
        if (chatGroups != null && !chatGroups.isEmpty()) {
            groups.clear();
            groupAdapter.setGroups(groups);
            groupAdapter.notifyDataSetChanged();
            showGroups(chatGroups);
        } else {
            findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyChatGroupActivity.class);
        context.startActivity(intent);
    }

    /**
     * Putting the Order in EXTRA_MESSAGE_SHARE switches both the create button and item clicks to
     * the share flow.
     */
    public static void startWithOrder(Context context, Order order) {
        Intent intent = new Intent(context, MyChatGroupActivity.class);
        intent.putExtra(EXTRA_MESSAGE_SHARE, order);
        context.startActivity(intent);
    }
}
