/*
 * Backs the chat message ListView. It keeps an array snapshot of the conversation's f() list, maps
 * each item to one of 16 view-type slots by its b() kind and its q() direction, and inflates and
 * binds rows for text and goods cards, images, voice and location. Refresh and scroll requests go
 * through MessageHandler, which rebuilds the snapshot and can reposition the ChatActivity list in
 * posting order. Shared send and download callbacks post a list refresh event on EventBus. Sender
 * details come from a local cache, then ChatUtils, then a network fetch. Clicks on avatars,
 * pictures, status icons and goods cards all reach one onClick, which reads back tags set during
 * binding.
 */
package com.dradetor.uilib.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.NetworkUtils;
import com.dradetor.framework.utils.UserPrefs;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.uilib.R;
import com.dradetor.uilib.event.ListEvents;
import com.dradetor.uilib.huanxin.HuanxinConstants;
import com.dradetor.uilib.huanxin.activity.ChatActivity;
import com.dradetor.uilib.huanxin.activity.ShowBigImageActivity;
import com.dradetor.framework.activity.UserInfoDetailActivity;
import com.dradetor.uilib.huanxin.adapter.VoicePlayClickListener;
import com.dradetor.uilib.huanxin.task.ImageDownloadTask;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.dradetor.uilib.huanxin.utils.ImageCache;
import com.dradetor.uilib.huanxin.utils.ImageNameUtils;
import com.dradetor.uilib.huanxin.utils.SmileUtils;
import com.dradetor.uilib.huanxin.widget.BubbleImageView;
import com.hyphenate.a_2;
import com.hyphenate.chat.al;
import com.hyphenate.chat.bn;
import com.hyphenate.chat.br;
import com.hyphenate.chat.cx;
import com.hyphenate.chat.db;
import com.hyphenate.chat.dd;
import com.hyphenate.chat.dz;
import com.hyphenate.chat.ee;
import com.hyphenate.f.b_2;
import com.hyphenate.f.p;
import com.hyphenate.f.r;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天记录adapter
 */

public class ChatAdapter extends BaseAdapter implements View.OnClickListener {
    public static final String imageDir = "chat/image/";
    private static final String MSG_KEY = "msg";
    /**
     * Returned by getItemViewType for received plain TXT items, meaning those with no true
     * is_voice_call flag and no type attribute.
     */
    private static final int VIEW_TYPE_NONE = 0;

    /**
     * The type constants lie between 0 and 15, with 8 to 11 unused. getViewTypeCount returns 16,
     * which keeps the largest constant, 15, below the count as ListView requires. A new type above
     * 15 needs that count raised.
     */
    private static final int VIEW_TYPE_TEXT_SENT = 1;
    private static final int VIEW_TYPE_IMAGE_SENT = 2;

    private static final int VIEW_TYPE_LOCATION_SENT = 3;
    private static final int VIEW_TYPE_LOCATION_RECEIVED = 4;
    private static final int VIEW_TYPE_IMAGE_RECEIVED = 5;
    private static final int VIEW_TYPE_VOICE_SENT = 6;
    private static final int VIEW_TYPE_VOICE_RECEIVED = 7;
    private static final int VIEW_TYPE_CALL_SENT = 12;
    private static final int VIEW_TYPE_CALL_RECEIVED = 13;
    private static final int VIEW_TYPE_EXTRA_SENT = 14;
    private static final int VIEW_TYPE_EXTRA_RECEIVED = 15;

    /**
     * These are the what codes for MessageHandler. Every public request posts MSG_REFRESH first,
     * so a scroll message sent right after it runs once the array has been rebuilt.
     */
    private static final int MSG_REFRESH = 0;
    private static final int MSG_SCROLL_BOTTOM = 1;
    private static final int MSG_SCROLL_POSITION = 2;

    /**
     * Each is created lazily and shared by every row of its kind. They only post the same refresh
     * event and keep no per-row state, so one instance can serve all items.
     */
    private TextCallback textCallback;
    private ImageCallback imageCallback;
    private VoiceCallback voiceCallback;

    /**
     * Filled in the constructor and in MessageHandler.updateConversations. It stays null when the
     * conversation lookup fails, and getCount then reports 0.
     */
    private dd[] messages = null;
    /**
     * 保存用户ID对应的用户信息
     */
    private Map<String, EMUserInfo> userInfoCache = new HashMap<>();
    /**
     * Ids of sent text messages whose failure notice was already shown
     */
    private Set<String> failNoticeShown = new HashSet<>();

    /**
     * Created along with the adapter, so it is bound to the Looper of the constructing thread.
     * Refresh and scroll work posted here runs on that thread, one message at a time, in posting
     * order.
     */
    Handler handler = new MessageHandler(this);
    private Context context;
    private String conversationId;
    /**
     * In onClick it is compared with the avatar tag, and the result tells UserInfoDetailActivity
     * whether the tapped row belongs to the current user.
     */
    private String currentUserId;
    /**
     * Read once at construction. Sent rows always load this value, so a change made later appears
     * only in a new adapter.
     */
    private String currentUserAvatar;
    private LayoutInflater inflater;
    /**
     * The same object as context, cast in the constructor. The scroll branches of MessageHandler
     * check that it is a ChatActivity before asking it for the list view.
     */
    private Activity activity;
    /**
     * Null when the lookup by conversationId returns null. MessageHandler then skips the rebuild.
     * getView's timestamp step and resendMessage read its f() list directly by position.
     */
    bn conversation;

