/*
 * Runs a chat screen for a one-to-one or group conversation whose id, stored in chatAccount, comes
 * from intent extras. initViews must run before initSession because it decides chatAccount and
 * isGroupChat, which initSession uses to look up the conversation and build the ChatAdapter. Text,
 * voice, picture, location and shared-order content is built into dd objects, passed to
 * al.a().e().a and followed by an adapter refresh. Results from the camera, gallery, copy/delete
 * actions and group settings come back through onActivityResult. onResume and onStop pair up
 * registration of chatAccount in ChatIdRegistry and of this activity with al.a().e(), and the
 * static start helpers build the intents this screen reads.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.UserInfoDetailActivity;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.codes.TextHolder;
import com.dradetor.framework.constant.AppConfig;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.TaskExecutor;
import com.dradetor.framework.utils.UserPrefs;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.uilib.R;
import com.dradetor.uilib.adapter.ChatAdapter;
import com.dradetor.uilib.event.ListEvents;
import com.dradetor.uilib.huanxin.adapter.ExpressionGridAdapter;
import com.dradetor.uilib.huanxin.adapter.ExpressionPagerAdapter;
import com.dradetor.uilib.huanxin.adapter.VoicePlayClickListener;
import com.dradetor.uilib.huanxin.sdk.ChatIdRegistry;
import com.dradetor.uilib.huanxin.sdk.HuanxinSdkHelper;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.dradetor.uilib.huanxin.utils.ImageNameUtils;
import com.dradetor.uilib.huanxin.utils.SdCardUtils;
import com.dradetor.uilib.huanxin.widget.ExpandGridView;
import com.dradetor.uilib.huanxin.widget.PasteEditText;
import com.external.maxwin.view.XListViewChat;
import com.hyphenate.chat.al;
import com.hyphenate.chat.az;
import com.hyphenate.chat.bb;
import com.hyphenate.chat.bn;
import com.hyphenate.chat.bu;
import com.hyphenate.chat.cx;
import com.hyphenate.chat.dd;
import com.hyphenate.chat.dz;
import com.hyphenate.chat.ee;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides handling clicks and pull-to-refresh, the activity implements com.hyphenate.j, whose a,
 * b, c and d callbacks further down decide when the message list is refreshed.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        XListViewChat.RefreshListener, com.hyphenate.j {

    /**
     * EXTRA_CHAT_ID carries only the title text shown in the header, while EXTRA_ACCOUNT carries
     * the conversation id that ends up in chatAccount; the static start helpers write these keys
     * and initViews reads them.
     */
    public static final String EXTRA_CHAT_ID = "chatActivity_simple_chat";
    public static final String EXTRA_USER_ID = "chatActivity_simple_chat_user_id";
    public static final String EXTRA_ACCOUNT = "chatActivity_simple_chat_account";
    public static final String EXTRA_TO_GROUP = "chatActivity_simple_chat_to_group";
    public static final String EXTRA_TO_RECOMMEND = "chatActivity_simple_chat_to_recommend";

    /**
     * Holds a Serializable Order that sendShareMessage turns into one outgoing message when the
     * screen opens.
     */
    public static final String EXTRA_SHARE_MESSAGE = "chatActivity_simple_chat_share_message";

    /**
     * Clipboard text that starts with this prefix is treated as an image path when
     * REQUEST_PASTE_IMAGE returns; String.replace removes every occurrence of the prefix, not only
     * the leading one.
     */
    public static final String EASEMOB_IMAGE_PREFIX = "EASEMOBIMG";
    /**
     * chatAccount keeps this value only when the intent has no EXTRA_ACCOUNT and
     * EXTRA_TO_RECOMMEND is false, as with startChatForResult.
     */
    public static final String DEFAULT_ACCOUNT = "exampledriver";

    /**
     * Request codes are matched in onActivityResult. REQUEST_MESSAGE_ACTION and
     * REQUEST_GROUP_SETTING are handled before the RESULT_OK check, so they act on any result
     * code; the others need RESULT_OK.
     */
    public static final int REQUEST_USER_INFO = 113;
    public static final int REQUEST_GROUP_SETTING = 111;
    public static final int REQUEST_ADD_CONTACT = 17;
    public static final int REQUEST_PASTE_IMAGE = 11;
    public static final int REQUEST_MESSAGE_ACTION = 3;
    public static final int REQUEST_TAKE_PICTURE = 18;
    public static final int REQUEST_PICK_PICTURE = 19;

    /**
     * These are result codes returned for REQUEST_MESSAGE_ACTION, not request codes, and the
     * returned intent's "position" extra picks the adapter item to act on.
     */
    public static final int ACTION_COPY = 1;
    public static final int ACTION_DELETE = 2;
    private static final int REQUEST_LOCATION = 4;

    /**
     * Conversation id used as the key for the conversation lookup, the ChatAdapter,
     * ChatIdRegistry, notification lookup, outgoing messages and voice recording; it is replaced
     * in initViews when the intent supplies one.
     */
    String chatAccount = DEFAULT_ACCOUNT;

    PasteEditText inputEditText;
    Button moreButton;
    View keyboardModeButton;
    View sendButton;
    ImageView emoticonsButton;//表情
    private View pressToSpeakButton;
    View morePanel;
    View facePanel;
    LinearLayout buttonPanel;
    View pointOne, pointTwo;

    /**
     * Defaults to 0 when EXTRA_USER_ID is absent; it is used when opening UserInfoDetailActivity
     * and again when REQUEST_ADD_CONTACT returns.
     */
    private long userId;

    private XListViewChat messageListView;
    private ChatAdapter messageAdapter;
    private InputMethodManager inputMethodManager;

    private ClipboardManager clipboardManager;
    /**
     * Created in initSession and held only while the press-to-speak button is down; every exit
     * path of VoiceTouchListener releases it if it is held.
     */
    private PowerManager.WakeLock wakeLock;

    private TextView recordingHint;
    private com.hyphenate.f.w voiceRecorder;
    /**
     * Fourteen frames, so AnimationHandler accepts message codes 0 to 13 as indexes.
     */
    private Drawable[] recordAnimFrames;
    private ImageView micImage;
    private View recordingContainer;
    /**
     * Set by takePicture and read back when REQUEST_TAKE_PICTURE returns, because the camera
     * writes to this file instead of returning the image in the result intent.
     */
    private File photoFile;
    private RelativeLayout inputLayout;
    View voiceModeButton;
    LoadingDialog progressDialog;
    /**
     * 判断是否是群组，默认是单聊
     */
    private boolean isGroupChat = false;
    /**
     * 判断全局提示是开启还是关闭
     */
    private boolean isMuted = false;
    /**
     * Looked up in initSession; deletion, paging in onRefresh and the fallback branch of
     * onActivityResult all go through it.
     */
    private bn conversation;
    /**
     * The handler keeps only a weak reference, so a message still queued for it does not keep a
     * finished activity reachable.
     */
    private Handler handler = new AnimationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initViews sets chatAccount, isGroupChat and messageListView, and
        // initSession needs all three to build messageAdapter, which the two send calls then
        // refresh.
        super.onCreate(savedInstanceState);
        // Registered before any view exists so the TextHolder and String events below are received
        // from the start; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_chat);
        initViews();
        initSession();
        // 有聊天对象时发送自己的资料命令和要分享的货源（用到 initSession 建好的列表）
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ACCOUNT))) {
            sendUserInfoCmd();
            sendShareMessage();
        }
    }

    /**
     * Resolves the chat target in three cases: an EXTRA_ACCOUNT opens that conversation, with the
     * group flag read from the intent; no account but EXTRA_TO_RECOMMEND hides the bottom bar and
     * builds the id from AppConfig.DEFAULT_FLAG_VALUE; otherwise DEFAULT_ACCOUNT stays. It then
     * wires the input bar, voice recording and emoticon pages.
     */
    protected void initViews() {
        Intent intent = getIntent();
        String account = intent.getStringExtra(EXTRA_ACCOUNT);
        userId = intent.getLongExtra(EXTRA_USER_ID, 0);
        progressDialog = new LoadingDialog(context, getString(R.string.hold_on));
        progressDialog.setTouchOutsideCancelable(false);
        String simpleChatName = intent.getStringExtra(EXTRA_CHAT_ID);
        TextView tvName = (TextView) findViewById(R.id.name);
        if (!TextUtils.isEmpty(account)) {
            chatAccount = account;
            isGroupChat = intent.getBooleanExtra(EXTRA_TO_GROUP, false);
            // The title prefers the EXTRA_CHAT_ID text and falls back to a mode-specific string
            // only when that extra is empty.
            if (!TextUtils.isEmpty(simpleChatName)) {
                tvName.setText(simpleChatName);
            } else {
                if (!isGroupChat) {
                    tvName.setText(R.string.chat);
                } else {
                    tvName.setText(R.string.chat_to_group);
                }
            }
            // The settings entry is only made visible and clickable for groups; its click opens
            // ChatGroupSettingActivity in onClick.
            if (isGroupChat) {
                TextView tvSetting = (TextView) findViewById(R.id.tv_setting);
                tvSetting.setVisibility(View.VISIBLE);
                tvSetting.setOnClickListener(this);
            }

            if (isGroupChat) {
                // finish() does not return from this method, so even when the lookup is null the
                // check below and the rest of the setup still run.
                bu groupDetail = al.a().c().a(chatAccount);
                if (groupDetail == null) {
                    finish();
                }
                // Shows the blocking progress dialog and runs LoadConversationRunnable on
                // TaskExecutor with the group id.
                checkGroupExists(chatAccount);
            }

        } else {
            if (intent.getBooleanExtra(EXTRA_TO_RECOMMEND, false)) {
                findViewById(R.id.bar_bottom).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(simpleChatName)) {
                    tvName.setText(simpleChatName);
                } else {
                    tvName.setText(R.string.chat_recommed_goods);
                }

                // In recommend mode, chatAccount comes from ChatUtils.buildChatId applied to
                // AppConfig.DEFAULT_FLAG_VALUE, and isGroupChat stays false.
                chatAccount = ChatUtils.buildChatId(AppConfig.DEFAULT_FLAG_VALUE);
            }
        }
        // bb is created with the current user id and, when its b() value is empty, given the
        // user's real name from UserPrefs through a().
        bb nameStore = new bb(ChatUtils.getCurrentUserId(this));
        if (TextUtils.isEmpty(nameStore.b())) {
            nameStore.a(UserPrefs.getRealName(this));
        }
        // The nickname update is queued on TaskExecutor rather than run here; see updateNickName.
        updateNickName(UserPrefs.getRealName(this));
        messageListView = (XListViewChat) findViewById(R.id.list);
        // Pull-to-refresh on the list calls onRefresh, which loads older entries.
        messageListView.setPullRefreshEnable(true);
        messageListView.setRefreshListener(this, 234);

        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingContainer = findViewById(R.id.recording_container);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        findViewById(R.id.btn_back).setOnClickListener(this);

        inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
        inputEditText.setOnClickListener(this);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        voiceModeButton.setOnClickListener(this);

        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        keyboardModeButton.setOnClickListener(this);
        inputLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        moreButton = (Button) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.btn_take_picture).setOnClickListener(this);
        findViewById(R.id.btn_picture).setOnClickListener(this);
        emoticonsButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        morePanel = findViewById(R.id.more);
        buttonPanel = (LinearLayout) findViewById(R.id.ll_btn_container);
        facePanel = findViewById(R.id.ll_face_container);
        ViewPager expressionViewpager = (ViewPager) findViewById(R.id.vPager);
        pointOne = findViewById(R.id.point_1);
        pointTwo = findViewById(R.id.point_2);
        Resources resources = getResources();
        // Frame order matters: the index in this array is the value AnimationHandler reads from
        // each message's what field.
        recordAnimFrames = new Drawable[]{
                resources.getDrawable(R.drawable.record_animate_01),
                resources.getDrawable(R.drawable.record_animate_02),
                resources.getDrawable(R.drawable.record_animate_03),
                resources.getDrawable(R.drawable.record_animate_04),
                resources.getDrawable(R.drawable.record_animate_05),
                resources.getDrawable(R.drawable.record_animate_06),
                resources.getDrawable(R.drawable.record_animate_07),
                resources.getDrawable(R.drawable.record_animate_08),
                resources.getDrawable(R.drawable.record_animate_09),
                resources.getDrawable(R.drawable.record_animate_10),
                resources.getDrawable(R.drawable.record_animate_11),
                resources.getDrawable(R.drawable.record_animate_12),
                resources.getDrawable(R.drawable.record_animate_13),
                resources.getDrawable(R.drawable.record_animate_14),};

        // Must run before createExpressionPage, which slices this list; 35 yields the names ee_1
        // through ee_35.
        expressionNames = buildExpressionNames(35);

        // Two pages: page 1 shows ee_1 to ee_20 and page 2 shows ee_21 to ee_35, each followed by
        // a delete cell, giving 21 and 16 cells.
        List<View> views = new ArrayList<View>();
        View firstPage = createExpressionPage(1);
        View secondPage = createExpressionPage(2);
        views.add(firstPage);
        views.add(secondPage);
        ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(views);
        expressionViewpager.setAdapter(expressionPagerAdapter);
        expressionViewpager.setOnPageChangeListener(new ChatPageChangeListener(this));

        // The recorder receives AnimationHandler, whose dispatchMessage sets micImage from
        // recordAnimFrames using each message's what field.
        voiceRecorder = new com.hyphenate.f.w(handler);
        pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
        inputEditText.requestFocus();
        inputEditText.setOnClickListener(new ChatPanelClickListener(this));
        inputEditText.addTextChangedListener(new ChatTextWatcher(this));
    }

    /**
     * Filled once in initViews and then only read by createExpressionPage.
     */
    private List<String> expressionNames;

    /**
     * Builds names from ee_1 up to ee_length; for example, 3 gives [ee_1, ee_2, ee_3], and a
     * length below 1 gives an empty list.
     */
    public List<String> buildExpressionNames(int length) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= length; i++) {
            names.add("ee_" + i);
        }
        return names;
    }

    /**
     * Page 1 takes indexes 0 to 19, page 2 takes index 20 to the end, and any other page number
     * gets only the delete cell. subList(0, 20) throws IndexOutOfBoundsException when
     * expressionNames has fewer than 20 entries.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (page == 1) {
            list.addAll(expressionNames.subList(0, 20));
        } else if (page == 2) {
            list.addAll(expressionNames.subList(20, expressionNames.size()));
        }
        // Each page ends with the "delete_expression" entry, so its cell is always last on the
        // page.
        list.add("delete_expression");
        final ExpressionGridAdapter expressionGridAdapter = new ExpressionGridAdapter(this, 1, list);
        gv.setAdapter(expressionGridAdapter);
        // The click listener gets the same adapter so it can read the name behind the tapped cell.
        gv.setOnItemClickListener(new SmileItemClickListener(this, expressionGridAdapter));
        return view;
    }

    /**
     * Depends on initViews having set chatAccount, isGroupChat, messageListView and
     * emoticonsButton. It fetches system services, creates the wake lock, looks up the
     * conversation, builds the adapter and shows the latest messages.
     */
    private void initSession() {
        emoticonsButton.setOnClickListener(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard closed when the screen opens even though the input field
        // requested focus in initViews.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "example_driver");
        // The conversation type follows isGroupChat, so the same account looked up with the other
        // type is a separate conversation.
        conversation = al.a().e().a(chatAccount, isGroupChat ? bn.a_2.GroupChat : bn.a_2.Chat, true);
        if (conversation != null) {
            // When conversation.c() is positive, conversation.d() is called and RESULT_OK is set,
            // so a caller using startActivityForResult sees a change even if nothing is sent.
            if (conversation.c() > 0) {
                conversation.d();
                setResult(RESULT_OK);
            }
        }
        // The adapter is bound to chatAccount once, so the account must not change after this
        // point.
        messageAdapter = new ChatAdapter(this, chatAccount);
        messageListView.setAdapter(messageAdapter);
        messageAdapter.refreshAndScroll();
        messageListView.setOnTouchListener(new ChatTouchListener(this));
    }

    /**
     * Runs UpdateNickRunnable through TaskExecutor instead of running it inline.
     */
    private void updateNickName(String nickName) {
        UpdateNickRunnable runnable = new UpdateNickRunnable(this, nickName);
        TaskExecutor.getInstance().execute(runnable);
    }

    private void checkGroupExists(final String groupId) {
        // show() is wrapped so that any exception from the dialog is only printed and the group
        // check below is still queued.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadConversationRunnable runnable = new LoadConversationRunnable(this, groupId);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Returns without sending when no Order was passed or either short address is empty. Otherwise
     * it stores each order field as a separate attribute and builds a readable summary as the text
     * body, then refreshes the list and sets RESULT_OK.
     */
    final void sendShareMessage() {
        Order goods = (Order) getIntent().getSerializableExtra(EXTRA_SHARE_MESSAGE);
        if (goods == null) {
            return;
        }

        if (TextUtils.isEmpty(goods.simpleStartAddress) || TextUtils.isEmpty(goods.simpleEndAddress)) {
            return;
        }

        dd chatMessage = dd.a(dd.d.TXT);
        if (isGroupChat) {//发送消息类型
            chatMessage.a(dd.a_2.GroupChat);
        }
        String address = getString(R.string.message_goods_address, goods.simpleStartAddress, goods.simpleEndAddress);
        chatMessage.c("huanxin_goods_address", address);

        // Null parts become empty strings, so with type "Steel" and weight null the value is
        // "Steel " and with both null it is a single space.
        String goodType = (goods.type != null ? goods.type : "") + " " + (goods.weight != null ? goods.weight : "");
        chatMessage.c("huanxin_goods_goods_type", goodType);

        // The same rule as above: expectCarType "Flatbed" and expectCarLength "9.6m" give "Flatbed
        // 9.6m".
        String carType = (goods.expectCarType != null ? goods.expectCarType : "") + " " + (goods.expectCarLength != null ? goods.expectCarLength : "");
        chatMessage.c("huanxin_goods_goods_car_type", carType);

        String remark = goods.remark != null ? goods.remark : "";
        chatMessage.c("huanxin_goods_goods_remark", remark);

        String sendTime = "";
        // A sendTime of 0 means no load time: the attribute is left out and the summary gets no
        // load-time suffix.
        if (goods.sendTime != 0) {
            sendTime = DateUtils.formatDateOnly(goods.sendTime);
            chatMessage.c("huanxin_goods_goods_send_time", sendTime);
        }

        chatMessage.c("huanxin_goods_goods_id", goods.orderId);

        // goodType and carType are joined without a separator: with the values above the summary
        // ends in "Steel Flatbed 9.6m" after the tip and address.
        String messageSummery = getString(R.string.message_goods_info_tip) + " " + address + " " + goodType + carType;
        // messageSummery always contains at least the spaces added above, so in practice only
        // sendTime and remark decide whether each suffix is appended.
        if (!TextUtils.isEmpty(sendTime) && !TextUtils.isEmpty(messageSummery)) {
            messageSummery = messageSummery + " " + getString(R.string.message_load_time) + "：" + sendTime;
        }
        if (!TextUtils.isEmpty(remark) && !TextUtils.isEmpty(messageSummery)) {
            messageSummery = messageSummery + " " + getString(R.string.remark) + "：" + remark;
        }
        dz txtBody = new dz(messageSummery);

        chatMessage.a(txtBody);
        // chatAccount is passed to d before the finished object goes to al.a().e().a, in the same
        // order as the other send methods.
        chatMessage.d(chatAccount);
        al.a().e().a(chatMessage);
        messageAdapter.refreshAndScroll();
        inputEditText.setText("");
        setResult(RESULT_OK);
    }


    /**
     * 取消通知
     */
    private void cancelNotification() {
        // Finds the notification id through the EMUserInfo stored for chatAccount; when there is
        // none, nothing is cancelled.
        EMUserInfo userInfo = ChatUtils.getUserInfo(chatAccount);
        if (null != userInfo) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(userInfo.notifyId);
        }
    }

    public void loadUserDetail(long uid) {
        // Asks ApiRequests.isContact about uid and lets JudgeContactsCallback handle the reply;
        // the false flag is passed as given.
        ApiRequests.isContact(context, uid, new JudgeContactsCallback(this, context, false));
    }

    /**
     * 发送当前用户信息的命令消息
     */
    final void sendUserInfoCmd() {
        try {
            dd cmdMsg = dd.a(dd.d.CMD);

            if (isGroupChat) {
                cmdMsg.a(dd.a_2.GroupChat);
            }
            az cmdMessageBody = new az("HXMessage_CMD");
            cmdMsg.d(chatAccount);
            // String attributes go through c and the auth values through a. The key "comapnyAuth"
            // is spelled this way, and the receiving side must read the same spelling.
            cmdMsg.c("uid", ChatUtils.getCurrentUserId(context));
            cmdMsg.c("name", UserPrefs.getRealName(context));
            cmdMsg.c("img", UserPrefs.getUserIcon(context));
            cmdMsg.c("companyName", UserPrefs.getCompanyName(context));
            cmdMsg.a("nameAuth", UserPrefs.getNameAuth(context));
            cmdMsg.a("comapnyAuth", UserPrefs.getCompanyAuth(context));
            cmdMsg.a("carAuth", UserPrefs.getCarAuth(context));
            cmdMsg.a("honestAuth", UserPrefs.getHonestAuth(context));
            cmdMsg.c("version", AppInfo.getVersionName());
            cmdMsg.a(cmdMessageBody);
            al.a().e().a(cmdMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 发送语音
    private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
        // Nothing is sent and no toast is shown when the recorded file is missing. A non-numeric
        // length throws NumberFormatException inside the try and is only printed.
        File file = new File(filePath);
        if (file.exists()) {
            try {
                dd chatMessage = dd.a(dd.d.VOICE);
                if (isGroupChat) {
                    chatMessage.a(dd.a_2.GroupChat);
                }
                chatMessage.d(chatAccount);
                // VoiceTouchListener passes Integer.toString of the recorded length, so this parse
                // just turns it back into the same int.
                int len = Integer.parseInt(length);
                ee body = new ee(new File(filePath), len);

                chatMessage.a(body);
                al.a().e().a(chatMessage);
                messageAdapter.refreshAndScroll();
                setResult(RESULT_OK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送图片
     */
    private void sendImageMessage(String imagePath) {
        // The path is not checked here; takePicture's result, sendPickedImage and resendMessage
        // check or adjust it before calling this method.
        dd message = dd.a(imagePath, false, chatAccount);

        if (isGroupChat) {
            // 如果是群聊，设置chattype,默认是单聊
            message.a(dd.a_2.GroupChat);
        }
        al.a().e().a(message);
        messageAdapter.refreshAndScroll();
        setResult(RESULT_OK);
    }

    /**
     * 根据图库图片uri发送图片
     */
    private void sendPickedImage(Uri selectedImage) {

        // Two routes: a content URI is resolved through the MediaStore DATA column, and when the
        // query returns no cursor the URI path is treated as a plain file path.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            Logger.debug(ChatActivity.class.getSimpleName(), "uri1:");
            String picturePath = null;
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing DATA column (index -1) or an empty cursor leaves picturePath null, which
            // leads to the "not found" toast below.
            if (columnIndex != -1 && cursor.moveToFirst()) {
                picturePath = cursor.getString(columnIndex);
            }
            cursor.close();
            // The literal string "null" is rejected as well as a real null.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, R.string.not_find_image, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            Logger.debug(ChatActivity.class.getSimpleName(), "uri2:");
            // Used when the resolver returns no cursor, for example with a file URI; the file must
            // exist or a toast is shown.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, R.string.not_find_image, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * 发送位置信息
     */
    private void sendLocationMessage(double latitude, double longitude, String imagePath, String address) {
        // imagePath is not passed on; only coordinates, address and chatAccount go into dd.a.
        dd locationMessage = dd.a(latitude, longitude, address, chatAccount);
        if (isGroupChat) {
            // 如果是群聊，设置chattype,默认是单聊
            locationMessage.a(dd.a_2.GroupChat);
        }
        al.a().e().a(locationMessage);
        messageAdapter.refreshAndScroll();
        setResult(RESULT_OK);
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String content) {
        // Empty content sends nothing and leaves the field untouched; content of only spaces has a
        // non-zero length and is sent.
        if (content.length() > 0) {
            dd chatMessage = dd.a(content, chatAccount);
            if (isGroupChat) {
                // 如果是群聊，设置chattype,默认是单聊
                chatMessage.a(dd.a_2.GroupChat);

            }

            al.a().e().a(chatMessage);
            messageAdapter.refreshAndScroll();
            // The field is cleared only after a send, so resendMessage's call through here also
            // clears whatever the user is typing.
            inputEditText.setText("");
            setResult(RESULT_OK);
        }
    }

    /**
     * Acts as a three-state toggle: when the panel is hidden it opens showing the button grid;
     * when it shows faces it switches to buttons; when it shows buttons it closes. The emoticon
     * branch of onClick does the same with buttons and faces swapped.
     */
    public void more(View view) {
        if (!morePanel.isShown()) {
            hideKeyboard();
            morePanel.setVisibility(View.VISIBLE);
            buttonPanel.setVisibility(View.VISIBLE);
            facePanel.setVisibility(View.GONE);
        } else {
            if (facePanel.getVisibility() == View.VISIBLE) {
                facePanel.setVisibility(View.GONE);
                buttonPanel.setVisibility(View.VISIBLE);
            } else {
                morePanel.setVisibility(View.GONE);
            }

        }
    }

    final void hideKeyboard() {
        // The current focus supplies the window token, so with no focused view the keyboard is
        // left as it is.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; each branch covers one control set up in initViews.
        int id = view.getId();
        if (id == R.id.btn_back) {
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.btn_set_mode_voice) {
            switchToVoiceMode(view);
        } else if (id == R.id.btn_set_mode_keyboard) {
            switchToKeyboardMode();
        } else if (id == R.id.et_sendmessage) {
            resetInputPanel();
            switchToKeyboardMode();
        } else if (id == R.id.btn_more) {
            // more() runs first and showTextInput then switches the bar back to text mode, so
            // pressing more while in voice mode also leaves voice mode.
            more(view);
            showTextInput();
        } else if (id == R.id.btn_send) {
            sendTextMessage(inputEditText.getText().toString());
        } else if (id == R.id.btn_take_picture) {
            takePicture();
        } else if (id == R.id.iv_emoticons_normal) {
            if (!morePanel.isShown()) {
                hideKeyboard();
                morePanel.setVisibility(View.VISIBLE);
                buttonPanel.setVisibility(View.GONE);
                facePanel.setVisibility(View.VISIBLE);
            } else {
                if (buttonPanel.isShown()) {
                    buttonPanel.setVisibility(View.GONE);
                    facePanel.setVisibility(View.VISIBLE);
                } else {
                    morePanel.setVisibility(View.GONE);
                }

            }
        } else if (id == R.id.btn_picture) {
            pickPicture();
        } else if (id == R.id.btn_add) {
            UserInfoDetailActivity.startWithId(this, userId, REQUEST_ADD_CONTACT);
        } else if (id == R.id.tv_setting) {//群组详情
            // The settings screen opens only when al.a().j() is true and the group lookup for
            // chatAccount succeeds; otherwise the tap does nothing.
            if (al.a().j()) {
                bu groupDetail = al.a().c().a(chatAccount);
                if (groupDetail != null) {
                    ChatGroupSettingActivity.start(this, chatAccount, REQUEST_GROUP_SETTING);
                }
            }
        }
    }

    /**
     * view is the voice-mode button itself, hidden here and shown again by showTextInput; the more
     * panel is closed and its inner panels reset to buttons.
     */
    private void switchToVoiceMode(View view) {
        hideKeyboard();
        inputLayout.setVisibility(View.GONE);
        morePanel.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonsButton.setVisibility(View.VISIBLE);
        buttonPanel.setVisibility(View.VISIBLE);
        facePanel.setVisibility(View.GONE);
    }

    private void switchToKeyboardMode() {
        morePanel.setVisibility(View.GONE);
        showTextInput();
    }

    /**
     * The right-hand button depends on the text: more when the field is empty, send otherwise,
     * matching what the click handlers expect.
     */
    private void showTextInput() {
        inputLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(inputEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the list to the latest entry first, then closes the more panel if open.
     */
    private void resetInputPanel() {
        messageAdapter.refreshAndScroll();
        if (morePanel.getVisibility() == View.VISIBLE) {
            morePanel.setVisibility(View.GONE);
            emoticonsButton.setVisibility(View.VISIBLE);
        }
    }

    public void takePicture() {
        // No external storage means a toast and no camera launch, so photoFile keeps its previous
        // value.
        if (!SdCardUtils.isAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.sd_not_find, Toast.LENGTH_LONG).show();
            return;
        }
        // The file name is the current time in milliseconds plus ".jpg", for example
        // 1700000000000.jpg, inside the directory returned by com.hyphenate.f.r.a().b().
        photoFile = new File(com.hyphenate.f.r.a().b(),
                System.currentTimeMillis() + ".jpg");
        // The directory is created first so the camera app can write to EXTRA_OUTPUT.
        photoFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)),
                REQUEST_TAKE_PICTURE);
    }

    public void pickPicture() {
        String imageMimeType = "image/*";
        Intent pickIntent;
        if (Build.VERSION.SDK_INT < 19) {
            pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType(imageMimeType);
        } else {
            pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(pickIntent, REQUEST_PICK_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Message actions and group-setting results are handled and returned first; every later
        // branch needs RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("------------ requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == REQUEST_MESSAGE_ACTION) {//复制或删除消息
            if (resultCode == ACTION_COPY) {
                // Without a "position" extra the lookup receives -1.
                dd copyMessage = messageAdapter.getMessage(data.getIntExtra("position", -1));
                clipboardManager.setText(((dz) copyMessage.c()).a());
            } else if (resultCode == ACTION_DELETE) {
                dd deletedMessage = messageAdapter.getMessage(data.getIntExtra("position", -1));
                conversation.b(deletedMessage.h());
                // After deletion the list scrolls to the item before the removed position; with no
                // position extra it uses getCount() - 1.
                messageAdapter.scrollToPosition(data.getIntExtra("position", messageAdapter.getCount()) - 1);
            }
            return;
        }
        if (requestCode == REQUEST_GROUP_SETTING) {//群组详情返回
            if (data != null) {
                // The checks below use contains in a fixed order, so only the first matching type
                // is acted on.
                String settingType = data.getStringExtra(ChatGroupSettingActivity.EXTRA_GROUP_SET_TYPE);
                Logger.info("------------ setType = " + settingType);
                if (TextUtils.isEmpty(settingType)) return;

                if (settingType.contains(ChatGroupSettingActivity.SET_TYPE_GROUP_GONE)) {
                    // Posting the TextHolder lets every open screen listening for this account
                    // react, including this one through onEventMainThread.
                    EventBus.getDefault().post(new TextHolder(chatAccount));
                    finish();
                } else if (settingType.contains(ChatGroupSettingActivity.SET_TYPE_DISTURB_ON)) {//只接收信息
                    isMuted = true;
                } else if (settingType.contains(ChatGroupSettingActivity.SET_TYPE_DISTURB_OFF)) {//关闭群主通知
                    isMuted = false;
                } else if (settingType.contains(ChatGroupSettingActivity.SET_TYPE_NAME_CHANGED)) {
                    String setName = data.getStringExtra(ChatGroupSettingActivity.EXTRA_GROUP_SET_NAME);
                    TextView tvName = (TextView) findViewById(R.id.name);
                    tvName.setText(setName);
                    setResult(RESULT_OK);
                } else if (settingType.contains(ChatGroupSettingActivity.SET_TYPE_MEMBERS_CHANGED)) {
                    messageAdapter.clearUserInfoCache();
                    setResult(RESULT_OK);
                }
            } else {
                // With no result data, the group state is re-checked from scratch: an OLD_DATA_KEY
                // message type closes the screen, and a group missing from al.a().c() deletes the
                // local conversation and closes the screen.
                EMUserInfo userInfo = ChatUtils.getUserInfo(chatAccount);
                if (userInfo != null && AppConfig.OLD_DATA_KEY.equals(userInfo.messageType)) {
                    EventBus.getDefault().post(new TextHolder(chatAccount));
                    finish();
                }

                messageAdapter.clearUserInfoCache();
                if (al.a().j()) {
                    bu groupDetail = al.a().c().a(chatAccount);
                    if (groupDetail != null) {
                        TextView tvName = (TextView) findViewById(R.id.name);
                        tvName.setText(groupDetail.b());
                        setResult(RESULT_OK);
                    } else {
                        ChatUtils.deleteConversation(chatAccount);
                        EventBus.getDefault().post(new TextHolder(chatAccount));
                        finish();
                    }
                    if (userInfo != null && AppConfig.OLD_DATA_KEY.equals(userInfo.messageType)) {
                        isMuted = true;
                    } else {
                        isMuted = false;
                    }
                }

            }
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PICTURE) {
                // Sent only if the camera actually wrote the file; a cancelled capture leaves no
                // file and sends nothing.
                if (photoFile != null && photoFile.exists()) {
                    sendImageMessage(photoFile.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_PICK_PICTURE) {//本地相册选择图片
                if (data == null) return;
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendPickedImage(selectedImage);
                }
            } else if (requestCode == REQUEST_LOCATION) { // 地图
                // Coordinates default to 0, but a missing or empty address rejects the result with
                // a toast.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    // more(morePanel) toggles the more panel before the location is sent.
                    more(morePanel);
                    sendLocationMessage(latitude, longitude, "", locationAddress);
                } else {
                    Toast.makeText(this, R.string.not_get_location, Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == REQUEST_PASTE_IMAGE) { // 从剪贴板中获取图片
                if (!TextUtils.isEmpty(clipboardManager.getText())) {
                    String pasteText = clipboardManager.getText().toString();
                    // Only clipboard text with EASEMOB_IMAGE_PREFIX counts as a pasted image; any
                    // other text is ignored.
                    if (pasteText.startsWith(EASEMOB_IMAGE_PREFIX)) {
                        String imagePath = pasteText.replace(EASEMOB_IMAGE_PREFIX, "");

                        sendImageMessage(imagePath);
                    }

                }
            } else if (requestCode == REQUEST_ADD_CONTACT) {
                loadUserDetail(userId);
            } else if (requestCode == REQUEST_USER_INFO) {
                if (data != null) {
                    // -1 marks a missing uid, so only a real id refreshes the cached user info for
                    // the chat id built from it.
                    long uid = data.getLongExtra("UserInfoDetailActivity_contacts_request_uid", -1);
                    if (uid != -1) {
                        messageAdapter.refreshUserInfo(ChatUtils.buildChatId(uid, ""));
                        setResult(RESULT_OK);
                    }
                } else {
                    messageAdapter.clearUserInfoCache();
                    setResult(RESULT_OK);
                }
            } else {
                // Any other request code refreshes the list only when conversation.e() is
                // positive.
                if (conversation.e() > 0) {
                    messageAdapter.scheduleRefresh();
                }
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the registration made in onResume, so both calls are paired with the same
        // chatAccount.
        ChatIdRegistry.getInstance().remove(chatAccount);
        al.a().e().b(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 清除当前会话的通知
        cancelNotification();
        ChatIdRegistry.getInstance().add(chatAccount);
        al.a().e().a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重新发送消息
     */
    protected void resendMessage(String messageId) {
        dd chatMessage = al.a().e().a(messageId);
        dd.d type = chatMessage.b();
        switch (type) {
            case TXT:
                // 发送文本消息
                String content = ((dz) chatMessage.c()).a();
                sendTextMessage(content);
                break;
            case IMAGE:
                String filePath = ((cx) chatMessage.c()).b();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        filePath = ImageNameUtils.getRemoteName(filePath);

                    }
                    sendImageMessage(filePath);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 群确认存在后重新读取会话消息（经 handler 回到主线程）
     */
    void loadConversationMessages() {
        if (messageAdapter != null) {
            messageAdapter.scheduleRefresh();
        }
    }

    /**
     * 消息读完后滚到最后一条
     */
    void setupChatUI() {
        if (messageAdapter != null) {
            messageAdapter.refreshAndScroll();
        }
    }

    public String getChatAccount() {
        return chatAccount;
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open more panel; the next one leaves the screen.
        if (morePanel.getVisibility() == View.VISIBLE) {
            morePanel.setVisibility(View.GONE);
            emoticonsButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void a(List<dd> messages) {
        for (dd message : messages) {
            String username = null;
            // 群组消息
            if (message.i() == dd.a_2.GroupChat) {
                username = message.g();
            } else {
                // 单聊消息
                username = message.f();
            }
            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(chatAccount)) {
                if (messageAdapter != null) {
                    messageAdapter.refreshAndScroll();
                }
                HuanxinSdkHelper.getInstance().getChatManager().handleMessage(message);
            }
        }
    }

    @Override
    public void b(List<dd> messages) {
    }

    /**
     * c, d and the two-argument a refresh the whole list without checking which conversation the
     * entries belong to.
     */
    @Override
    public void c(List<dd> messages) {
        if (messageAdapter != null) {
            messageAdapter.scheduleRefresh();
        }
    }

    @Override
    public void d(List<dd> messages) {
        if (messageAdapter != null) {
            messageAdapter.scheduleRefresh();
        }
    }

    @Override
    public void a(dd changedToMessage, Object change) {
        if (messageAdapter != null) {
            messageAdapter.scheduleRefresh();
        }
    }

    /**
     * Exposes the XListViewChat under its ListView type.
     */
    public ListView getMessageListView() {
        return messageListView;
    }

    /**
     * Press-and-hold voice recording. Moving the finger above the button (event Y below 0)
     * switches the hint to cancel, and releasing there discards the recording. Releasing elsewhere
     * stops it and sends the file. Every branch other than MOVE clears the pressed state, hides
     * the overlay and releases the wake lock.
     */
    class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!SdCardUtils.isAvailable()) {
                        String sdcardRequiredText = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        Toast.makeText(ChatActivity.this, sdcardRequiredText, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        // The wake lock keeps the screen on during recording; any exception in
                        // this block undoes the lock, the recorder and the overlay before
                        // returning false.
                        wakeLock.acquire();
                        // Playback in progress is stopped before recording starts.
                        if (VoicePlayClickListener.playing) {
                            VoicePlayClickListener.current.stopPlaying();
                        }
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        voiceRecorder.a(null, chatAccount, getApplicationContext());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.a();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                case MotionEvent.ACTION_MOVE:
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.a();
                    } else {
                        // stop recording and send voice file
                        String noRecordPermissionText = getResources().getString(R.string.Recording_without_permission);
                        String recordTooShortText = getResources().getString(R.string.The_recording_time_is_too_short);
                        String sendFailedText = getResources().getString(R.string.send_failure_please);
                        try {
                            // 401 means no permission to record; another positive length sends the
                            // recorded file as a voice message, anything else shows a toast.
                            int length = voiceRecorder.b();
                            if (length == 401) {
                                Toast.makeText(getApplicationContext(), noRecordPermissionText, Toast.LENGTH_SHORT).show();
                            } else if (length > 0) {
                                // The file path comes from d() and the name from a(chatAccount),
                                // and the length is passed as a string that sendVoiceMessage
                                // parses back.
                                sendVoiceMessage(voiceRecorder.d(), voiceRecorder.a(chatAccount), Integer.toString(length), false);
                            } else {
                                Toast.makeText(getApplicationContext(), recordTooShortText, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChatActivity.this, sendFailedText, Toast.LENGTH_SHORT).show();
                        }

                    }
                    return true;
                // Other actions, ACTION_CANCEL among them, abandon the recording through
                // voiceRecorder.a() and return false.
                default:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.a();
                    return false;
            }
        }
    }

    @Override
    public void onRefresh(int page) {
        // stopRefresh runs on every path, including the early returns, so the pull-to-refresh
        // header never stays open.
        if (messageAdapter == null) {
            messageListView.stopRefresh();
            return;
        }
        String firstMessageId = messageAdapter.getFirstMessageId();
        if (TextUtils.isEmpty(firstMessageId)) {
            messageListView.stopRefresh();
            return;
        }

        List<dd> messages = null;
        try {
            // Requests up to 20 entries before the oldest loaded one; any exception leaves
            // messages null, which shows the "no more messages" toast.
            messages = conversation.a(firstMessageId, 20);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (messages != null && !messages.isEmpty()) {
            messageAdapter.scheduleRefresh();
        } else {
            Toast.makeText(this, R.string.hx_no_more_message, Toast.LENGTH_SHORT).show();
        }
        messageListView.stopRefresh();
    }


    //<-----EventBus 代码块-------------------/>

    public void onEventMainThread(TextHolder text) {
        // Only a group screen whose account matches the posted text closes itself; one-to-one
        // chats ignore the event.
        if (isGroupChat && chatAccount.equals(text.text)) {
            finish();
        }
    }

    public void onEventMainThread(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Only ListEvents.REFRESH_LIST_EVENT is acted on; any other string is ignored.
            if (message.equals(ListEvents.REFRESH_LIST_EVENT)) {
                messageAdapter.notifyChanged();
            }
        }
    }
    //<--------EventBus end------------------/>

    /**
     * 启动咨询沟通界面
     */
    public static void startChat(Context context, String simpleName, String account) {
        // Opens a one-to-one chat, because EXTRA_TO_GROUP is not set and initViews reads it as
        // false.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, simpleName);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    /**
     * 启动咨询沟通界面
     */
    public static void startChatWithUserId(Context context, String simpleName, long userId, String account) {
        // Also passes the user id used by the add-contact flow.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, simpleName);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    /**
     * 启动咨询沟通界面
     */
    public static void startChatOrGroup(Context context, String simpleName, String account, boolean isGroup) {
        // The only plain starter that can open a group chat.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, simpleName);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TO_GROUP, isGroup);
        context.startActivity(intent);
    }

    /**
     * 启动咨询沟通界面
     */
    public static void startChatWithOrder(Context context, String simpleName, String account, Order order, boolean isGroup) {
        // Adds an Order that onCreate sends once through sendShareMessage, provided the account is
        // not empty and both short addresses are set.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, simpleName);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TO_GROUP, isGroup);
        intent.putExtra(EXTRA_SHARE_MESSAGE, order);
        context.startActivity(intent);
    }

    /**
     * 启动聊天界面
     */
    public static void startChatForResult(Activity context, int requestCode) {
        // Sends no extras, so chatAccount stays DEFAULT_ACCOUNT and onCreate sends neither the
        // profile nor a share.
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动聊天界面，并传递用户ID
     */
    public static void startChatWithUserIdForResult(Activity context, String simpleName, long userId, String account, int requestCode) {
        // Starts a one-to-one chat for a result, carrying the title, user id and account.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, simpleName);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动聊天界面，并传递用户ID，并区分是否是群聊
     */
    public static void startGroupChatForResult(Activity context, String simpleName, long userId, String account, boolean isGroup, int requestCode) {
        // Combines the user id, the group flag and a result request code.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, simpleName);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TO_GROUP, isGroup);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Overrides dispatchMessage rather than handleMessage: the normal dispatch runs first, then,
     * if the activity is still alive and not finishing, the mic image is set to
     * recordAnimFrames[msg.what]. A what outside 0 to 13 throws ArrayIndexOutOfBoundsException.
     */
    static class AnimationHandler extends Handler {

        /**
         * A weak reference, so the activity can be collected while messages are still queued.
         */
        private WeakReference<ChatActivity> activityRef;

        public AnimationHandler(ChatActivity activity) {
            activityRef = new WeakReference<ChatActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            ChatActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.micImage.setImageDrawable(activity.recordAnimFrames[msg.what]);
            }
        }

    }


}
