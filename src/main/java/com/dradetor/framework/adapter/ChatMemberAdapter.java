/*
 * Lists chat group members from EMUserInfo records through BaseListAdapter. fillView sets the name
 * and role and loads a circular avatar with Picasso. It shows a talk button for every member
 * except the signed-in user, whose uid is read once in the constructor. Each button carries its
 * member as a tag so the one shared talkListener can tell which member was tapped.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 聊天群组成员列表
 */
public class ChatMemberAdapter extends BaseListAdapter {

    private View.OnClickListener talkListener;
    /**
     * Read once at construction, so a later change of signed-in user is not seen by this adapter.
     */
    private long currentUid;

    public ChatMemberAdapter(Context context, List<EMUserInfo> members, View.OnClickListener talkListener) {
        super(context, members);
        this.talkListener = talkListener;
        currentUid = FrameworkApp.getInstance().sessionManager.getUid(context);
    }


    @Override
    protected BaseViewHolder createViewHolder(View convertView, int viewType) {
        ChatMemberViewHolder viewHolder = new ChatMemberViewHolder();
        viewHolder.rootLayout = convertView.findViewById(AppResources.ViewIds.root_layout);
        viewHolder.nameView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_name);
        viewHolder.roleView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_role);
        viewHolder.avatarView = (ImageView) convertView.findViewById(AppResources.ViewIds.iv_avator);
        viewHolder.avatarTextView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_avator);
        viewHolder.talkButton = convertView.findViewById(AppResources.ViewIds.btn_talk);
        return viewHolder;
    }

    @Override
    protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder viewHolder) {
        EMUserInfo info = (EMUserInfo) getItem(position);
        // Out-of-range positions give null from getItem; the base getView ignores the returned
        // null and still returns the row.
        if (info == null) {
            return null;
        } else {
            final ChatMemberViewHolder holder = (ChatMemberViewHolder) viewHolder;
            holder.nameView.setText(info.userName);
            if (!TextUtils.isEmpty(info.photoUrl)) {
                // Tagging requests with the context lets Picasso pause or cancel this screen's
                // loads together.
                Picasso.with(context)
                  .load(info.photoUrl)
                  .placeholder(AppResources.DrawableRes.ic_avatar_me)
                  .error(AppResources.DrawableRes.ic_avatar_me)
                  .transform(new CircleTransform()).tag(context)
                  .into(holder.avatarView);

            } else {
                // With no photo URL, the default drawable goes through the same circle transform,
                // so members without a photo look like those with one.
                Picasso.with(context)
                  .load(AppResources.DrawableRes.ic_avatar_me)
                  .placeholder(AppResources.DrawableRes.ic_avatar_me)
                  .error(AppResources.DrawableRes.ic_avatar_me)
                  .transform(new CircleTransform()).tag(context)
                  .into(holder.avatarView);
            }

            // INVISIBLE rather than GONE keeps the row's layout aligned with other members' rows.
            if (info.uid == currentUid) {
                holder.talkButton.setVisibility(View.INVISIBLE);
            } else {
                holder.talkButton.setVisibility(View.VISIBLE);
                holder.talkButton.setOnClickListener(talkListener);
                holder.talkButton.setTag(info);
            }

            if (!TextUtils.isEmpty(info.role)) {
                holder.roleView.setText(info.role);
            } else {
                // Cleared explicitly because a recycled row may still show the previous member's
                // role.
                holder.roleView.setText("");
            }
            return convertView;
        }
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
        return inflater.inflate(AppResources.LayoutRes.item_chat_member, parent, false);
    }

    public class ChatMemberViewHolder extends BaseViewHolder {
        public View rootLayout;
        public TextView nameView;
        public ImageView avatarView;
        public TextView avatarTextView;
        public View talkButton;
        public TextView roleView;
    }
}
