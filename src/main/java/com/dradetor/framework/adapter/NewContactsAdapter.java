package com.dradetor.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.NewContacts;
import com.dradetor.framework.utils.ImageLoadHelper;

import java.util.List;

/**
 * Contact requests: who asked, with what words, and an accept button while the request is open
 * (status 0). Accepted requests (status 11) say so instead.
 */
public class NewContactsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * A status other than these two shows neither the accept button nor the accepted label.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_ACCEPTED = 11;

    public interface ItemActionListener {
        public void onItemClick(int position);

        public void onAcceptClick(int position);
    }

    private final Context context;
    private List<NewContacts> contacts;
    private ItemActionListener listener;

    class NewContactViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public TextView messageView;
        public TextView acceptButton;
        public TextView statusView;

        public NewContactViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(AppResources.ViewIds.iv_avator);
            nameView = (TextView) view.findViewById(AppResources.ViewIds.tv_name);
            messageView = (TextView) view.findViewById(AppResources.ViewIds.dt_apply_message);
            acceptButton = (TextView) view.findViewById(AppResources.ViewIds.btn_accept);
            statusView = (TextView) view.findViewById(AppResources.ViewIds.tv_status);
        }
    }

    public NewContactsAdapter(Context context, List<NewContacts> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw; call refresh or refreshItem afterwards.
     */
    public void setContacts(List<NewContacts> contacts) {
        this.contacts = contacts;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_new_contacts, parent, false);
        return new NewContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always builds a NewContactViewHolder.
        NewContactViewHolder holder = (NewContactViewHolder) viewHolder;
        NewContacts item = contacts.get(position);
        holder.nameView.setText(item.userName);
        holder.messageView.setText(item.requestRemark);
        ImageLoadHelper.loadCircularImage(item.photoUrl, holder.avatarView, AppResources.DrawableRes.ic_avatar_me);
        if (item.status == STATUS_PENDING) {
            // Both views get a visibility in each branch, since a recycled holder keeps the last
            // row's state.
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.acceptButton.setVisibility(View.GONE);
            // The label shows only for STATUS_ACCEPTED; any other status leaves both views hidden.
            holder.statusView.setVisibility(item.status == STATUS_ACCEPTED ? View.VISIBLE : View.GONE);
            holder.statusView.setText(AppResources.StringIds.contact_request_accepted);
        }
        // The tag holds the bind-time position for the click handler.
        holder.itemView.setTag(position);
        // This adapter listens to both the row and the button, and onClick tells them apart by
        // view id.
        holder.itemView.setOnClickListener(this);
        holder.acceptButton.setTag(position);
        holder.acceptButton.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until a listener is set.
        if (listener == null) {
            return;
        }
        // The tag is always the Integer set in onBindViewHolder.
        int position = (Integer) v.getTag();
        // Only the accept button has this id, so any other tagged view counts as a row tap.
        if (v.getId() == AppResources.ViewIds.btn_accept) {
            listener.onAcceptClick(position);
        } else {
            listener.onItemClick(position);
        }
    }
}
