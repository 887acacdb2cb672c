/*
 * Lists message-box notifications in a pull-to-refresh list and opens the screen that matches each
 * message's type. The type argument, read in onCreateView, picks the adapter (1 uses
 * OrderAssistantAdapter, anything else MessageAdapter) and is sent with each
 * BrokerApi.getAttachment request; type -1 also clears the stored new-message flag and count. A
 * refresh requests from id 0, and loading more requests from the last loaded message's id, with
 * the results handled by callbacks that receive this fragment. Taps are shifted by one for the
 * list header, then openMessage reads the message's ext JSON for an order id or URL where the type
 * needs one.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.broker.activity.FavoriteCarListActivity;
import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.MessageBoxTextDetailActivity;
import com.dradetor.broker.activity.MyCreditActivity;
import com.dradetor.broker.activity.OrderDetailActivity;
import com.dradetor.broker.activity.OrderListActivity;
import com.dradetor.broker.activity.WebViewActivity;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.framework.activity.TransferListActivity;
import com.dradetor.framework.adapter.BaseListAdapter;
import com.dradetor.framework.adapter.OrderAssistantAdapter;
import com.dradetor.framework.bean.MessageData;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.DateUtils;
import com.external.maxwin.view.XListView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoxActivityFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.a_2 {
	private static final String ARG_TYPE = "type";
	XListView  listView;
	
	/**
	 * Paging cursor sent to the server: 0 asks for the first page, and otherwise it holds the id
	 * of the last message in the list.
	 */
	private long lastMessageId = 0;
	
	/**
	 * Shared by reference with the adapter built in onCreateView, so rows appear only when this
	 * same list is changed; this class never adds to it.
	 */
	LinkedList<MessageData> messages = new LinkedList<MessageData>();
	BaseListAdapter adapter;
	/**
	 * Stays -1 when no arguments are present.
	 */
	private int messageType = -1;
	
	/**
	 * Storing the type in the arguments lets it survive when the framework recreates the fragment.
	 */
	public static final MessageBoxActivityFragment newInstance(int type){
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		MessageBoxActivityFragment fragment = new MessageBoxActivityFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_message_assigned, null);
		 
		if (getArguments()!= null ){
			messageType =  getArguments().getInt(ARG_TYPE, -1);
		 
		}
		
		listView = (XListView)view.findViewById(R.id.list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.c();
		listView.a(this, 230);
		listView.setOnItemClickListener(this);
		
		// Type 1 gets the order-assistant rows; every other type, including -1, uses the inner
		// MessageAdapter.
		if (messageType==1){
			adapter = new OrderAssistantAdapter(context, messages);
		}else{
			adapter = new MessageAdapter(context, messages);
		}
		listView.setAdapter(adapter);
		listView.e();
		
		// Runs whether or not the first load succeeds, so simply opening the unfiltered box clears
		// both stored values.
		if( this.messageType==-1 ){//取消消息盒子红点
			AppPreferences.getInstance(context).putBoolean( "new_message_box_push", false);
			AppPreferences.getInstance(context).putInt( "new_message_box_number", 0);
		}
		
		return view;
	}
 
	// pull to refresh
	@Override
	public void a(int listId) {
		 // Ignores listId; each pull starts again from the first page through refreshList.
		 refreshList();
	}

	// load more
	@Override
	public void b(int listId) {
		 loadMore();
	}
	
	private void loadMore(){
		 // With nothing loaded there is no last id, so a load-more becomes a full refresh.
		 // Otherwise the cursor is the tail message's id: if the last row has id 28, then 28 is
		 // sent.
		 if( messages.isEmpty() ){
			 this.refreshList();
		 }else{
			 lastMessageId = messages.getLast().id;
			 BrokerApi.getAttachment(context, lastMessageId, messageType, new MessageBoxLoadMoreCallback(MessageBoxActivityFragment.this, context, false));
		 }	
	}
	
	final void stopLoading(){
		listView.a();
		listView.b();
		listView.c();    	
	}
	
	/**
	 * Resets the cursor to 0 and requests the first page; unlike loadMore, this callback is also
	 * given the list view.
	 */
	final void refreshList(){
		lastMessageId = 0;
		BrokerApi.getAttachment(context, lastMessageId, messageType, new MessageBoxRefreshCallback(MessageBoxActivityFragment.this, context, false, this.listView));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is taken as the list header, so rows are shifted by one. Taps on the header
		// or footer map to out-of-range indices and are ignored.
		int index = position - 1; 
		if (index < 0 || index >= messages.size()) {
			return;
		}
		openMessage(index);
	}
	
	public void onMessagesLoaded(){
		
	}
	
	/**
	 * Dispatches on message.type. Order types open OrderDetailActivity with the orderId from ext,
	 * goods types open the goods list, and the remaining listed types open fixed screens; any
	 * unlisted type does nothing. Malformed ext JSON is printed and nothing opens.
	 */
	private void openMessage(int index){
		MessageData message = messages.get(index);
		String ext = message.ext;
		int type = message.type;
		if( type == 6
				|| type == 202
				|| type == 224
				|| type == 225
				|| type == 221
				|| type == 272
				|| type == 283
				|| type == 277
				|| type == 278){
			if(!TextUtils.isEmpty(ext)){
				String orderId;
				try {
					orderId = new JSONObject(ext).optString("orderId");
					if (orderId != null) {
						Intent intent = new Intent( context, OrderDetailActivity.class);
						intent.putExtra("orderId", orderId);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}else if(type == 201
				|| type == 204
				|| type == 226){
			GoodsListActivity.start(context, false);
			
		}else if(message.type.intValue() == 702){
			if(!TextUtils.isEmpty(ext)){
				String orderId;
				try {
					orderId = new JSONObject(ext).optString("orderId");
					if (orderId != null) {
						GoodsDetailActivity.start(getActivity(), orderId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (type == 501) {
			MessageBoxTextDetailActivity.start(context, message.title, message.desc);
		} else if (type == 601) {
			//打开h5页面
			if(!TextUtils.isEmpty(ext)){
				String url = null;
				try {
					// Only a non-empty url opens WebViewActivity; optString gives an empty string
					// for a missing key, in which case the tap does nothing.
					url = new JSONObject(ext).optString("url");
					if(!TextUtils.isEmpty(url)){
						WebViewActivity.start(MessageBoxActivityFragment.this, url, true);
					}
				} 
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (type == 303) {
			startActivity(new Intent(getActivity(), TransferListActivity.class));
		} else if (type == 209) {
			// Opens the order list filtered to the OFFER status, on tab index 1.
			OrderListActivity.startWithTab(context,new int[]{OrderStatus.OFFER.getCode()}, 1);
		} else if (type == 203 || type == 280) {
			GoodsListActivity.start(context, false);
		} else if (type == 286) {

			if(BrokerApplication.getInstance2().sessionManager.isLoggedIn(context)){
				EvaluateListFragment.newInstance(BrokerApplication.getInstance2().sessionManager.getUserId(context)).show(getFragmentManager(), EvaluateListFragment.class.getName());
			}

		} else if (type == 287){
			Intent intent = new Intent(context, MyCreditActivity.class);
			// Message data carries no score, so a credit of 0 is passed.
			intent.putExtra("credit", 0);
			startActivity(intent);
		} else if (type == 288) {
			Intent drivIntent = new Intent(context, FavoriteCarListActivity.class);
			startActivity(drivIntent);
		} else if (type == 801 || type == 802
				|| type == 803 || type == 9
				|| type == 10) {
			Intent authIntent = new Intent(context, AuthActivity.class);
			startActivity(authIntent);
		} else if (type == 602 || type == 603 || type == 604) {
			// Types 602 to 604 prefer a url from ext and return once it is opened. A missing,
			// empty or unparsable url falls through to the plain text detail with the title and
			// description.
			if(!TextUtils.isEmpty(ext)){
				try{
					String url = new JSONObject(ext).optString("url");
					if (!TextUtils.isEmpty(url)){
						//打开h5页面
						WebViewActivity.start(this, url, true);
						return;
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			MessageBoxTextDetailActivity.start(context, message.title, message.desc);
		}
	}
	
	/**
	 * Supplies the hooks BaseListAdapter uses: inflating item_messagebox, finding its child views
	 * into a MessageViewHolder, and filling them for a position.
	 */
	public class MessageAdapter extends BaseListAdapter {
		
		public MessageAdapter(Context context, List<MessageData> data) {
			super(context, data);
		}
		
		@Override
		public View createView(int position,ViewGroup parent) {
			return inflater.inflate(R.layout.item_messagebox, parent, false);
		}
	
		@Override
		protected BaseViewHolder createViewHolder(View view, int position) {
			MessageViewHolder holder = new MessageViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.tv_messageboxItem_title);
			holder.timeView = (TextView) view.findViewById(R.id.tv_messageboxItem_time);
			holder.descView = (TextView) view.findViewById(R.id.tv_messageboxItem_desc);
			holder.backgroundLayout = (LinearLayout) view.findViewById(R.id.item_message_box_bg_layout);
			
			return holder;
		}
		
		@Override
		protected View fillView(int position, View view, ViewGroup parent,
				BaseViewHolder baseHolder) {
			
			Object item = getItem(position);
			// A null item is skipped and the view is returned unchanged.
			if (item != null) {
				MessageData data = (MessageData) item;
				
				MessageViewHolder holder = (MessageViewHolder) baseHolder;
				holder.titleView.setText(data.title);
				holder.timeView.setText(DateUtils.formatDayLabel(context, data.createTime));
				holder.descView.setText(data.desc);
				
				// Rows alternate backgrounds by position: even positions use the e8 selector and
				// odd positions the f8 one, so row 0 gets e8 and row 1 gets f8.
				if (position % 2 == 0) {
					holder.backgroundLayout.setBackgroundResource(R.drawable.item_bg_grey_e8_selector);
				} else {
					holder.backgroundLayout.setBackgroundResource(R.drawable.item_bg_grey_f8_selector);
				}
			}
			
			return view;
		}
		
		public class MessageViewHolder extends BaseViewHolder {
			public TextView titleView;
			public TextView timeView; 
			public TextView descView; 
			public LinearLayout backgroundLayout;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		
		// Clears the paging state when the view goes away; the next onCreateView hands the fresh
		// list to a new adapter, with the cursor back at 0.
		lastMessageId = 0;
		messages = new LinkedList<MessageData>();
		super.onDestroyView();
	}

}
