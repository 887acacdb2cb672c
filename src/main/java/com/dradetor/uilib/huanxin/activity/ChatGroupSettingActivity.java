/*
 * Shows the settings for one chat group, identified by the group id in the launching intent, and
 * lets the user rename it, toggle no-disturb, open the member list, invite members, or leave or
 * dissolve the group. Whether al.a().i() equals the group's h() decides what the screen offers: on
 * a match the name row stays visible and the exit button reads as delete, otherwise the name row
 * is hidden. Slow work runs as tasks on the shared thread pool while a loading dialog blocks the
 * screen. Changes are collected as comma-separated codes in setTypes and handed to the caller on
 * back, and an EventBus TextHolder carrying this group id closes the screen.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.ModifyDataActivity;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.codes.TextHolder;
import com.dradetor.framework.constant.AppConfig;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.ThreadPoolManager;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.al;
import com.hyphenate.chat.bu;

import de.greenrobot.event.EventBus;

public class ChatGroupSettingActivity extends BaseActivity implements ConfirmDialog.ActionCallback {
    public static final String EXTRA_GROUP_ID = "ChatGroupSettingActivity_group_id";
    public static final String EXTRA_GROUP_SET_TYPE = "ChatGroupSettingActivity_group_set_type";
    public static final String EXTRA_GROUP_SET_NAME = "ChatGroupSettingActivity_group_set_name";
    /**
     * Codes appended to setTypes and returned under EXTRA_GROUP_SET_TYPE, so the caller can tell
     * which settings changed during this visit.
     */
    public static final String SET_TYPE_MEMBERS_CHANGED = "99990";
    public static final String SET_TYPE_NAME_CHANGED = "99991";
    public static final String SET_TYPE_DISTURB_ON = "99992";
    public static final String SET_TYPE_DISTURB_OFF = "99993";
    public static final String SET_TYPE_GROUP_GONE = "99994";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQUEST_MODIFY_GROUP_NAME = 1230;
    public static final int REQUEST_GROUP_MEMBERS = 1232;

    String groupId;
    /**
     * Result of al.a().c().a(groupId) at creation; it stays null when that lookup returned
     * nothing.
     */
    bu group;

    View layoutGroupName;
    TextView tvGroupName;
    private ToggleButton disturbSwitch;
    TextView exitButton;

    LoadingDialog loadingDialog;
    /**
     * Comma-separated SET_TYPE_* codes collected during this visit; it is null until the first
     * change and is returned to the caller in onBackPressed.
     */
    String setTypes;

    /**
     * Created lazily on the first exit click and reused afterwards; only its message is swapped
     * between the delete and exit variants, and this activity receives its callbacks.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // Without a group id there is nothing to configure, so the screen is closed.
        if (TextUtils.isEmpty(groupId)) {
            Logger.info("---------------- ChatGroupSetting groupId empty");
            finish();
        }
        // Registered so onEventMainThread(TextHolder) can close this screen; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_chat_group_set);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
        titleBar.setTitle(getString(R.string.chat_group_set));
        findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(this);

        layoutGroupName = findViewById(R.id.layout_group_name);
        layoutGroupName.setOnClickListener(this);
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        findViewById(R.id.layout_members).setOnClickListener(this);
        findViewById(R.id.layout_invite).setOnClickListener(this);
        disturbSwitch = (ToggleButton) findViewById(R.id.btn_disturb_switch);
        disturbSwitch.setOnClickListener(this);
        exitButton = (TextView) findViewById(R.id.tv_exit);
        exitButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog(context, getString(R.string.hold_on));
        // Touches outside cannot dismiss the loading dialog, so the user has to wait for each
        // background task.
        loadingDialog.setTouchOutsideCancelable(false);

        // If the lookup returns null, the group is only fetched through loadGroup; otherwise the
        // switch and the owner-dependent views are set from it first, and loadGroup still runs to
        // refresh it.
        group = al.a().c().a(groupId);
        if (group == null) {
            loadGroup(groupId);
        } else {
            // The switch reflects the cached user info stored under the group id; see isDisturbOn.
            disturbSwitch.setChecked(isDisturbOn(groupId));
            // On a match the exit button becomes delete and the current name is shown; otherwise
            // the name row is hidden so it cannot be clicked.
            if (al.a().i().equals(group.h())) {
                exitButton.setText(R.string.chat_group_delete);
                tvGroupName.setText(group.b());
            } else {
                //不是群主不允许更改名称
                layoutGroupName.setVisibility(View.GONE);
            }
            loadGroup(groupId);
        }
    }

    /**
     * Shows the loading dialog and runs a LoadGroupInfoTask holding this activity and the id on
     * the shared pool. The show() call is guarded so that a failure to display the dialog does not
     * stop the load.
     */
    private void loadGroup(final String groupId) {
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadGroupInfoTask task = new LoadGroupInfoTask(this, groupId);
        ThreadPoolManager.getInstance().execute(task);
    }

    private void updateGroupName(final String groupName) {
        // Empty names coming back from the edit screen are ignored, and nothing is shown or
        // started for them.
        if (!TextUtils.isEmpty(groupName)) {
            loadingDialog.show();
            GroupRenameTask task = new GroupRenameTask(this, groupName);
            ThreadPoolManager.getInstance().execute(task);
        }
    }

    private void quitGroup(String groupId) {
        loadingDialog.show();
        // The pool runs the Thread's run(), which delegates to the wrapped ExitGroupTask on a pool
        // thread.
        Thread exitThread = new Thread(new ExitGroupTask(this, groupId));
        ThreadPoolManager.getInstance().execute(exitThread);
    }

    private void dissolveGroup(final String groupId) {
        loadingDialog.show();
        Thread destroyThread = new Thread(new DeleteGroupTask(this, groupId));
        ThreadPoolManager.getInstance().execute(destroyThread);
    }

    /**
     * No-disturb counts as on only when cached user info exists for the group id and its
     * messageType equals AppConfig.NO_DISTURB_DATA_KEY; with no cached entry it is off.
     */
    private boolean isDisturbOn(String groupId) {
        boolean needDisturbOn = false;
        EMUserInfo info = ChatUtils.getCachedUserInfo(groupId);
        if (info != null) {
            needDisturbOn = AppConfig.NO_DISTURB_DATA_KEY.equals(info.messageType);
        }
        return needDisturbOn;
    }

    /**
     * Records the switch change in setTypes, then applies it through ChatUtils. The opposite code
     * is removed before the new one is appended. For example, turning it on and then off goes from
     * null to 99992, then 99992 is removed and 99993, is appended, leaving 99993,.
     */
    private void updateDisturb(boolean on) {
        if (!on) {
            //关闭免打扰
            if (TextUtils.isEmpty(setTypes)) {
                setTypes = SET_TYPE_DISTURB_OFF;
            } else {
                setTypes = setTypes.replace(SET_TYPE_DISTURB_ON, "");
                setTypes = setTypes + SET_TYPE_DISTURB_OFF + ",";
            }
            ChatUtils.closeNoDisturb(groupId);
        } else {
            //打开免打扰
            if (TextUtils.isEmpty(setTypes)) {
                setTypes = SET_TYPE_DISTURB_ON;
            } else {
                setTypes = setTypes.replace(SET_TYPE_DISTURB_OFF, "");
                setTypes = setTypes + SET_TYPE_DISTURB_ON + ",";
            }
            ChatUtils.openNoDisturb(groupId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Apart from back, every action first repeats the al.a().c().a(groupId) lookup, so nothing
        // happens while that lookup returns null.
        int id = v.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            onBackPressed();
        } else if (id == R.id.layout_group_name) {
            if (al.a().c().a(groupId) != null) {
                // Opens the edit screen with the current name; the new name comes back in
                // onActivityResult under REQUEST_MODIFY_GROUP_NAME.
                ModifyDataActivity.start(this, group.b(), REQUEST_MODIFY_GROUP_NAME);
            }
        } else if (id == R.id.btn_disturb_switch) {
            //免打扰
            if (al.a().c().a(groupId) != null) {
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked() is already the newly requested value.
                updateDisturb(disturbSwitch.isChecked());
            }
        } else if (id == R.id.layout_invite) {
            //邀请入群
            if (al.a().c().a(groupId) != null) {
                AddChatGroupActivity.start(context, AddChatGroupActivity.TYPE_ADD_MEMBER, groupId);
            }
        } else if (id == R.id.tv_exit) {
            //解散或者退出群
            if (al.a().c().a(groupId) != null) {
                // The same comparison as in onCreate chooses between the delete and exit messages;
                // onConfirm repeats it to pick the action.
                if (al.a().i().equals(group.h())) {
                    //是群主就解散
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                        confirmDialog.init(getString(R.string.tip_hint), getString(R.string.chat_group_delete_tip),
                                getString(R.string.cancel), getString(R.string.confirm));
                        confirmDialog.setActionCallback(this);
                    } else {
                        // A reused dialog keeps its title and buttons, and only its message is
                        // replaced.
                        confirmDialog.setMessage(getString(R.string.chat_group_delete_tip));
                    }
                    confirmDialog.show();
                } else {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                        confirmDialog.init(getString(R.string.tip_hint), getString(R.string.chat_group_exit_tip),
                                getString(R.string.cancel), getString(R.string.confirm));
                        confirmDialog.setActionCallback(this);
                    } else {
                        confirmDialog.setMessage(getString(R.string.chat_group_exit_tip));
                    }
                    confirmDialog.show();
                }
            }
        } else if (id == R.id.layout_members) {
            if (al.a().c().a(groupId) != null) {
                ChatGroupMemeberListActivity.start(this, groupId, REQUEST_GROUP_MEMBERS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_MODIFY_GROUP_NAME && data != null) {
                // The new name is read from the extra key ModifyDataActivity_data_result.
                updateGroupName(data.getStringExtra("ModifyDataActivity_data_result"));

            }
            if (requestCode == REQUEST_GROUP_MEMBERS) {
                // The members-changed code is appended at most once. RESULT_OK is set here with no
                // data, and onBackPressed later replaces it with an intent carrying setTypes.
                if (TextUtils.isEmpty(setTypes) || !setTypes.contains(SET_TYPE_MEMBERS_CHANGED))
                    setTypes = setTypes + SET_TYPE_MEMBERS_CHANGED + ",";
                setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Started for a result so the caller receives setTypes and the group name under the
     * EXTRA_GROUP_SET_* keys.
     */
    public static void start(Activity context, String groupId, int requestCode) {
        Intent intent = new Intent(context, ChatGroupSettingActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onConfirm() {
        // Called by the confirm dialog. A match between al.a().i() and group.h() dissolves the
        // group, and any other case quits it.
        if (al.a().i().equals(group.h())) {
            dissolveGroup(groupId);
        } else {
            quitGroup(groupId);
        }
    }

    public void onEventMainThread(TextHolder holder) {
        // Closes the screen when the event text equals this group id.
        if (groupId.equals(holder.text)) {
            finish();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // If nothing was recorded, no result is set here. Otherwise setTypes goes back under
        // EXTRA_GROUP_SET_TYPE, along with group.b() under EXTRA_GROUP_SET_NAME when the
        // name-changed code is present.
        if (!TextUtils.isEmpty(setTypes)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_GROUP_SET_TYPE, setTypes);
            if (setTypes.contains(SET_TYPE_NAME_CHANGED)) {
                intent.putExtra(EXTRA_GROUP_SET_NAME, group.b());
            }
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
