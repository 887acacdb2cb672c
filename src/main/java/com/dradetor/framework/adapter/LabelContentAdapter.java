/*
 * Shows a list of strings in three row layouts: label rows, content rows that can be checked and
 * selected, and a second plain content type. setData supplies the strings together with a
 * position-to-type map, a set of checked positions and the selected position. getItemViewType
 * reads the map, and createView and createViewHolder pick a layout and its views by that type.
 * fillView then sets the text and, for content rows, the color and icon from the checked set and
 * the selected position.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

import java.util.List;

public class LabelContentAdapter extends BaseListAdapter {
    public static int TYPE_LABEL = 0;
    public static int TYPE_CONTENT_1 = 1;
    public static int TYPE_CONTENT_2 = 2;

    int selectedPosition;
    SparseBooleanArray checked;
    SparseIntArray viewTypes;
    private View.OnClickListener clickListener;

    public LabelContentAdapter(Context context) {
        // Starts with no items, so getCount is 0 and no row is built until setData is called.
        super(context, null);
    }

    /**
     * Does not notify the list itself; the caller must call notifyDataSetChanged after it.
     */
    public void setData(List<String> data, int selectedPosition, SparseBooleanArray checked, SparseIntArray viewTypes) {
        items = data;
        this.selectedPosition = selectedPosition;
        this.checked = checked;
        this.viewTypes = viewTypes;
    }

    /**
     * Returns null for positions outside the list instead of throwing.
     */
    public String getText(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return (String) items.get(position);
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three type constants, whose values 0 to 2 stay inside the range the list
        // view requires.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions missing from the map default to TYPE_CONTENT_1; with a map holding only 0 to
        // TYPE_LABEL, position 0 is a label and every later position is a content row.
        return viewTypes.get(position, TYPE_CONTENT_1);
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
        View v = null;
        if (viewType == TYPE_LABEL) {
            v = inflater.inflate(AppResources.LayoutRes.item_label, parent, false);
        } else if (viewType == TYPE_CONTENT_1) {
            v = inflater.inflate(AppResources.LayoutRes.item_content_1, parent, false);
        } else if (viewType == TYPE_CONTENT_2) {
            v = inflater.inflate(AppResources.LayoutRes.item_content_2, parent, false);
        }
        return v;
    }

    @Override
    protected View fillView(int position, View convertView, ViewGroup parent, BaseViewHolder viewHolder) {
        LabelContentAdapter.LabelViewHolder holder = (LabelContentAdapter.LabelViewHolder) viewHolder;
        Object item = getItem(position);
        if (item != null) {
            String text = (String) item;
            // Only TYPE_CONTENT_1 holders have icon and checkMark set, so only that branch may
            // touch them.
            if (getItemViewType(position) == TYPE_LABEL) {
                holder.labelView.setText(text);
            } else if (getItemViewType(position) == TYPE_CONTENT_1) {
                bindContent(holder, position, text);
            } else if (getItemViewType(position) == TYPE_CONTENT_2) {
                holder.labelView.setText(text);
            }
        }
        return convertView;
    }

    private void bindContent(LabelContentAdapter.LabelViewHolder holder, int position, String text) {
        holder.labelView.setText(text);
        // Checked positions get the fixed red color; others use the selector, so their color
        // follows the row's pressed or selected state.
        if (checked.get(position, false)) {
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(context.getResources().getColor(AppResources.ColorRes.red_f75b47));
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(context.getResources().getColorStateList(AppResources.ColorRes.second_list_item_text_color_selector));
        }
        // At most one row shows the icon, the one at selectedPosition; a value matching no
        // position shows none.
        if (selectedPosition == position) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(View convertView, int viewType) {
        LabelContentAdapter.LabelViewHolder holder = new LabelContentAdapter.LabelViewHolder();
        // Label holders and second-content holders leave icon and checkMark null.
        if (viewType == TYPE_LABEL) {
            holder.labelView = (TextView) convertView.findViewById(AppResources.ViewIds.text);
        } else if (viewType == TYPE_CONTENT_1) {
            holder.labelView = (TextView) convertView.findViewById(AppResources.ViewIds.text);
            holder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.icon);
            holder.checkMark = (ImageView) convertView.findViewById(AppResources.ViewIds.check_mark);
        } else if (viewType == TYPE_CONTENT_2) {
            holder.labelView = (TextView) convertView.findViewById(AppResources.ViewIds.text);
        }
        return holder;
    }

    public class LabelViewHolder extends BaseViewHolder {
        public TextView labelView;
        public ImageView icon;
        public ImageView checkMark;
    }
}
