/*
 * Shows map point-of-interest entries from the Baidu map SDK, each row holding a name, an address
 * and an icon. The search keyword, set by the three-argument constructor or setDataWithKeyword,
 * decides both highlighting and icon. With no keyword rows are styled as history; with a keyword
 * they are styled as search results. An entry named "my location" gets its own colour and icon.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dradetor.broker.R;
import com.dradetor.framework.adapter.BaseListAdapter;

import java.util.List;

public class PoiSearchAdapter extends BaseListAdapter {
    String keyword;

    public void setDataWithKeyword(List items, String keyword) {
        // Sets the list first, then the keyword that fillView uses on the next bind.
        super.setItems(items);
        this.keyword = keyword;
    }

    public PoiSearchAdapter(Context context, List items) {
        super(context, items);
    }

    public PoiSearchAdapter(Context context, List items, String keyword) {
        super(context, items);
        this.keyword = keyword;
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int position) {
        PoiViewHolder holder = new PoiViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
        holder.poiIcon = (ImageView) view.findViewById(R.id.iv_poi_icon);
        return holder;
    }

    @Override
    protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder h) {
        PoiViewHolder holder = (PoiViewHolder) h;
        // Reads the items field directly and casts each entry to PoiInfo, so every item must be a
        // PoiInfo.
        List poiItems = (List) items;
        String result = ((PoiInfo) poiItems.get(position)).name;
        // 高亮显示名称中的关键字
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(keyword) && result.indexOf(keyword) != -1) {
            // 包含keyword
            int begin = result.indexOf(keyword);
            // Only the first match is coloured: for the name "ABCAB" and keyword "AB", begin is 0
            // and end is 2, so the second "AB" stays plain.
            int end = begin + keyword.length();
            SpannableString spannableString = new SpannableString(result);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
            // edge of the span.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_f75b47)), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(spannableString);
            holder.poiIcon.setBackgroundResource(R.drawable.ic_search);
            holder.title.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.title.setText(result);

            // Compares against the literal Chinese text for "my location", giving that entry a
            // blue title and a location icon.
            if ("我的位置".equals(result)) {
                holder.title.setTextColor(Color.parseColor("#00c0e2"));
                holder.poiIcon.setBackgroundResource(R.drawable.ic_poi_loction);
            } else {
                if (TextUtils.isEmpty(keyword)) {
                    // 没搜索过，显示历史
                    holder.poiIcon.setBackgroundResource(R.drawable.ic_poi_history);
                    holder.title.setTextColor(Color.parseColor("#333333"));
                } else {
                    // 搜索结果列表
                    holder.poiIcon.setBackgroundResource(R.drawable.ic_search);
                    holder.title.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

        result = ((PoiInfo) poiItems.get(position)).address;
        holder.subTitle.setText(result);
        return convertView;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.suggestion_comm_search_item, parent, false);
    }

    private class PoiViewHolder extends BaseViewHolder {
        TextView title;
        TextView subTitle;
        ImageView poiIcon;
    }
}
