/*
 * Shows a list of message categories, filling it first from a JSON response cached in
 * AppPreferences and then from a server request whose MessageBoxEmChatCallback is given this
 * fragment. Cache reads, merges and the adapter all work on one shared messages list. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy. A Placeholder event starts a
 * quiet refresh unless loading is set. Tapping a category can open NotifyMessageActivity, and a
 * RESULT_OK return or the fragment becoming visible again resets pageIndex and reloads.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.NotifyMessageActivity;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.uilib.adapter.MessageBoxAdapter;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.codes.IndexHolder;
import com.dradetor.framework.codes.CodeHolder;
import com.dradetor.framework.codes.NamedValue;
import com.dradetor.framework.codes.Placeholder;
import com.dradetor.framework.codes.TextHolder;
import com.dradetor.framework.constant.AppConfig;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.GsonUtils;
import com.dradetor.framework.utils.UserPrefs;
import com.dradetor.framework.view.TitleBarView;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MessageBoxFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private View layoutMain;

	/**
	 * Holds the displayed categories in order. Entries are matched by EMUserInfo.equals, so
	 * mergeMessages moves a repeated entry to the end instead of adding a second copy.
	 */
	LinkedList<EMUserInfo> messages = new LinkedList<EMUserInfo>();
	MessageBoxAdapter adapter;
	View layoutNoData, layoutErrorView;
	ListView listView;
	/**
	 * Gates loadMessages: a load starts only at 0, and the load itself moves it to 1. Later calls,
	 * such as those from scrolling, do nothing until onCreateView or reloadMessages puts it back
	 * to 0.
	 */
	private int pageIndex = 0;
	private static final int REQUEST_CODE_NOTIFY = 201;
	private static final int PAGE_SIZE = 20;
	/**
	 * Set to true when a request starts; refreshIfIdle checks it so that event-driven refreshes
	 * are skipped.
	 */
	boolean loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets the onEventMainThread methods below receive events; onDestroy undoes
		// it.
		EventBus.getDefault().register(this);
	}

	@Override
	@android.support.annotation.Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_box, container, false);
		TitleBarView topBar = (TitleBarView) view.findViewById(R.id.title_bar);
		topBar.setTitle(getString(R.string.messagebox_title));

		layoutMain = view.findViewById(R.id.layout_main);
		layoutNoData = view.findViewById(R.id.layout_no_data);
		layoutErrorView = view.findViewById(R.id.layout_error_view);
		layoutErrorView.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// The adapter gets the same list object that merges change, so notifyDataSetChanged after
		// a merge shows the new contents.
		adapter = new MessageBoxAdapter(context, messages);
		listView.setAdapter(adapter);
		// Resetting here makes the loadMessages call below run even when the view is recreated
		// after an earlier load.
		pageIndex = 0;
		loadMessages(context);
		return view;
	}

	public void loadMessages(Context context) {

		// Only the first call acts: it clears the list, shows cached categories at once, then asks
		// the server without an overlay. For example, the call from onCreateView moves pageIndex
		// from 0 to 1, so a following call from onScroll returns without doing anything.
		if (pageIndex == 0) {
			pageIndex++;
			messages.clear();
			loadCachedMessages(context);
			requestMessages(context, false);

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_error_view:
				// The error view retries with a loading indicator over layoutMain.
				requestMessages(context, true);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only when the cached string parses into a response with a non-null nested data
	 * list. An empty preference or malformed JSON leaves the list unchanged and returns false.
	 */
	private boolean loadCachedMessages(Context context) {
		String jsonStr = AppPreferences.getInstance(context).getString("message_page_tab_message_category_json_str", "");
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				EMUserInfoListRsp rsp = GsonUtils.getGson().fromJson(jsonStr, EMUserInfoListRsp.class);
				if (rsp != null && rsp.data != null && rsp.data.data != null) {
					mergeMessages(rsp.data.data);
					adapter.setItems(messages);
					adapter.notifyDataSetChanged();
					return true;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private EMUserInfo buildSystemMessage() {
		EMUserInfo em = null;
		if (!TextUtils.isEmpty(UserPrefs.getLastPushMessage(context))) {
			em = new EMUserInfo();
			em.userName = getString(R.string.kapengquan);
			em.messageType = AppConfig.MESSAGE_KAPENG_DATA_KEY;
			em.desc = UserPrefs.getLastPushMessage(context);
			em.createTime = UserPrefs.getLastPushMessageTime(context);
			em.subType = UserPrefs.getLastPushMessageType(context);
		}
		return em;
	}

	public void requestMessages(Context context, boolean showLoading) {
		loading = true;

		// layoutMain is passed to the callback only when showLoading is true, otherwise null.
		ApiRequests.getMessageCategories(context, new MessageBoxEmChatCallback(this, context, false, showLoading ? layoutMain : null, showLoading));
	}

	void saveCachedJson(String json) {
		// Uses the same key that loadCachedMessages and markMessageRead read.
		AppPreferences.getInstance(context).putString("message_page_tab_message_category_json_str", json);
	}

	private void onRefreshDone() {

	}

	private void refreshList() {
		onRefreshDone();
		adapter.setItems(messages);
		adapter.notifyDataSetChanged();
	}

	public void mergeMessages(List<EMUserInfo> newMessages) {
		// Null or empty input and null entries are ignored. For example, list [A, B] merged with
		// [A, C] gives [B, A, C], because A is removed and appended again.
		if (newMessages == null || newMessages.isEmpty()) {
			return;
		}
		for (EMUserInfo message : newMessages) {
			if (message != null) {

				if (messages.contains(message)) {
					messages.remove(message);
					messages.add(message);
				} else {
					messages.add(message);
				}
			}
		}

	}

	private void cancelNotification(EMUserInfo data) {
		// A notifyId of 0 counts as no notification to cancel.
		if (data == null || data.notifyId == 0) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(data.notifyId);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {


		// Positions outside the list are ignored, as are entries with no messageType.
		if (position >= 0 && position < messages.size()) {

			EMUserInfo msgItem = messages.get(position);

			if (msgItem == null || TextUtils.isEmpty(msgItem.messageType)) {

				return;
			}

			// Group and no-disturb categories that carry a chat account stop here.
			if (msgItem.messageType.equals(AppConfig.CHAT_GROUP_DATA_KEY) || msgItem.messageType.equals(AppConfig.NO_DISTURB_DATA_KEY)) {

				if (!TextUtils.isEmpty(msgItem.chatAccount)) {
					return;
				}

			}
			// Single-chat categories with a chat account also stop here without opening anything.
			if (msgItem.messageType.equals(AppConfig.CHAT_SINGLE_DATA_KEY)) {

				if (!TextUtils.isEmpty(msgItem.chatAccount)) {
					if (BrokerApplication.getInstance2().sessionManager.hasToken(context)) {
					}
					return;
				}

			}

			// Every other type except MESSAGE_KAPENG_DATA_KEY opens NotifyMessageActivity, but
			// only when a session token exists. messageType is parsed as an int; a non-numeric
			// type throws NumberFormatException, which is caught, so nothing opens and the unread
			// count stays.
			if (!msgItem.messageType.equals(AppConfig.MESSAGE_KAPENG_DATA_KEY)) {

				if (BrokerApplication.getInstance2().sessionManager.hasToken(context)) {
					try {
						NotifyMessageActivity.launch(this, msgItem.userName, Integer.parseInt(msgItem.messageType), REQUEST_CODE_NOTIFY);

						// Clears the unread count in the cached JSON and in memory, then redraws.
						if (msgItem.unreadCount != 0) {
							markMessageRead(context, msgItem);

							msgItem.unreadCount = 0;
							adapter.notifyDataSetChanged();
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				return;
			}

		}

	}

	/**
	 * Finds the item in the cached response with indexOf, which uses equals, and sets its
	 * unreadCount to 0. It then writes the JSON back and posts an IndexHolder carrying that index
	 * within the cached list.
	 */
	private void markMessageRead(Context context, EMUserInfo item) {
		String jsonStr = AppPreferences.getInstance(context).getString("message_page_tab_message_category_json_str", "");
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				EMUserInfoListRsp rsp = GsonUtils.getGson().fromJson(jsonStr, EMUserInfoListRsp.class);
				if (rsp != null && rsp.data != null && rsp.data.data != null) {
					int index = rsp.data.data.indexOf(item);
					if (index >= 0) {
						rsp.data.data.get(index).unreadCount = 0;
						jsonStr = GsonUtils.getGson().toJson(rsp);
						AppPreferences.getInstance(context).putString("message_page_tab_message_category_json_str", jsonStr);
						EventBus.getDefault().post(new IndexHolder(index));

					}
				}

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resets the gate so loadMessages runs again; skipped while context is null.
	 */
	private void reloadMessages() {
		pageIndex = 0;
		if (context != null)
			loadMessages(context);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		// Reloads each time the fragment is shown again.
		if (!hidden) {
			reloadMessages();

		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * Sorts by createTime, newest first. For example, 200 against 100 gives -1, so the first item
	 * comes first. A null on either side compares as equal.
	 */
	private class MessageTimeComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareCreateTime((EMUserInfo) arg0, (EMUserInfo) arg1);
		}

		public int compareCreateTime(EMUserInfo a1, EMUserInfo a2) {
			int ret = 0;
			if (a1 == null || a2 == null)
				return ret;
			if (a1.createTime > a2.createTime) {
				ret = -1;
			} else if (a1.createTime < a2.createTime) {
				ret = 1;
			}
			return ret;
		}
	}

	public void onEventMainThread(NamedValue code) {

	}

	public void onEventMainThread(TextHolder code) {

	}

	public void onEventMainThread(CodeHolder code) {

	}

	public void onEventMainThread(Placeholder code) {
		// Placeholder events trigger a quiet refresh through refreshIfIdle.
		refreshIfIdle();
	}

	private void refreshIfIdle() {
		if (context != null && !loading)
			requestMessages(context, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads; any other result leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			reloadMessages();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is one before the end. For example, 5 visible rows
		// starting at index 14 in a list of 20 gives 19 == 19. loadMessages then acts only if
		// pageIndex is 0.
		if (visibleItemCount + firstVisibleItem == totalItemCount - 1) { // 到底了
			loadMessages(context);
		}
	}
}
