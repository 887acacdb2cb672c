/*
 * Shows broker evaluation rows from a plain BaseAdapter, with no shared base class. getView
 * inflates a row only when no recycled view is given and stores its looked-up views in a
 * BrokerViewHolder tag. It then fills the date, star rating, line, name, optional remark and
 * circular avatar from the BrokerInfo at that position. Counting and item lookup both read the
 * brokers list directly, so that list must not be null.
 */
package com.dradetor.framework.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BrokerInfoRsp;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.ImageLoadHelper;

import java.util.ArrayList;

public class BrokerAdapter extends BaseAdapter {
  
  /**
   * Holds the caller's list itself, so items the caller adds show up after notifyDataSetChanged.
   */
  protected final ArrayList<BrokerInfoRsp.BrokerInfo> brokers;
  
  public BrokerAdapter(ArrayList<BrokerInfoRsp.BrokerInfo> netWorks) {
    this.brokers = netWorks;
  }

  @Override
  public int getCount() {
    return brokers.size();
  }

  @Override
  public Object getItem(int position) {
    return brokers.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids do not stay with an item when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    BrokerViewHolder holder = null;
    if (convertView == null) {
      holder = new BrokerViewHolder();
      convertView = View.inflate(parent.getContext(), AppResources.LayoutRes.item_broker_detail_evaluate, null);
      holder.dateView = (TextView) convertView
          .findViewById(AppResources.ViewIds.tv_brokerDetail_listHeader_date);
      holder.remarkView = (TextView) convertView
          .findViewById(AppResources.ViewIds.tv_brokerDetail_listHeader_remark);
      holder.lineView = (TextView) convertView
          .findViewById(AppResources.ViewIds.tv_brokerDetail_listHeader_line);
      holder.nameView = (TextView) convertView
          .findViewById(AppResources.ViewIds.tv_brokerDetail_listHeader_name);
      holder.ratingBar = (RatingBar) convertView
          .findViewById(AppResources.ViewIds.tv_brokerDetail_listHeader_evaluate);
      holder.avatarView= (ImageView) convertView.findViewById(AppResources.ViewIds.iv_avator);
      convertView.setTag(holder);
    } else {
      // A recycled row already carries its holder from the branch above, so no view lookup is
      // repeated.
      holder = (BrokerViewHolder) convertView.getTag();
    }
    BrokerInfoRsp.BrokerInfo broker = brokers.get(position);
    holder.dateView.setText(DateUtils.formatDateTimeSeconds(broker.updateTime));
    holder.ratingBar.setRating(broker.getStar());
    holder.lineView.setText(broker.getLine());
    holder.nameView.setText(broker.getName());

    // Visibility is set on both branches because a recycled row may still show the previous
    // broker's remark.
    if (!TextUtils.isEmpty(broker.getRemark())) {
      holder.remarkView.setVisibility(View.VISIBLE);
      holder.remarkView.setText(broker.getRemark());
    } else {
      holder.remarkView.setVisibility(View.GONE);
    }

    // The avatar is drawn circular, with the default avatar resource handed to the image helper.
    ImageLoadHelper.loadCircularImage(brokers.get(position).headSmall, holder.avatarView, AppResources.DrawableRes.ic_avatar_me);
    return convertView;
  }

  private class BrokerViewHolder {

    public TextView dateView;
    public TextView remarkView;
    public TextView nameView;
    public TextView lineView;
    public RatingBar ratingBar;
    public ImageView avatarView;
  }

}
