/*
 * Lists chat groups through BaseListAdapter. createView inflates a row, createViewHolder caches
 * its icon and name, and fillView loads the circular group image and the name for each position.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.utils.ImageLoadHelper;

import java.util.List;

public class ChatGroupAdapter extends BaseListAdapter {

    public ChatGroupAdapter(Context context, List<ChatGroupInfo> groups) {
        super(context, groups);
    }

    /**
     * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void setGroups(List<ChatGroupInfo> groups) {
        items = groups;
    }

    @Override
    protected BaseViewHolder createViewHolder(View convertView, int viewType) {
        ChatGroupViewHolder viewHolder = new ChatGroupViewHolder();
        viewHolder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.iv_group_icon);
        viewHolder.nameView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_group_name);
        return viewHolder;
    }

    @Override
    protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder viewHolder) {
        ChatGroupViewHolder holder = (ChatGroupViewHolder) viewHolder;
        ChatGroupInfo info = (ChatGroupInfo) getItem(position);
        // The base getView discards fillView's return value, so skipping here leaves the row's
        // views as they were.
        if (info == null || TextUtils.isEmpty(info.groupName)) {
            return null;
        } else {
            ImageLoadHelper.loadCircularImage(info.groupImg, holder.icon, AppResources.DrawableRes.ic_avatar_me);
            holder.nameView.setText(info.groupName);
            return convertView;
        }
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
        return inflater.inflate(AppResources.LayoutRes.item_chat_group, parent, false);
    }

    public class ChatGroupViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView nameView;
    }
}
