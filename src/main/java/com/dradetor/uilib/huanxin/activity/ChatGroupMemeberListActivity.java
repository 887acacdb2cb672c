/*
 * Lists a chat group's members one page at a time, fetching their profiles with
 * ApiRequests.getUserInfos. onCreate resolves the group from EXTRA_CHAT_GROUP_ID and finishes with
 * a parse-error toast if the group, or its id list from chatGroup.j(), is missing or empty.
 * Otherwise it sets up an XListView whose callbacks a and b both call loadMembers. Each page's ids
 * are joined into one string by getMemberIdsForPage and sent to MemberListCallback together with
 * this activity and the first-request flag. Tapping a row opens the member's detail screen, and an
 * OK result from that screen is passed back to this activity's caller.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.UserInfoDetailActivity;
import com.dradetor.framework.adapter.ChatMemberAdapter;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.external.maxwin.view.XListView;
import com.hyphenate.chat.al;
import com.hyphenate.chat.bu;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupMemeberListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, XListView.a_2 {

    public static final int REQUEST_CODE_USER_DETAIL = 1177;
    public static final String EXTRA_CHAT_GROUP_ID = "ChatGroupMemeberListActivity_chat_group_id";
    /**
     * The number of ids getMemberIdsForPage takes per request.
     */
    static final int PAGE_SIZE = 10;
    XListView listView;
    ChatMemberAdapter adapter;
    List<EMUserInfo> members = new ArrayList<>();
    /**
     * loadMembers(true) resets pageIndex and noMoreData. While pageIndex is 0, both list callbacks
     * make a first request.
     */
    int pageIndex = 0;
    boolean noMoreData;
    private List<String> memberIds;
    private bu chatGroup;
    private long currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        chatGroup = al.a().c().a(intent.getStringExtra(EXTRA_CHAT_GROUP_ID));
        if (chatGroup == null) {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        memberIds = chatGroup.j();
        if (memberIds == null || memberIds.isEmpty()) {
            Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        this.currentUserId = FrameworkApp.getInstance().sessionManager.getUserId(context);

        setContentView(R.layout.activity_chat_group_members);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setOnBackClickListener(new MemberListCloseListener(this));
        titleBar.setTitle(R.string.chat_group_member);

        listView = (XListView) findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.c();
        listView.a(this, 130);
        listView.setOnItemClickListener(this);
        adapter = new ChatMemberAdapter(context, members, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.e();
    }

    /**
     * Example: with 23 ids and pageIndex 2, the loop covers indexes 20 to 22. Each id loses its
     * last four characters and gets a trailing comma, then the final comma is cut off, leaving
     * three ids. A page past the end gives an empty string.
     */
    private String getMemberIdsForPage(int pageIndex) {
        String ids = "";
        int size = memberIds.size();
        // One page: PAGE_SIZE members from the page offset.
        for (int i = pageIndex * PAGE_SIZE; i < size && i < (pageIndex + 1) * PAGE_SIZE; i++) {
            String uid = memberIds.get(i);
            // Requires every id to have at least four characters; a shorter one throws
            // StringIndexOutOfBoundsException.
            ids += uid.substring(0, uid.length() - 4) + ",";
        }
        return TextUtils.isEmpty(ids) ? ids : ids.substring(0, ids.length() - 1);
    }

    void loadMembers(final boolean isFirstRequest) {
        // A first request restarts at page zero and shows the footer. A later request stops with a
        // toast once noMoreData is set.
        if (isFirstRequest) {
            pageIndex = 0;
            noMoreData = false;
            listView.setFooterViewVisible(true);
        } else {
            if (noMoreData) {
                Toast.makeText(context, R.string.no_more_chat_group_member_tip,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String ids = getMemberIdsForPage(pageIndex);
        ApiRequests.getUserInfos(context, ids,
                new MemberListCallback(this, context, false, listView, isFirstRequest));
    }

    @Override
    public void onClick(View v) {
        // Talk buttons carry their EMUserInfo as the view tag, and clicks on views without a tag
        // are ignored.
        if (v.getId() == R.id.btn_talk && v.getTag() != null) {
            EMUserInfo userInfo = (EMUserInfo) v.getTag();
            XLoginActivity.startChat(context, userInfo.userName, userInfo.uid, "");
        }
    }

    public static void start(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, ChatGroupMemeberListActivity.class);
        intent.putExtra(EXTRA_CHAT_GROUP_ID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted by one, so position 1 maps to members index 0. The bounds
        // check drops position 0 and any position past the loaded members.
        int pos = position - 1;
        if (pos >= 0 && pos < members.size()) {
            EMUserInfo member = members.get(pos);
            if (member != null) {
                // Comparing the member's uid with the session user id tells the detail screen
                // whether it is showing the current user.
                boolean isMySelf = currentUserId == member.uid;
                UserInfoDetailActivity.startFromChat(this, member.uid, isMySelf, REQUEST_CODE_USER_DETAIL);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a screen started here is passed on as this activity's result, without
        // data.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void a(int i) {
        loadMembers(pageIndex == 0);
    }

    @Override
    public void b(int i) {
        loadMembers(pageIndex == 0);
    }
}
