/*
 * Shows contact groups as a horizontal RecyclerView of round buttons, each labelled with the first
 * three characters of a group name and tinted from a fixed four-colour cycle. Binding stores the
 * row position in the button's tag and registers the adapter itself as click listener. A click
 * reads that tag back, looks the group up in the shared list and opens the group detail screen
 * with its id and name.
 */
package com.dradetor.uilib.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.uilib.R;
import com.dradetor.uilib.activity.ContactGroupDetailActivity;

import java.util.ArrayList;

public class ContactGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final ArrayList<ContactGroup> groups;
    /**
     * Picked by position modulo four, so position 5 uses index 1 (yellow) and the colours repeat
     * every four groups.
     */
    private int[] circleBackgrounds = new int[]{R.drawable.blue_circle_contact_shape, R.drawable.yellow_circle_contact_shape, R.drawable.red_circle_contact_shape, R.drawable.green_circle_contact_shape};

    public ContactGroupAdapter(ArrayList<ContactGroup> groups) {
        this.groups = groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View group_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_group_hor, null);
        return new ContactGroupHolder(group_view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactGroupHolder item = (ContactGroupHolder) holder;
        item.tradeButton.setText(abbreviate(groups.get(position).name));
        item.tradeButton.setBackgroundResource(circleBackgrounds[(position % circleBackgrounds.length)]);
        item.tradeButton.setOnClickListener(this);
        // onClick reads this tag back as the list index, so it is set again on every bind of a
        // recycled holder.
        item.tradeButton.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        ContactGroupDetailActivity.start(v.getContext(), groups.get(position).id, groups.get(position).name);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Null, empty and names of three characters or fewer pass through unchanged, while "Shanghai"
     * becomes "Sha".
     */
    private String abbreviate(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 3) {
            name = name.substring(0, 3);
        }
        return name;
    }

    class ContactGroupHolder extends RecyclerView.ViewHolder {
        public Button tradeButton;

        public ContactGroupHolder(View itemView) {
            super(itemView);

            tradeButton = (Button) itemView.findViewById(R.id.tv_trade);
        }
    }
}
