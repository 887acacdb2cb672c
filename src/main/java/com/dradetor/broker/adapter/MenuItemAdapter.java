/*
 * Shows a list of menu strings in which every row shares one view type, set together with the list
 * through setItemsWithType. The constructor passes a null list, so setItemsWithType must supply
 * items before the list is shown. Rows use either a label layout or a text layout with an arrow,
 * and fillView writes each string into the holder's text view.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.adapter.BaseListAdapter;

import java.util.List;

public class MenuItemAdapter extends BaseListAdapter {
    int viewType;

    /**
     * View type values; createView and createViewHolder compare them against the position
     * argument.
     */
    public static int TYPE_LABEL = 0;
    public static int TYPE_CONTENT = 1;
    public static int TYPE_ARROW = 2;
    private View.OnClickListener clickListener;

    public MenuItemAdapter(Context context) {
        super(context, null);
    }

    public void setItemsWithType(List<String> items, int viewType) {
        // Replaces the list reference and the type directly, and getItemViewType then reports that
        // type for all rows.
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = null;
        if (position == TYPE_LABEL) {
            view = inflater.inflate(R.layout.item_label, parent, false);
        } else if (position == TYPE_CONTENT) {
            view = inflater.inflate(R.layout.item_content_with_arrow, parent, false);
        } else if (position == TYPE_ARROW) {
            view = inflater.inflate(R.layout.item_content_with_arrow, parent, false);
            view.findViewById(R.id.arrow).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder h) {
        MenuViewHolder holder = (MenuViewHolder) h;
        Object obj = getItem(position);
        if (obj != null) {
            String data = (String) obj;
            holder.text.setText(data);
        }
        return convertView;
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int position) {
        MenuViewHolder holder = new MenuViewHolder();
        // Only the content branch stores the arrow; for the other layouts the arrow field stays
        // null.
        if (position == TYPE_LABEL) {
            holder.text = (TextView) view.findViewById(R.id.text);
        } else if (position == TYPE_CONTENT) {
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.arrow = (ImageView) view.findViewById(R.id.arrow);
        } else if (position == TYPE_ARROW) {
            holder.text = (TextView) view.findViewById(R.id.text);
        }
        return holder;
    }

    public class MenuViewHolder extends BaseViewHolder {
        public TextView text;
        public ImageView arrow;
    }
}
