/*
 * Shows a list of car length or car type strings, one text row per string, on top of the list
 * adapter base class. createView inflates the row layout, createViewHolder caches its title view,
 * and fillView writes the string at a position into that title.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 选择车长车型的Adapter
 */

public class CarLengthTypeAdapter extends BaseListAdapter {

    /**
     * Holds the same list reference that the constructor passes to the superclass; this class
     * itself never reads it.
     */
    protected ArrayList<String> items2;

    public CarLengthTypeAdapter(Context context, ArrayList<String> items) {
        super(context, items);
        this.items2 = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    protected BaseViewHolder createViewHolder(View convertView, int position) {
        TitleViewHolder holder = new TitleViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.item_title);
        return holder;
    }

    @Override
    protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder h) {
        Object obj = getItem(position);
        // A null or empty entry skips the setText call entirely.
        if (obj != null) {
            String data = (String) obj;
            if (!TextUtils.isEmpty(data)) {
                TitleViewHolder holder = (TitleViewHolder) h;
                holder.title.setText(data);
            }
        }
        return convertView;
    }


    @Override
    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_car_len_type, null);
    }

    public class TitleViewHolder extends BaseViewHolder {
        public TextView title;

    }

}
