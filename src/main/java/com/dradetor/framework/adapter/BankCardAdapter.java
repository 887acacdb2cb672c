/*
 * Binds a list of BankCardInfo rows. The base getView inflates each row once through createView,
 * caches its views in a BankCardViewHolder, then calls fillView on every bind. fillView writes the
 * bank name, the formatted tail number, the card type and the icon. It marks the row selected when
 * its position equals selectedPosition, which setSelected changes before redrawing the whole list.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.utils.ImageLoadHelper;

import java.util.List;

public class BankCardAdapter extends ImageFadeBaseAdapter {

    private boolean showUnbind;
    private View.OnClickListener unbindListener;
    /**
     * -1 matches no row position, so no card is highlighted until setSelected is called; passing
     * -1 again clears the highlight.
     */
    private int selectedPosition = -1;

    public BankCardAdapter(Context context, List items, View.OnClickListener unbindListener, boolean showUnbind) {
        super(context, items);
        this.showUnbind = showUnbind;
        this.unbindListener = unbindListener;
    }

    @Override
    protected BaseViewHolder createViewHolder(View convertView, int viewType) {
        BankCardViewHolder viewHolder = new BankCardViewHolder();
        viewHolder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.ic_bank);
        viewHolder.bankName = (TextView) convertView.findViewById(AppResources.ViewIds.tv_bank_name);
        viewHolder.tailNumber = (TextView) convertView.findViewById(AppResources.ViewIds.tv_card_tail_num);
        viewHolder.cardType = (TextView) convertView.findViewById(AppResources.ViewIds.tv_card_type);
        viewHolder.unbindButton = (TextView) convertView.findViewById(AppResources.ViewIds.tv_unbunding);
        return viewHolder;
    }

    @Override
    protected View fillView(int position, View view, ViewGroup parent, BaseViewHolder viewHolder) {
        BankCardViewHolder holder = (BankCardViewHolder) viewHolder;
        BankCardInfo info = (BankCardInfo) getItem(position);
        holder.bankName.setText(info.bankName);
        holder.tailNumber.setText(context.getString(AppResources.StringIds.bank_card_last_num, info.bankTail));
        holder.cardType.setText(info.bankType);
        // The tag carries the row's card so the one shared unbindListener can read which card was
        // tapped from the clicked view.
        holder.unbindButton.setTag(items.get(position));
        holder.unbindButton.setOnClickListener(unbindListener);

        // The inherited listener fades the icon in only the first time a given URL finishes
        // loading.
        ImageLoadHelper.loadImageWithListener(info.bankIcon, holder.icon, AppResources.DrawableRes.defualt_bank_ic, false, listener);
        // Set on every bind, not only for the selected row, because a recycled row would otherwise
        // keep an old highlight.
        view.setSelected(position == selectedPosition);
        return view;
    }

    /**
     * Marks the row at position as the chosen card and redraws the list.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The base getView passes the row's view type into this first argument.
     */
    @Override
    public View createView(int position, ViewGroup parent) {
        View convertView = inflater.inflate(AppResources.LayoutRes.bank_card_item, parent, false);
        // Hidden once at inflation; showUnbind never changes after construction, so recycled rows
        // keep the right visibility.
        if (!showUnbind) {
            convertView.findViewById(AppResources.ViewIds.tv_unbunding).setVisibility(View.GONE);
        }
        return convertView;
    }

    public class BankCardViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView bankName;
        public TextView tailNumber;
        public TextView cardType;
        public TextView unbindButton;
    }
}
