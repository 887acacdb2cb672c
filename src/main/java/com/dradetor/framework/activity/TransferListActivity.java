/*
 * Shows the user's deals in a paged list with pull-to-refresh and load-more, and opens a deal's
 * detail screen when a row is tapped. page names the page to fetch: loadDeals requests it through
 * ApiRequests.getOrders with a TransferListCallback that is given the list view. Refresh (a)
 * empties the list and restarts at page 1, and load-more (b) moves to the next page. Rows are
 * drawn by DealAdapter, which keeps its own copy of the deals and stores each row's deal in its
 * ViewHolder for the click handler.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.DealDetail;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.view.TitleBarView;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class TransferListActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener, com.external.maxwin.view.XListView.a_2 {

    DealAdapter adapter;
    XListView listView;
    View emptyView;
    private int page = 1;
    boolean footerShown;
    /**
     * setData copies this list's contents into the adapter, so later changes here show only after
     * setData is called again.
     */
    List<DealDetail> deals = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_transfer_list);
        TitleBarView titleBar = ((TitleBarView) findViewById(AppResources.ViewIds.common_titlebar));
        titleBar.setTitle(getString(AppResources.StringIds.transfer_list_title));
        // The back button routes to onClick below.
        titleBar.setOnBackClickListener(this);
        initViews();
    }
    @Override
    public void onClick(View view) {
        // Every click delivered here finishes the activity, not just the back button.
        super.onClick(view);
        finish();
    }
    private void initViews() {
        emptyView = findViewById(AppResources.ViewIds.empty_view);
        listView = (XListView) findViewById(AppResources.ViewIds.listView);
        adapter = new DealAdapter();
        // Hands the adapter an empty copy before any page arrives.
        adapter.setData(this, deals);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.c();
        listView.a(this, 1);
        listView.setOnItemClickListener(this);

        // The first request runs with page 1, so the footer is shown.
        loadDeals();
    }

    final void loadDeals() {
        // Only a first-page request turns the footer on; later pages leave it as it is.
        if (page <= 1) {
            footerShown = true;
            listView.setFooterViewVisible(true);
        }
        ApiRequests.getOrders(context, page, new TransferListCallback(this, context, false, listView));
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The deal comes from the row's ViewHolder, filled in getView, rather than from the
        // position argument.
        DealDetail deal = ((TransferListActivity.DealAdapter.ViewHolder) view.getTag()).deal;
        TransferSuccessActivity.startSuccess(this, deal, 111);
    }

    // Pull-to-refresh: reload from the first page
    @Override
    public void a(int id) {
        deals.clear();
        // The empty list is pushed to the adapter at once, so the old rows disappear before the
        // first page is fetched.
        adapter.setData(this, deals).notifyDataSetChanged();
        // Reset before loadDeals so it takes the first-page branch and shows the footer again.
        page = 1;
        loadDeals();
    }

    // Load more: fetch the next page
    @Override
    public void b(int id) {
        // Incremented before the request, so page always names the page being fetched.
        page++;
        loadDeals();
    }

    static class DealAdapter extends BaseAdapter {

        private List<DealDetail> items = new ArrayList();
        private Context context;

        /**
         * Replaces the contents with a copy of items and returns this, so the call can be chained
         * with notifyDataSetChanged as in a().
         */
        public TransferListActivity.DealAdapter setData(Context context, List<DealDetail> items) {
            this.items.clear();
            this.items.addAll(items);
            this.context = context;
            return this;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they do not follow a deal across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TransferListActivity.DealAdapter.ViewHolder holder = null;
            // A new view is inflated and its child views cached in a ViewHolder; a recycled view
            // reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new TransferListActivity.DealAdapter.ViewHolder();
                convertView = View.inflate(parent.getContext(), AppResources.LayoutRes.transfer_list_item, null);
                holder.timeView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_time);
                holder.cashView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_cash);
                holder.nameView = (TextView) convertView.findViewById(AppResources.ViewIds.tv_name);
                holder.avatarView = (ImageView) convertView.findViewById(AppResources.ViewIds.iv_avator);
                convertView.setTag(holder);
            } else {
                holder = (TransferListActivity.DealAdapter.ViewHolder) convertView.getTag();
            }

            DealDetail item = items.get(position);
            // Set again on every bind, so a recycled row always reports the deal it now shows.
            holder.deal = item;
            holder.nameView.setText(item.orderTypeDesc);
            holder.timeView.setText(DateUtils.formatDateTimeSeconds(item.createTime));
            // A cash string starting with "-" is drawn green, and anything else, including null or
            // empty, red: "-50.00" is green, "50.00" red.
            if (!TextUtils.isEmpty(item.cashStr) && item.cashStr.startsWith("-")) {
                holder.cashView.setTextColor(ContextCompat.getColor(context, AppResources.ColorRes.green_05b));
            } else {
                holder.cashView.setTextColor(ContextCompat.getColor(context, AppResources.ColorRes.red_f75b47));
            }
            holder.cashView.setText(item.cashStr);
            return convertView;
        }

        class ViewHolder {

            TextView nameView;
            TextView timeView;
            TextView cashView;
            ImageView avatarView;
            DealDetail deal;
        }
    }
}
