/*
 * Shows a credit-score history: each row has the creation date, the remark, and the score change
 * with a 分 suffix, with a + prefix only for positive changes. getCount reads the credits field,
 * which is the same list reference handed to the base class.
 */
package com.dradetor.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.CreditListRsp.Credit;
import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.utils.DateUtils;

import java.util.List;

/**
 * 信用分明细Adapter
 */
public class CreditListAdapter extends BaseListAdapter {

	/**
	 * Same reference as the list given to the base class, so both views of the data stay in step.
	 */
	protected List<Credit> credits;

	public CreditListAdapter(Context context, List<Credit> credits) {
		super(context, credits);
		this.credits = credits;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw NullPointerException.
		return credits.size();
	}

	@Override
	protected BaseListAdapter.BaseViewHolder createViewHolder(View convertView, int position) {
		CreditViewHolder holder = new CreditViewHolder();
		holder.contentView = (TextView) convertView.findViewById(R.id.item_credit_content);
		holder.dateView = (TextView) convertView.findViewById(R.id.item_credit_data);
		holder.scoreView = (TextView) convertView.findViewById(R.id.item_credit_score);
		return holder;
	}

	@Override
	protected View fillView(int i, View view, ViewGroup viewGroup, BaseListAdapter.BaseViewHolder holder) {
		Credit credit = (Credit) getItem(i);
		// A null item leaves the row as previously filled.
		if (credit != null) {
			CreditViewHolder creditHolder = (CreditViewHolder) holder;
			creditHolder.dateView.setText(DateUtils.formatChineseDate(credit.createTime));
			creditHolder.contentView.setText(credit.remark);
			// For example, 5 shows +5分, 0 shows 0分 and -3 shows -3分, because a negative number
			// already carries its sign.
			if (credit.credit > 0) {
				creditHolder.scoreView.setText("+" + credit.credit + "分");
			} else {
				creditHolder.scoreView.setText(credit.credit + "分");
			}
		}
		return view;
	}

	@Override
	public View createView(int i, ViewGroup viewGroup) {
		// Inflating with a null parent means the layout_ attributes on the item layout's root are
		// not applied against the list.
		return LayoutInflater.from(context).inflate(R.layout.item_credit_listview, null);
	}

	public class CreditViewHolder extends BaseListAdapter.BaseViewHolder {
		public TextView contentView;
		public TextView dateView;
		public TextView scoreView;
	}
}
