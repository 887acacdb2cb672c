/*
 * Shows how an order's payment was settled. onViewCreated reads orderId from the arguments, binds
 * the labels and asks getOrderPayInfo for the data. OrderSettlementCallback holds this fragment,
 * and showDetails rebuilds the detail rows from key-value lines. newInstance sets the "orderId"
 * argument this needs.
 */
package com.dradetor.broker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.OrderSettlementRsp;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.DensityUtils;

import java.util.List;

public class SettlementDetailActivityFragment extends BaseFragment {

    TextView totalText;
    TextView orderNumberText;
    TextView settlementTimeText;
    private String orderId;
    private LinearLayout detailContainer;

    public SettlementDetailActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_settlement_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set, as newInstance does, or this lookup fails.
        orderId = getArguments().getString("orderId");
        totalText = (TextView) view.findViewById(R.id.tv_settlement_total);
        orderNumberText = (TextView) view.findViewById(R.id.tv_settlementDetailFragment_orderNumber);
        settlementTimeText = (TextView) view.findViewById(R.id.tv_settlementDetailFragment_settlementTime);
        detailContainer = (LinearLayout) view.findViewById(R.id.ll_settlementDetail_detail);
        loadSettlement();
    }

    private void loadSettlement() {
        BrokerApi.getOrderPayInfo(context, orderId, new OrderSettlementCallback(this, context, true));
    }

    /**
     * Rebuilds the rows from scratch on each call, so repeated calls do not stack rows. Null or
     * empty data leaves the container empty, with no top divider.
     */
    void showDetails(List<OrderSettlementRsp.KeyValues> datas) {
        detailContainer.removeAllViews();
        if (datas != null && datas.size() > 0) {
            View lineTop = new TextView(context);
            lineTop.setBackgroundResource(R.color.divider);
            // The top divider is 0.5 dp tall, converted to pixels.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 0.5f));
            detailContainer.addView(lineTop, lineParams);

            ViewGroup itemContainer = null;
            for (OrderSettlementRsp.KeyValues item : datas) {
                // Each row layout is reached by child index: 0 is the key, 1 the cost, 2 an
                // optional reason and 3 its bottom divider.
                itemContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.include_settlement_detail_item, null);
                ((TextView)(itemContainer.getChildAt(0))).setText(item.key);
                TextView valueTextView = (TextView) itemContainer.getChildAt(1);
                // Costs containing a minus sign are shown green; e.g. "-20" turns green while "20"
                // keeps the default colour.
                if (item.cost.contains("-")) {
                    valueTextView.setTextColor(getResources().getColor(R.color.green_3));
                }
                valueTextView.setText(item.cost);

                if (!TextUtils.isEmpty(item.reason)) {
                    TextView reasonTextView = (TextView) itemContainer.getChildAt(2);
                    reasonTextView.setVisibility(View.VISIBLE);
                    reasonTextView.setText(item.reason);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                detailContainer.addView(itemContainer, layoutParams);
            }
            // After the loop, itemContainer is the last row. Its divider loses the left margin and
            // takes the darker colour, so the list ends with a full-width line.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)itemContainer.getChildAt(3).getLayoutParams();
            lp.leftMargin = 0;
            itemContainer.getChildAt(3).setLayoutParams(lp);
            itemContainer.getChildAt(3).setBackgroundResource(R.color.dividerB);
        }
    }

    /**
     * Stores the order ID under "orderId", the key onViewCreated reads.
     */
    public static  SettlementDetailActivityFragment newInstance(String orderId) {
        SettlementDetailActivityFragment fragment = new SettlementDetailActivityFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

}