    @Override
    public Object getItem(int position) {
        return this.getMessage(position);
    }

    /**
     * context must be an Activity, because the cast below throws ClassCastException for any other
     * Context. The conversation is looked up once through al.a().e().b(conversationId), and its
     * f() list is copied into the messages array. Later changes to that list appear only after a
     * MSG_REFRESH rebuild.
     */
    public ChatAdapter(Context context, String conversationId) {
        this.context = context;
        this.conversationId = conversationId;

        currentUserId = ChatUtils.getCurrentUserId(context);
        currentUserAvatar = UserPrefs.getUserIcon(context);
        inflater = LayoutInflater.from(context);
        activity = (Activity) context;

        conversation = al.a().e().b(conversationId);
        if (conversation != null) {
            List<dd> messageList = conversation.f();
            messages = messageList.toArray(new dd[messageList.size()]);
        } else {
            Logger.debug("------------------------ >>>>>> hx conversation =  null");
        }
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.length;
    }

    /**
     * Merges bursts of requests: while a MSG_REFRESH is still queued, nothing new is posted. Many
     * calls in quick succession therefore cause one rebuild and one notifyDataSetChanged.
     */
    public void scheduleRefresh() {
        if (!handler.hasMessages(MSG_REFRESH)) {
            Message msg = handler.obtainMessage(MSG_REFRESH);
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts a refresh and then a bottom scroll with no merging. Both go to the same handler in
     * order, so the scroll compares against the rebuilt array length.
     */
    public void refreshAndScroll() {
        Message refreshMsg = handler.obtainMessage(MSG_REFRESH);
        handler.sendMessage(refreshMsg);
        Message scrollMsg = handler.obtainMessage(MSG_SCROLL_BOTTOM);
        handler.sendMessage(scrollMsg);
    }

    /**
     * Uses the same ordering as refreshAndScroll, with the target index carried in arg1.
     * MessageHandler passes that index to setSelection without a range check.
     */
    public void scrollToPosition(int position) {
        Message refreshMsg = handler.obtainMessage(MSG_REFRESH);
        handler.sendMessage(refreshMsg);
        Message positionMsg = handler.obtainMessage(MSG_SCROLL_POSITION);
        positionMsg.arg1 = position;
        handler.sendMessage(positionMsg);
    }

    /**
     * 重发指定位置的消息
     */
    void resendMessage(int position) {
        // Takes the item from conversation.f() rather than from the snapshot, so position must
        // index that live list. The item goes to al.a().e().a(...), and a merged refresh then
        // redraws its row.
        al.a().e().a(conversation.f().get(position));
        scheduleRefresh();
    }

    /**
     * Returns null for an index at or past the end, or when there is no snapshot. A negative index
     * is not checked and throws ArrayIndexOutOfBoundsException.
     */
    public dd getMessage(int index) {
        return (messages != null && index < messages.length) ? messages[index] : null;
    }

    @Override
    public long getItemId(int index) {
        // Uses the position as the id, so an item's id changes when items are inserted before it.
        return index;
    }

    /**
     * Gets the first message id, or null if there are no messages
     */
    public String getFirstMessageId() {
        // Reads the snapshot, so the result reflects the last refresh rather than the live
        // conversation list.
        return messages != null && messages.length > 0 ? messages[0].h() : null;
    }

    @Override
    public int getItemViewType(int position) {
        // With no item at this position it returns -1, the value of
        // AdapterView.ITEM_VIEW_TYPE_IGNORE.
        dd message = getMessage(position);
        if (message == null) {
            return -1;
        }

        // TXT items are split in priority order. A true is_voice_call flag picks the call types.
        // Otherwise any non-null type attribute picks the extra types. Everything else counts as
        // plain text. Example: a received TXT with type set and no is_voice_call returns 15.
        if (message.b() == dd.d.TXT) {
            if (message.b("is_voice_call", false)) {
                return message.q() == dd.b_2.RECEIVE ? VIEW_TYPE_CALL_RECEIVED : VIEW_TYPE_CALL_SENT;
            } else {
                Object attr = message.d("type", null);
                if (attr != null) {
                    return message.q() == dd.b_2.RECEIVE ? VIEW_TYPE_EXTRA_RECEIVED : VIEW_TYPE_EXTRA_SENT;
                }

                return message.q() != dd.b_2.RECEIVE ? VIEW_TYPE_TEXT_SENT : VIEW_TYPE_NONE;
            }
        } else {
            // Non-TXT kinds map by direction alone. Any kind other than IMAGE, LOCATION or VOICE
            // gets -1.
            return message.b() == dd.d.IMAGE ?
                    (message.q() == dd.b_2.RECEIVE ? VIEW_TYPE_IMAGE_RECEIVED : VIEW_TYPE_IMAGE_SENT)
                    : message.b() == dd.d.LOCATION ?
                    (message.q() == dd.b_2.RECEIVE ? VIEW_TYPE_LOCATION_RECEIVED : VIEW_TYPE_LOCATION_SENT)
                    : message.b() == dd.d.VOICE ?
                    (message.q() == dd.b_2.RECEIVE ? VIEW_TYPE_VOICE_RECEIVED : VIEW_TYPE_VOICE_SENT)
                    : -1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 16;
    }

    private View inflateRow(dd message, int position) {
        View view;
        // LOCATION, IMAGE and VOICE each get a direction-specific layout. Every other kind, TXT
        // included, goes to the default branch, which inflates the share goods layouts whether or
        // not huanxin_goods_goods_type is present. Plain text and goods cards therefore share one
        // row layout, and getView shows or hides its goods section.
        switch (message.b()) {
            case LOCATION:
                view = message.q() == dd.b_2.RECEIVE ? inflater.inflate(
                        R.layout.row_received_location, null) : inflater.inflate(R.layout.row_sent_location, null);
                break;
            case IMAGE:
                view = message.q() == dd.b_2.RECEIVE ? inflater.inflate(
                        R.layout.row_received_picture, null) : inflater.inflate(R.layout.row_sent_picture, null);

                break;
            case VOICE:
                view = message.q() == dd.b_2.RECEIVE ? inflater.inflate(
                        R.layout.row_received_voice, null) : inflater.inflate(R.layout.row_sent_voice, null);
                break;
            default:
                view = (message.d("huanxin_goods_goods_type", null) != null)
                        ? (message.q() == dd.b_2.RECEIVE ? inflater.inflate(
                        R.layout.row_received_share_goods_info, null) : inflater.inflate(R.layout.row_sent_goods_info, null))
                        : (message.q() == dd.b_2.RECEIVE ? inflater.inflate(
                        R.layout.row_received_share_goods_info, null) : inflater.inflate(R.layout.row_sent_goods_info, null));
                break;
        }
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Expects position to be below getCount, because the item is used here without a null
        // check.
        final dd message = getMessage(position);
        dd.a_2 chatType = message.i();
        final ViewHolder holder;
        // For a new row, the holder fields are filled only with the ids that belong to the item's
        // kind. If a lookup or cast throws, the empty catch leaves the remaining fields null. A
        // reused row comes from ListView for the same view type, so its stored holder matches the
        // layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateRow(message, position);

            if (message.b() == dd.d.IMAGE) {
                try {
                    holder.pictureView = (BubbleImageView) convertView.findViewById(R.id.iv_sendPicture);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    // 这里是进度值
                    holder.contentView = (TextView) convertView.findViewById(R.id.percentage);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
                } catch (Exception e) {
                }
            } else if (message.b() == dd.d.TXT) {
                try {
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);

                    // These goods card views exist because inflateRow gives every TXT item a goods
                    // layout. goodsLayout stays null for the other kinds, which is why getView
                    // checks it before use.
                    holder.addressView = (TextView) convertView.findViewById(R.id.tv_goods_address);
                    holder.goodsInfoView = (TextView) convertView.findViewById(R.id.tv_goods_info);
                    holder.carTypeView = (TextView) convertView.findViewById(R.id.tv_goods_car_type);
                    holder.remarkView = (TextView) convertView.findViewById(R.id.tv_goods_remark);
                    holder.goodsLayout = convertView.findViewById(R.id.layout_goods_info);
                    holder.sendTimeView = (TextView) convertView.findViewById(R.id.tv_goods_send_time);
                } catch (Exception e) {
                }
            } else if (message.b() == dd.d.VOICE) {
                try {
                    holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_length);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
                    holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                } catch (Exception e) {
                }

            } else if (message.b() == dd.d.LOCATION) {
                try {
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_location);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
                } catch (Exception e) {
                }

            }
            // Storing the holder on the row lets a later reuse take the else branch and skip every
            // findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置用户头像相关属性
        holder.avatarView.setTag(message.f());
        holder.avatarView.setOnClickListener(this);

        //装货信息
        if (message.d("huanxin_goods_goods_type", null) != null) {
            try {
                if (holder.goodsLayout != null) {
                    holder.goodsLayout.setVisibility(View.VISIBLE);
                    holder.contentView.setVisibility(View.GONE);
                    String goodsId = message.h("huanxin_goods_goods_id");
                    if (!TextUtils.isEmpty(goodsId)) {
                        // The card becomes clickable only when a goods id exists. onClick reads
                        // the id back from this tag to open the detail screen.
                        holder.goodsLayout.setTag(goodsId);
                        holder.goodsLayout.setOnClickListener(this);
                    }

                    String address = message.h("huanxin_goods_address");
                    if (!TextUtils.isEmpty(address)) {
                        holder.addressView.setText(address);
                    }
                    String goodsType = message.h("huanxin_goods_goods_type");
                    if (!TextUtils.isEmpty(goodsType)) {
                        // Each label is joined to its value with a full-width colon, for example
                        // the message_goods_type string, then "：", then the attribute value.
                        holder.goodsInfoView.setText(context.getString(R.string.message_goods_type) + "：" + goodsType);
                        holder.goodsInfoView.setVisibility(View.VISIBLE);
                    } else {
                        holder.goodsInfoView.setVisibility(View.GONE);
                    }
                    String needCarType = message.h("huanxin_goods_goods_car_type");
                    if (!TextUtils.isEmpty(needCarType)) {
                        holder.carTypeView.setText(context.getString(R.string.message_except_car_type) + "：" + needCarType);
                        holder.carTypeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.carTypeView.setVisibility(View.GONE);
                    }
                    String sendTime = message.h("huanxin_goods_goods_send_time");
                    if (!TextUtils.isEmpty(sendTime)) {
                        holder.sendTimeView.setText(context.getString(R.string.message_load_time) + "：" + sendTime);
                        holder.sendTimeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.sendTimeView.setVisibility(View.GONE);
                    }
                    String remark = message.h("huanxin_goods_goods_remark");
                    if (!TextUtils.isEmpty(remark)) {
                        holder.remarkView.setText(context.getString(R.string.remark) + "：" + remark);
                        holder.remarkView.setVisibility(View.VISIBLE);
                    } else {
                        holder.remarkView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-goods rows must hide the card explicitly, because a reused TXT row may have
            // shown one for an earlier item.
            if (holder.goodsLayout != null) {
                holder.goodsLayout.setVisibility(View.GONE);
            }
            holder.contentView.setVisibility(View.VISIBLE);
        }

        // Looks in the cache first, then in ChatUtils.findUserInfo. On a miss, a network fetch
        // starts for f() strings longer than 4 characters. Its result arrives later through
        // UserInfoCallback, and this bind continues with null.
        EMUserInfo userInfo = this.getUserInfo(message.f());
        if (userInfo == null) {
            String from = message.f();
            if (!TextUtils.isEmpty(from) && from.length() > 4) {
                fetchUserInfo(from);
            }
        }

        // 群聊中显示发送者昵称
        if (chatType == dd.a_2.GroupChat
                && message.q() == dd.b_2.RECEIVE) {
            if (userInfo != null) {
                holder.nameView.setText(userInfo.userName);
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
            }
        }
        final EMUserInfo finalUserInfo = userInfo;
        // Received items from the fixed sender "eunkedriver" always get the loji_server_title
        // drawable. Other received items use the cached photoUrl with image_chat_to as the default
        // drawable, or an empty URL when no info is known. Sent rows use currentUserAvatar.
        if (message.q() == dd.b_2.RECEIVE) {
            if ("eunkedriver".equals(message.f())) {
                ImageLoadHelper.loadRoundedImage("", holder.avatarView, R.drawable.loji_server_title, false, null);
            } else {
                if (finalUserInfo != null) {
                    ImageLoadHelper.loadRoundedImage(finalUserInfo.photoUrl, holder.avatarView, R.drawable.image_chat_to, false, null);
                } else {
                    ImageLoadHelper.loadRoundedImage("", holder.avatarView, R.drawable.image_chat_to, false, null);
                }
            }
        } else {
            ImageLoadHelper.loadRoundedImage(currentUserAvatar, holder.avatarView, R.drawable.image_people, false
                    , ImageLoadHelper.EmptyImageLoadingListener.getDefault());
        }

        // The guard skips sent items outside group chat, and every kind other than TXT and
        // LOCATION. The inner test also needs a non-group chat and a false j(). So
        // al.a().e().a(f(), h()) runs only for non-group TXT or LOCATION items whose q() is not
        // SEND. message.a(true) is reached only if that call does not throw.
        if (message.q() == dd.b_2.SEND && chatType != dd.a_2.GroupChat
                || (message.b() != dd.d.TXT && message.b() != dd.d.LOCATION)) {
            //no op
        } else {
            if (!message.j() && chatType != dd.a_2.GroupChat) {
                try {
                    al.a().e().a(message.f(), message.h());
                    message.a(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Dispatches by kind. TXT goods cards had their content filled above, so they only get
        // send-state handling in updateSendStatus. Plain TXT goes to bindTextMessage, which also
        // sets the text.
        switch (message.b()) {
            case LOCATION:
                this.bindLocationMessage(message, holder, position, convertView);
                break;
            case IMAGE:
                this.bindImageMessage(message, holder, position);
                break;
            case VOICE:
                this.bindVoiceMessage(message, holder);
                break;
            case TXT:
                if (message.d("huanxin_goods_goods_type", null) != null) {
                    this.updateSendStatus(message, holder);
                } else {
                    this.bindTextMessage(message, holder, position);
                }
                break;
            default:
        }

        // Only sent rows get a clickable status icon. It carries the position as an Integer tag,
        // which onClick casts back to offer a resend.
        if (message.q() == dd.b_2.SEND) {
            holder.statusIcon.setTag(position);
            holder.statusIcon.setOnClickListener(this);
        }
        // The first row always shows a timestamp. Every later row shows one only when its d()
        // value is 5 minutes or more away from the previous item's. The previous item is read from
        // conversation.f(), not from the snapshot, so the two must be in the same order.
        View timestampLayout = convertView.findViewById(R.id.layout_timestamp);
        //  时间显示逻辑
        if (position == 0) {
            TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            // d() is passed to Date(long), so it is read as milliseconds since the epoch.
            timestamp.setText(b_2.a(new Date(message.d())));
            timestampLayout.setVisibility(View.VISIBLE);
        } else {
            // 两条消息时间离得如果稍长，显示时间
            //上一条
            dd prevMessage = conversation.f().get(position - 1);
            // Example: 10:00:00 and 10:04:30 differ by 270000 ms, which is under 300000, so the
            // header is hidden. 10:05:00 against 10:00:00 differs by exactly 300000, which is not
            // less, so the header shows.
            if (this.isCloseInTime(message.d(), prevMessage.d())) {
                timestampLayout.setVisibility(View.GONE);
            } else {
                TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                timestamp.setText(b_2.a(new Date(message.d())));
                timestampLayout.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Handles send state for TXT goods cards. For sent items it attaches the shared TextCallback,
     * then a SendStatusCallback bound to this row's holder, and then sets the progress bar and
     * status icon from a(). For other items it calls al.a().e().a(f(), h()) when j() is false, and
     * does not call message.a(true) afterwards.
     */
    private void updateSendStatus(final dd message, final ViewHolder holder) {
        if (message.q() == dd.b_2.SEND) {
            if (textCallback == null) {
                textCallback = new TextCallback();
            }
            message.a(textCallback);
            //接下来通过监听器变化更新界面上的ui
            message.a(new SendStatusCallback(ChatAdapter.this, holder));
            // On FAIL, the toast appears at most once per h() value, because Set.add returns false
            // for a value already present. If the network is available, ChatUtils.reLogin also
            // runs for the current user. INPROGRESS removes the value, so an item that is retried
            // and fails again shows the toast again.
            switch (message.a()) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // 消息发送失败，打Toast提示
                    if (message.q() == dd.b_2.SEND && failNoticeShown.add(message.h())) {
                        Toast.makeText(context, context.getString(R.string.send_fail) + context.getString(R.string.connect_failuer_toast), Toast.LENGTH_LONG).show();
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            //网络可用
                            ChatUtils.reLogin(context, ChatUtils.getCurrentUserId(context));
                        }
                    }

                    break;
                case INPROGRESS:
                    failNoticeShown.remove(message.h());
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            if (!message.j()) {
                // 发送已读回执
                try {
                    al.a().e().a(message.f(), message.h());
                } catch (com.hyphenate.e.d e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 根据userId获取userInfo
     */
    private EMUserInfo getUserInfo(String userId) {
        // Null results are not stored, so an unknown id goes through ChatUtils again on every
        // call. refreshUserInfo can store null, and that is handled the same way as an absent
        // entry.
        EMUserInfo result = userInfoCache.get(userId);
        if (result == null) {
            result = ChatUtils.findUserInfo(userId);
            if (result != null) {
                userInfoCache.put(userId, result);
            }
        }
        return result;
    }

    // 获取用信息
    private void fetchUserInfo(String userId) {
        // Drops the last four characters before the request: "10086abcd" becomes "10086".
        // UserInfoCallback receives the full id. Callers require a length above 4, because with
        // exactly 4 characters the id becomes empty, and with fewer substring throws.
        ApiRequests.getUserInfos(context, userId.substring(0, userId.length() - 4),
                new UserInfoCallback(this, context, false, userId));
    }

    private void bindTextMessage(dd message, final ViewHolder holder, int position) {
        // Casts the c() body to dz and renders its a() string through SmileUtils.getSmiledText
        // into a Spannable. A body of any other type throws ClassCastException here.
        dz textBody = (dz) message.c();
        Spannable span = SmileUtils.getSmiledText(context, textBody.a());
        // 设置内容
        holder.contentView.setText(span, TextView.BufferType.SPANNABLE);

        // The send-state handling matches updateSendStatus, except that no SendStatusCallback is
        // attached. Status changes reach this row only through the refresh event posted by the
        // shared TextCallback.
        if (message.q() == dd.b_2.SEND) {
            if (textCallback == null) {
                textCallback = new TextCallback();
            }
            message.a(textCallback);
            switch (message.a()) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // 消息发送失败，打Toast提示
                    if (message.q() == dd.b_2.SEND && failNoticeShown.add(message.h())) {
                        Toast.makeText(context, context.getString(R.string.send_fail) + context.getString(R.string.connect_failuer_toast), Toast.LENGTH_LONG).show();
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            //网络可用
                            ChatUtils.reLogin(context, ChatUtils.getCurrentUserId(context));
                        }
                    }
                    break;
                case INPROGRESS:
                    failNoticeShown.remove(message.h());
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            if (!message.j()) {
                try {
                    // 发送已读回执
                    al.a().e().a(message.f(),
                            message.h());
                } catch (com.hyphenate.e.d e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Tags the progress bar with the position and resets pictureView to default_image, so a reused
     * row does not keep the earlier picture while the new one loads. The method then splits by
     * direction.
     */
    private void bindImageMessage(final dd message, final ViewHolder holder, final int position) {
        Logger.debug("handleImageMessage ------------------------------");
        holder.progressBar.setTag(position);

        cx imgBody = (cx) message.c();
        holder.pictureView.setImageResource(R.drawable.default_image);

        if (message.q() == dd.b_2.RECEIVE) { // 接收的消息
            // 如果没有下载成功
            if (imgBody.m() == br.a_2.DOWNLOADING ||
                    imgBody.m() == br.a_2.PENDING) {
                if (imageCallback == null) {
                    imageCallback = new ImageCallback();
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                message.a(imageCallback);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
                // Uses the path from l() if that file exists, and otherwise the thumbnail path
                // built from b(). The click tags get the name from ImageNameUtils as the local
                // value and c() as the remote value.
                String localDir = imgBody.l();
                if (!new File(localDir).exists()) {
                    localDir = ChatAdapter.thumbnailPath(imgBody.b());
                }
                String fileSecret = imgBody.c();
                String localFileName = ImageNameUtils.getLocalFileName(fileSecret);

                this.loadImage(localDir, holder.pictureView, localFileName, fileSecret, message);

                try {
                    al.a().e().a(message.f(),
                            message.h());
                } catch (com.hyphenate.e.d e) {
                    e.printStackTrace();
                }
            }
        } else {
            //资源的url
            String remoteUrl = imgBody.b();
            String imgName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1,
                    remoteUrl.length());
            String tempBitmapPath = r.a().b() + "/th"
                    + imgName;
            File file = new File(tempBitmapPath);
            String path;
            if (file.exists()) {
                path = tempBitmapPath;
            } else {
                path = ChatAdapter.thumbnailPath(imgBody.b());
            }
            // For sent images, b() itself becomes the local tag, so onClick checks that string as
            // a file path.
            this.loadImage(path, holder.pictureView, remoteUrl, imgBody.c(), message);

            // FAIL follows the same once-per-h() toast rule as text. INPROGRESS reattaches
            // ImageCallback, so completion posts a refresh. Any other a() value hides the progress
            // bar and shows the status icon.
            switch (message.a()) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // 消息发送失败，打Toast提示
                    if (message.q() == dd.b_2.SEND && failNoticeShown.add(message.h())) {
                        Toast.makeText(context, context.getString(R.string.send_fail) + context.getString(R.string.connect_failuer_toast), Toast.LENGTH_LONG).show();
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            //网络可用
                            ChatUtils.reLogin(context, ChatUtils.getCurrentUserId(context));
                        }
                    }
                    break;
                case INPROGRESS:
                    failNoticeShown.remove(message.h());
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    if (imageCallback == null) {
                        imageCallback = new ImageCallback();
                    }
                    message.a(imageCallback);
                    break;
                default:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);

                    break;
            }
        }
    }

    private void bindVoiceMessage(final dd message, final ViewHolder holder) {
        // g() is shown as seconds followed by a double quote, so 12 becomes 12". A value of zero
        // or less hides the text with INVISIBLE, which keeps its space in the row.
        ee voiceBody = (ee) message.c();
        int sec = voiceBody.g();
        if (sec > 0) {
            holder.contentView.setText(sec + "\"");
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.INVISIBLE);
        }

        // A new VoicePlayClickListener is attached on every bind, so on a reused row the listener
        // refers to the current item and its icons.
        holder.voiceIcon.setOnClickListener(new VoicePlayClickListener(message, holder.voiceIcon,
                holder.unreadIcon, context.getApplicationContext()));
        // Only the message whose id matches playingVoiceMessageId, while playing is set, gets the
        // animated icon. The cast requires voice_from_icon and voice_to_icon to be animation
        // drawables.
        if (HuanxinConstants.playingVoiceMessageId != null && HuanxinConstants.playingVoiceMessageId.equals(message.h())
                && VoicePlayClickListener.playing) {
            if (message.q() == dd.b_2.RECEIVE) {
                holder.voiceIcon.setImageResource(R.drawable.voice_from_icon);
            } else {
                holder.voiceIcon.setImageResource(R.drawable.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) holder.voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            // Rows that are not playing get a static icon for their direction. setImageResource
            // replaces any animation a reused row was still holding.
            if (message.q() == dd.b_2.RECEIVE) {
                holder.voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
            } else {
                holder.voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
            }
        }

        // The unread marker follows m(): true hides it with INVISIBLE and false shows it.
        if (message.q() == dd.b_2.RECEIVE) {
            if (message.m()) {
                // 隐藏语音未读标志
                holder.unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.unreadIcon.setVisibility(View.VISIBLE);
            }
            // Pending or downloading voice shows the progress bar and attaches the shared
            // VoiceCallback. A finished download hides the bar, and only SUCCESSED with a false
            // j() triggers al.a().e().a(f(), h()).
            if (voiceBody.f() == br.a_2.DOWNLOADING ||
                    voiceBody.f() == br.a_2.PENDING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                if (voiceCallback == null) {
                    voiceCallback = new VoiceCallback();
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                message.a(voiceCallback);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
                if (message.q() == dd.b_2.RECEIVE
                        && voiceBody.f() == br.a_2.SUCCESSED
                        && !message.j()) {
                    try {
                        // 语音下载成功后发送已读回执
                        al.a().e().a(message.f(), message.h());
                    } catch (com.hyphenate.e.d e) {
                        e.printStackTrace();
                    }
                }
            }
            // Received rows return here, so the switch below only ever handles sent voice items.
            return;
        } else {
            // until here, deal with send voice msg
            switch (message.a()) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    // 消息发送失败，打Toast提示
                    if (message.q() == dd.b_2.SEND && failNoticeShown.add(message.h())) {
                        Toast.makeText(context, context.getString(R.string.send_fail)
                                + context.getString(R.string.connect_failuer_toast), Toast.LENGTH_LONG)
                                .show();
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            //网络可用
                            ChatUtils.reLogin(context, ChatUtils.getCurrentUserId(context));
                        }
                    }
                    break;
                case INPROGRESS:
                    failNoticeShown.remove(message.h());
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.statusIcon.setVisibility(View.GONE);
                    if (voiceCallback == null) {
                        voiceCallback = new VoiceCallback();
                    }
                    message.a(voiceCallback);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the a() text, builds a p from b() and c(), and attaches a LocationClickListener
     * carrying both values. Received rows return after that. Sent rows map a() to the progress bar
     * and status icon. INPROGRESS leaves statusIcon as the last bind set it, and FAIL shows no
     * toast.
     */
    private void bindLocationMessage(final dd message, final ViewHolder holder, int position, View convertView) {
        TextView locationView = (TextView) convertView.findViewById(R.id.tv_location);
        db locBody = (db) message.c();
        locationView.setText(locBody.a());
        p loc = new p(locBody.b(), locBody.c());
        locationView.setOnClickListener(new LocationClickListener(loc, locBody.a()));

        if (message.q() == dd.b_2.RECEIVE) {
            return;
        } else {
            // deal with send message
            switch (message.a()) {
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Both a() and a(int, String) post REFRESH_LIST_EVENT on the default EventBus, so success and
     * error both lead to whatever refresh that event's subscriber performs. b(int, String)
     * progress updates are ignored.
     */
    static class VoiceCallback implements a_2 {

        @Override
        public void a() {
            EventBus.getDefault().post(ListEvents.REFRESH_LIST_EVENT);
        }

        @Override
        public void a(int code, String error) {
            EventBus.getDefault().post(ListEvents.REFRESH_LIST_EVENT);
        }

        @Override
        public void b(int progress, String status) {
        }

    }

    /**
     * Posts the same refresh event from both a() overloads and ignores b(int, String), like the
     * voice callback. The adapter creates it with the no-argument constructor.
     */
    static class ImageCallback implements a_2 {
        private ViewHolder holder;

        public ImageCallback() {

        }

        public ImageCallback(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void a() {
            EventBus.getDefault().post(ListEvents.REFRESH_LIST_EVENT);
        }

        @Override
        public void a(int code, String error) {
            EventBus.getDefault().post(ListEvents.REFRESH_LIST_EVENT);
        }

        @Override
        public void b(int progress, String status) {
        }
    }

    /**
     * Shared by sent text and goods cards. Both outcome methods post the refresh event, and
     * progress is ignored.
     */
    static class TextCallback implements a_2 {

        @Override
        public void a() {
            EventBus.getDefault().post(ListEvents.REFRESH_LIST_EVENT);
        }

        @Override
        public void a(int code, String error) {
            EventBus.getDefault().post(ListEvents.REFRESH_LIST_EVENT);
        }

        @Override
        public void b(int progress, String status) {
        }
    }


    /**
     * Uses the absolute difference, so the order of the arguments does not matter. 5 * 60 * 1000
     * is 300000 ms, and only a strictly smaller gap counts as close.
     */
    private boolean isCloseInTime(long time1, long time2) {
        //两个毫秒之差
        long timeGap = time1 - time2;
        if (timeGap < 0) {
            timeGap = -timeGap;
        }
        if (timeGap < 5 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Caches each row's child views. Which fields are set depends on the kind at inflate time, and
     * the rest stay null: voiceIcon and unreadIcon exist only for VOICE rows, pictureView only for
     * IMAGE rows, and the goods views only for TXT rows.
     */
    public static class ViewHolder {
        //地址
        TextView addressView;
        TextView goodsInfoView;
        TextView carTypeView;
        TextView remarkView;
        TextView sendTimeView;
        View goodsLayout;

        ImageView avatarView;
        ImageView statusIcon;
        ImageView voiceIcon;
        BubbleImageView pictureView;
        TextView contentView;
        TextView nameView;
        TextView footerView;
        TextView subtitleView;
        ProgressBar progressBar;

        ImageView unreadIcon;//语音未读标志
    }

    /**
     * Created per bind with the p built from the location body and its a() text.
     */
    class LocationClickListener implements View.OnClickListener {
        p location;
        String address;

        public LocationClickListener(p location, String address) {
            this.location = location;
            this.address = address;
        }


        @Override
        public void onClick(View v) {
        }
    }

    /**
     * One handler for every row click, chosen by view id. Each branch reads back tags set while
     * binding: the item and two name tags on iv_sendPicture, the Integer position on msg_status,
     * the f() string on iv_userhead, and the goods id on layout_goods_info.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_sendPicture) {
            dd message = (dd) v.getTag();
            String filePath = (String) v.getTag(R.id.id_chat_item_iv_remote_dir);
            // If the local file exists, ShowBigImageActivity gets its Uri. Otherwise it gets the
            // body's d() value as secret and the remote tag as remotepath.
            String localCacheFile = (String) v.getTag(R.id.id_chat_item_iv_local_dir);

            Intent imageIntent = new Intent(context, ShowBigImageActivity.class);
            File file = new File(localCacheFile);
            if (file.exists()) {
                imageIntent.putExtra("uri", Uri.fromFile(file));
            } else {
                // The local full size pic does not exist yet.
                // ShowBigImage needs to download it from the server
                // first
                imageIntent.putExtra("secret", ((cx) message.c()).d());
                imageIntent.putExtra("remotepath", filePath);
            }
            // Repeats the getView step that calls al.a().e().a(f(), h()) and message.a(true), here
            // for received non-group items whose j() is false.
            if (message != null && message.q() == dd.b_2.RECEIVE && !message.j()
                    && message.i() != dd.a_2.GroupChat) {
                try {
                    al.a().e().a(message.f(),
                            message.h());
                    message.a(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            context.startActivity(imageIntent);
        } else if (id == R.id.msg_status) {
            // The Integer was set in getView for sent rows only. ResendListener gets it from the
            // confirmation dialog.
            int index = (Integer) v.getTag();

            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setContent(null, context.getString(R.string.confirm_resend), context.getString(R.string.cancel), context.getString(R.string.queding));
            dialog.setListener(new ResendListener(ChatAdapter.this, index));
            dialog.show();
        } else if(id==R.id.iv_userhead){
            //相关个人信息
          try{
              // Parses everything but the last four characters as a long. A non-numeric prefix
              // throws NumberFormatException, which the catch prints. Example: "10086abcd" opens
              // user 10086. The third argument is true when the tag equals currentUserId.
              String from = (String) v.getTag();

              if(from!=null && from.length()>4) {
                  long ownerId = Long.parseLong(from.substring(0, from.length() - 4));
                  UserInfoDetailActivity.startFromChat(activity, ownerId, currentUserId.equals(from),
                          ChatActivity.REQUEST_USER_INFO);
              }

          }catch(Exception e){
              e.printStackTrace();
          }
        } else if (id == R.id.layout_goods_info) {
            //跳转到货源详情
            String goodsId = (String) v.getTag();
            // The detail screen is found by class name under the host package: OrderDetailActivity
            // for AppType.Cargo, GoodsDetailActivity otherwise. If that class is missing,
            // startActivity throws and the catch prints the error.
            String packageName = AppInfo.getPackageName();
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(goodsId)) {
                try {
                    Intent intent = new Intent();

                    intent.putExtra("orderId", goodsId);
                    if(AppInfo.getAppType() == AppInfo.AppType.Cargo){
                        intent.setClassName(packageName, packageName+".activity.OrderDetailActivity");
                    }else{
                        intent.setClassName(packageName, packageName+".activity.GoodsDetailActivity");
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Keeps the text after the last '/', or the whole string when there is none, since lastIndexOf
     * then gives -1. The result is prefixed with r.a().b() + "/th". Example: "x/y/p.png" gives
     * r.a().b() + "/thp.png".
     */
    public static String thumbnailPath(String path) {
        String imgName = path.substring(path.lastIndexOf("/") + 1,
                path.length());
        return r.a().b() + "/th"
                + imgName;
    }

    /**
     * Tags and the click listener are set before the cache check, so the picture can be tapped
     * while it is still loading. A cache hit on path sets the bitmap at once. A miss starts an
     * ImageDownloadTask with the path, both names, i(), the view, the application context and the
     * item. Both cases return true.
     */
    private boolean loadImage(String path, ImageView imageView, String localName, String remoteName, dd message) {
        Logger.debug("local = " + localName + " remote: " + remoteName);
        // first check if the thumbnail image already loaded into cache
        imageView.setClickable(true);
        imageView.setTag(message);
        imageView.setTag(R.id.id_chat_item_iv_local_dir, localName);
        imageView.setTag(R.id.id_chat_item_iv_remote_dir, remoteName);
        imageView.setOnClickListener(this);
        Bitmap bitmap = ImageCache.getInstance().getBitmap(path);
        if (bitmap != null) {
            // thumbnail image is already loaded, reuse the drawable

            imageView.setImageBitmap(bitmap);
            return true;
        } else {
            new ImageDownloadTask().execute(path, localName, remoteName, message.i(), imageView, context.getApplicationContext(), message);
            return true;
        }
    }




    /**
     * Holds the adapter only through a WeakReference, so queued messages do not keep it reachable.
     * Messages that arrive after it has been collected are dropped.
     */
    static class MessageHandler extends Handler {
        private WeakReference<ChatAdapter> adapterRef;

        public MessageHandler(ChatAdapter adapter) {
            adapterRef = new WeakReference<ChatAdapter>(adapter);
        }

        /**
         * Rebuilds the snapshot from the live list and then notifies the list. With no
         * conversation, nothing changes and no notification is sent.
         */
        private void updateConversations(ChatAdapter adapter) {
            if (adapter.conversation!=null) {
                List<dd> messageList = adapter.conversation.f();
                adapter.messages = messageList.toArray(new dd[messageList.size()]);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH:
                    updateConversations(adapter);
                    break;
                // Jumps to the last item unless the last visible position already is that item.
                // Example: with 20 items and last visible 19, 19 + 1 equals 20, so there is no
                // jump. With last visible 12, index 19 is selected.
                case MSG_SCROLL_BOTTOM:
                    if (adapter.activity instanceof ChatActivity) {
                        if (adapter.messages == null)
                            return;

                        ListView lv = ((ChatActivity) adapter.activity).getMessageListView();
                        if (lv.getLastVisiblePosition() + 1 != adapter.messages.length && adapter.messages.length > 0) {
                            lv.setSelection(adapter.messages.length - 1);
                        }
                    }
                    break;
                case MSG_SCROLL_POSITION:
                    // No range check is done here. setSelection receives arg1 exactly as
                    // scrollToPosition stored it.
                    int position = msg.arg1;
                    if (adapter.activity instanceof ChatActivity) {
                        ListView listView = ((ChatActivity) adapter.activity).getMessageListView();
                        // 设置listView显示聊天记录时，显示的位置
                        listView.setSelection(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Overwrites the cache entry with a fresh lookup, which may be null, then redraws so names and
     * avatars pick up the change.
     */
    public void refreshUserInfo(String userId) {
        EMUserInfo user = ChatUtils.findUserInfo(userId);
        userInfoCache.put(userId, user);
        this.notifyDataSetChanged();
    }

    /**
     * Drops every cached entry, so the next bind of each row looks its user up again through
     * ChatUtils.
     */
    public void clearUserInfoCache() {
        userInfoCache.clear();
        ChatAdapter.this.notifyDataSetChanged();
    }

    /**
     * Redraws rows from the current snapshot without a rebuild. New items in the conversation
     * appear only after a MSG_REFRESH.
     */
    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
