package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradetor.framework.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter that keeps a view holder as the tag of each row view.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private static final String TAG = "BurroBaseAdapter";

    protected static final int DEFAULT_VIEW_TYPE = 0;

    protected Context context;
    protected LayoutInflater inflater = null;

    /**
     * Replaced by constructor and setItems; may be null, and getCount treats null as empty.
     */
    public List items = new ArrayList<Object>();

    public BaseListAdapter(Context context, List items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Does not notify the list; call notifyDataSetChanged or refresh afterwards.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // Subclasses with several row layouts must override this and getItemViewType together.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, so subclasses must handle a null item.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Invalidates all views; the position is not used.
     */
    public void refresh(int position) {
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        BaseViewHolder holder;
        if (convertView == null) {
            // createView receives the view type, not the position.
            convertView = createView(viewType, parent);
            holder = createViewHolder(convertView, viewType);
            if (holder != null) {
                convertView.setTag(holder);
            }
        } else {
            // A recycled view without a holder is only logged, and fillView then gets a null
            // holder.
            holder = (BaseViewHolder) convertView.getTag();
            if (holder == null) {
                Logger.verbose(TAG, "holder null");
            }
        }
        if (holder != null) {
            // Records which row the recycled holder now shows, for listeners that read it.
            holder.position = position;
        }
        // The value fillView returns is ignored; convertView is always returned.
        fillView(position, convertView, parent, holder);
        return convertView;
    }

    /** Default convertView should be inflate from xml here. */
    public abstract View createView(int viewType, ViewGroup parent);

    /** Use holder to reduce the time of find view. */
    protected abstract BaseViewHolder createViewHolder(View convertView, int viewType);

    /** Fill data into {@link #createView(int, ViewGroup)}'s result. Bind data to the view. */
    protected abstract View fillView(final int position, View convertView, ViewGroup parent, BaseViewHolder holder);

    public static class BaseViewHolder {
        /** Do not update. */
        public int position;
    }
}
