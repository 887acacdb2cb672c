/*
 * Binds one row per chat conversation: avatar, name, last-message text, day label, unread badge
 * and divider. It builds on BaseListAdapter, which supplies items, context and inflater, and
 * overrides its createView, createViewHolder and fillView hooks. fillView picks either a fixed
 * icon or a loaded photo with a type-specific placeholder, based on the conversation's chat
 * account and messageType.
 */
package com.dradetor.uilib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.constant.AppConfig;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;

import java.util.List;

public class MessageBoxAdapter extends BaseListAdapter {
    private String serviceAccount;
    private Resources resources;

    public MessageBoxAdapter(Context context, List<EMUserInfo> items) {
        super(context, items);
        // Chat account derived from AppConfig.DEFAULT_FLAG_VALUE; conversations with this account
        // get the recommend icon.
        serviceAccount = ChatUtils.toChatAccount(AppConfig.DEFAULT_FLAG_VALUE);
        resources = this.context.getResources();
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int type) {
        MessageBoxHolder holder = new MessageBoxHolder();
        holder.avatar = (ImageView) view.findViewById(R.id.iv_avator);
        holder.nameText = (TextView) view.findViewById(R.id.tv_name);
        holder.descText = (TextView) view.findViewById(R.id.tv_desc);
        holder.countText = (TextView) view.findViewById(R.id.tv_count);
        holder.timeText = (TextView) view.findViewById(R.id.tv_time);
        holder.divider = view.findViewById(R.id.divider);
        holder.dividerBottom = view.findViewById(R.id.divider_bottom);
        return holder;
    }

    @Override
    protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder viewHolder) {
        MessageBoxHolder holder = (MessageBoxHolder) viewHolder;
        EMUserInfo item = (EMUserInfo) items.get(position);
        if (item != null) {
            // Checks run in order and the first match wins: the supportdesk account, then the
            // service account, then the messageType values. A conversation with no messageType
            // always loads its photo with the default avatar as placeholder.
            if (!TextUtils.isEmpty(item.messageType)) {
                if ("supportdesk".equals(item.chatAccount)) {
                    // Fixed icons are decoded from resources on each bind and take the place of
                    // any photo, so they show even when photoUrl is set.
                    holder.avatar.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_msg_loji_server));
                } else if (serviceAccount.equals(item.chatAccount)) {
                    holder.avatar.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_msg_recommend));
                } else if (item.messageType.equals("-1")) {
                    loadAvatar(item.photoUrl, R.drawable.ic_msg_notify, holder.avatar);
                } else if (item.messageType.equals("702") || item.messageType.equals("274")) {
                    loadAvatar(item.photoUrl, R.drawable.ic_msg_assign_goods, holder.avatar);
                } else if (item.messageType.equals(AppConfig.MESSAGE_KAPENG_DATA_KEY)) {
                    holder.avatar.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_msg_circle_friends));
                } else {
                    loadAvatar(item.photoUrl, R.drawable.ic_avatar_me, holder.avatar);
                }
            } else {
                loadAvatar(item.photoUrl, R.drawable.ic_avatar_me, holder.avatar);
            }
            if (!TextUtils.isEmpty(item.userName)) {
                holder.nameText.setText(item.userName);
            } else {
                holder.nameText.setText(context.getString(R.string.messagebox_title));
            }
            if (!TextUtils.isEmpty(item.desc)) {
                holder.descText.setText(item.desc);
            } else {
                // Cleared on purpose so a recycled row doesn't keep the previous conversation's
                // text.
                holder.descText.setText("");
            }
            // A createTime of 0 hides the label but keeps its space, because it uses INVISIBLE
            // rather than GONE.
            if (item.createTime != 0) {
                holder.timeText.setText(DateUtils.formatDayLabel(context, item.createTime));
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.INVISIBLE);
            }
            if (item.unreadCount != 0) {
                // Counts are capped for display: 42 shows as "42" and 150 as "99+". A zero count
                // removes the badge entirely.
                if (item.unreadCount <= 99) {
                    holder.countText.setText("" + item.unreadCount);
                } else {
                    holder.countText.setText("99+");
                }
                holder.countText.setVisibility(View.VISIBLE);
            } else {
                holder.countText.setVisibility(View.GONE);
            }

            // Every row but the last shows the inner divider and the last shows the bottom
            // divider; with 3 items, positions 0 and 1 get the inner one and position 2 the bottom
            // one.
            if (position < items.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.dividerBottom.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.GONE);
                holder.dividerBottom.setVisibility(View.VISIBLE);
            }

        } else {
            // A null item yields a null view rather than a bound row.
            return null;
        }
        return convertView;
    }

    /**
     * Loads avatarUrl as a rounded image, passing emptyPhotoId along as the drawable to show
     * without a photo.
     */
    private void loadAvatar(String avatarUrl, int emptyPhotoId, ImageView view) {
        ImageLoadHelper.loadRoundedImage(avatarUrl, view, emptyPhotoId);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the row's layout params without
        // adding the row; the list adds it itself.
        return inflater.inflate(R.layout.item_message_box, parent, false);
    }

    class MessageBoxHolder extends BaseViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView descText;
        TextView timeText;
        TextView countText;
        View divider;
        View dividerBottom;
    }
}
