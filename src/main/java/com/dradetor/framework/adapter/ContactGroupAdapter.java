/*
 * Shows contact groups as buttons in a RecyclerView. Each button shows up to three characters of
 * the group's name on one of four circle backgrounds, chosen by position. The adapter is itself
 * the click listener: it stores the position in the button's tag at bind time, then on click reads
 * it back to open the detail screen with that group's id and name.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.activity.ContactGroupDetailActivity;
import com.dradetor.framework.bean.ContactGroup;

import java.util.ArrayList;

public class ContactGroupAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final ArrayList<ContactGroup> groups;
    /**
     * Indexed by position modulo 4, so colors cycle blue, yellow, red, green down the list.
     */
    private int[] backgroundResIds = new int[]{AppResources.DrawableRes.blue_circle_contact_shape, AppResources.DrawableRes.yellow_circle_contact_shape, AppResources.DrawableRes.red_circle_contact_shape, AppResources.DrawableRes.green_circle_contact_shape};

    class ContactGroupViewHolder extends RecyclerView.ViewHolder {

        public Button button;

        public ContactGroupViewHolder(View view) {
            super(view);
            button = (Button) view.findViewById(AppResources.ViewIds.tv_trade);
        }
    }

    public ContactGroupAdapter(ArrayList<ContactGroup> groups) {
        this.groups = groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.item_contact_group_hor, null);
        ContactGroupViewHolder viewHolder = new ContactGroupViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContactGroupViewHolder viewHolder = (ContactGroupViewHolder) holder;
        viewHolder.button.setText(shortName(groups.get(position).name));
        // For example, position 5 gives 5 % 4 = 1, the yellow shape.
        viewHolder.button.setBackgroundResource(backgroundResIds[position % 4]);
        viewHolder.button.setOnClickListener(this);
        // Rewritten on each bind so a recycled button always points at its current position.
        viewHolder.button.setTag(position);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The tag is the boxed position set in onBindViewHolder, so it reflects the list as it was
        // at the last bind.
        int position = (Integer) v.getTag();
        ContactGroup group = groups.get(position);
        ContactGroupDetailActivity.start(context, group.id, group.name);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /** Keeps at most the first three characters of the name. */
    private String shortName(String name) {
        // For example, "ABCDEF" becomes "ABC"; null, empty names and names of three or fewer
        // characters come back unchanged.
        if (!TextUtils.isEmpty(name) && name.length() > 3) {
            return name.substring(0, 3);
        }
        return name;
    }
}
