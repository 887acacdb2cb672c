/*
 * Shows the signed-in broker's profile tab. onCreateView binds the views, wires one click handler
 * for every tappable row and requests user info through BrokerApi, and the same request runs again
 * each time the fragment is shown. bindUserInfo then copies the userInfo and configItems fields
 * into the name, avatar, credit, points, balance, order counts, authentication badges and extra
 * config rows; this class reads those fields but never assigns them. Clicks open other screens.
 * Returning RESULT_OK from the profile or auth screen reloads the info, while the settings result
 * blanks the views and calls selectTab(0) on the host MainActivity. Sticky EventBus string events
 * for avatar upload progress, authentication changes and login also trigger reloads, so the
 * registration in onCreateView is paired with unregister in onDestroy.
 */
package com.dradetor.broker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.AddLineActivity;
import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.broker.activity.DepositDetailActivity;
import com.dradetor.broker.activity.FavoriteCarListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.MyCreditActivity;
import com.dradetor.broker.activity.MyProfileActivity;
import com.dradetor.broker.activity.OrderListActivity;
import com.dradetor.broker.activity.RecommendFriendsActivity;
import com.dradetor.broker.activity.SetActivity;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.UserInfoRsp;
import com.dradetor.framework.utils.UserPrefs;
import com.dradetor.broker.db.User;
import com.dradetor.broker.db.UserStore;
import com.dradetor.broker.tracking.MeEvents;
import com.dradetor.framework.ServerConfig;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.activity.LJContactsListActivity;
import com.dradetor.framework.activity.MyAccountActivity;
import com.dradetor.framework.activity.MyInvitationActivity;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.CircleTransform;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PicassoManager;
import com.dradetor.framework.utils.ScoreFormatter;
import com.dradetor.framework.view.ProgressedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to
	 * decide whether to reload, reset or do nothing.
	 */
	private static final int REQUEST_PROFILE = 5001;
	private static final int REQUEST_REFRESH = 5002;
	private static final int REQUEST_SET = 9478;
	private static final int REQUEST_AUTH = 9500;
	private static final int REQUEST_ADD_LINE = 9501;
	private ProgressedImageView avatarView;
	View rootView;
	ImageView realNameIcon;
	ImageView companyIcon;
	TextView authStateView;
	ImageView authChangeIcon;
	ImageView driverVcardIcon;
	TextView creditScoreView;
	TextView starScoreView;
	TextView nameView;
	TextView mobileView;
	TextView scoreNumView;
	TextView alreadySetPriceOrderNum;
	TextView waitZhipaiOrderNum;
	TextView orderAllNum;
	TextView accountBalanceView;
	LinearLayout configItemsLayout;
	/**
	 * Extra name/value rows shown under the profile. bindUserInfo rebuilds the layout only when
	 * this list is non-null and non-empty, so an empty list leaves the previously shown rows in
	 * place.
	 */
	ArrayList<UserInfoRsp.ConfigItem> configItems ;
	/**
	 * Latest user info response. onClick checks it for null on the avatar and credit rows, but
	 * bindUserInfo and updateOrderCounts require it to be non-null.
	 */
	UserInfoRsp.UserInfo userInfo;

	View followContactsView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_me, null);
		nameView = (TextView) rootView.findViewById(R.id.name);
		followContactsView = rootView.findViewById(R.id.my_fllow_contacts);
		realNameIcon = (ImageView) rootView.findViewById(R.id.iv_real_name);
		companyIcon = (ImageView) rootView.findViewById(R.id.iv_real_company);
		driverVcardIcon = (ImageView) rootView.findViewById(R.id.driver_vcard);
		creditScoreView = (TextView) rootView.findViewById(R.id.tv_credit_score);
		starScoreView = (TextView) rootView.findViewById(R.id.tv_star_score);
		avatarView = (ProgressedImageView) rootView.findViewById(R.id.avatar); 
		avatarView.setOnClickListener(this);
		// Sticky registration hands any stored sticky String event to onEventMainThread at once,
		// and that handler uses avatarView, so avatarView must be bound before this line.
		EventBus.getDefault().registerSticky(this);
		mobileView = (TextView) rootView.findViewById(R.id.mobile);
		configItemsLayout = (LinearLayout) rootView.findViewById(R.id.ll_config_items);
		scoreNumView = (TextView)rootView.findViewById(R.id.score_num);
		alreadySetPriceOrderNum = (TextView) rootView.findViewById(R.id.already_set_price_order_num);
		waitZhipaiOrderNum = (TextView) rootView.findViewById(R.id.wait_zhipai_order_num);
		orderAllNum = (TextView) rootView.findViewById(R.id.order_all_num);
		accountBalanceView = (TextView) rootView.findViewById(R.id.account_balance_tv);
		authStateView = (TextView) rootView.findViewById(R.id.tv_auth_state);
		authChangeIcon = (ImageView) rootView.findViewById(R.id.auth_change_iv);

		// Every listed id is routed to onClick; ids that its switch does not handle reach the
		// default branch and nothing happens.
		setClickListeners(rootView, R.id.self_info, R.id.layout_wait_set_driver_order_num, R.id.layout_in_way_order_num,
				R.id.layout_finished_order_num, R.id.my_auth, R.id.my_collection, R.id.account_balance,
				R.id.recommend, R.id.score_market, R.id.call_service, R.id.btn_setting, R.id.order_surround_mall_layout,
				R.id.driver_vcard,R.id.my_bbs,R.id.layout_my_invite,R.id.my_line,
				R.id.my_car,R.id.my_bank_card,R.id.my_credit_rl,R.id.rl_me_deposit,
				R.id.my_star_rl);
		// Requests fresh user info each time the view is created; the response goes to
		// MeUserInfoCallback, which is handed this fragment and the context.
		loadUserInfo();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.info("MeFragment", "onHiddenChanged hidden:" + hidden);
		// Reloads only when the fragment becomes visible, so counts and badges are refreshed on
		// each return without requests being sent while it is hidden.
		if (!hidden) {
			loadUserInfo();
		}
		super.onHiddenChanged(hidden);
	}

	private void loadUserInfo() {
		BrokerApi.getUserInfo( context, new MeUserInfoCallback(this, context, false));
	}
	
	/**
	 * Callers must set userInfo (non-null) and configItems before calling. It first stores the
	 * name and small photo URL in UserPrefs, then fills every profile view from userInfo in turn.
	 */
	final void bindUserInfo() {
		UserPrefs.setRealName(context, userInfo.userName);
		UserPrefs.setUserIcon(context, userInfo.smallPhotoUrl);

		String userName = userInfo.userName;
		if (!TextUtils.isEmpty(userName)) {
			// Names longer than six characters are cut to their first five characters plus "...",
			// so a seven-character name shows five characters and the ellipsis. A name of exactly
			// six characters is shown whole.
			if(userName.length() > 6){
				userName = userName.substring(0, 5) + "...";
			}
			nameView.setText(userName);
		} else {
			nameView.setText("");
		}
		updateOrderCounts();
		
		// Loads the small photo URL into the avatar through PicassoManager with a circular
		// transform that is given the default avatar drawable.
		PicassoManager.getInstance( context)
				.load(userInfo.smallPhotoUrl)
				.transform(new CircleTransform(R.drawable.ic_avatar_me)).into(avatarView);
		if (!TextUtils.isEmpty(userInfo.phone)) {
			mobileView.setText(""+userInfo.phone);
		} else {
			mobileView.setText("");
		}
		
		//设置信用积分
		if( userInfo.credit>=0 ){
			//获得信用积分
			StringBuilder creditBuilder = new StringBuilder();
			// A credit of 0 or more is shown as the number in red followed by a grey label,
			// rendered through Html.fromHtml; for a credit of 85 the red part is "85 ". A negative
			// credit clears the text.
			creditBuilder.append("<font color='#f75b47'>")
									 .append( userInfo.credit )
									 .append(" ")
									 .append("</font>")
									 .append("<font color='#999999'>")
									 .append( getString(R.string.score_credit_number) )
									 .append("</font>");
			
			creditScoreView.setText( Html.fromHtml(creditBuilder.toString()) ); 
		}else{
			creditScoreView.setText("");
		}

		//设置明星指数
		if( userInfo.star >0.00 ){
			// Only a positive star index is written; at 0 or below, the view keeps whatever text
			// it already had.
			starScoreView.setText(getString(R.string.star_cent, ScoreFormatter.formatStar(userInfo.star)));
		}

		//设置积分
		StringBuilder builder = new StringBuilder();
		// Points are always written, even when zero, using the same red-number and grey-label
		// markup as the credit.
		builder.append("<font color='#f75b47'>")
								 .append( userInfo.point )
								 .append(" ")
								 .append("</font>")
								 .append("<font color='#999999'>")
								 .append(getString(R.string.score_num_lo))
								 .append("</font>");
			
		scoreNumView.setText(Html.fromHtml(builder.toString()));
		
		
		String balanceStr = userInfo.balanceStr;
		if(!TextUtils.isEmpty(balanceStr)){
			// The balance string goes into the HTML exactly as received, followed by a grey yuan
			// label; a null or empty balance clears the view.
			accountBalanceView.setText( Html.fromHtml("<font color='#f75b47'>"+balanceStr+"</font><font color='#999999'> 元</font>") );
		}else{
			accountBalanceView.setText("");
		}
		
		int realnameState = userInfo.idCardAuth;//个人实名认证
		int companyState = userInfo.companyLicenseAuth;//企业认证

		// Forced visible here because resetViews hides it.
		authStateView.setVisibility(View.VISIBLE);
		// 显示认证状态
		if( realnameState==1 && companyState==1 ){ //个人（已实名）/企业（已认证）
			realNameIcon.setVisibility(View.VISIBLE);
			companyIcon.setVisibility(View.VISIBLE);
			authStateView.setText(R.string.already_auth);
		}else if( realnameState==2 && companyState==2){ //未实名 /未认证
			realNameIcon.setVisibility(View.GONE);
			companyIcon.setVisibility(View.GONE);
			authStateView.setText(R.string.no_auth);
		}else if( realnameState==1 ){  //已实名/未认证
			realNameIcon.setVisibility(View.VISIBLE);
			companyIcon.setVisibility(View.GONE);
			authStateView.setText(R.string.company_no_auth);
		}else if( companyState==1 ){  //未实名/已认证
			realNameIcon.setVisibility(View.GONE);
			companyIcon.setVisibility(View.VISIBLE);
			authStateView.setText(R.string.real_name_no_auth);
		}else{  //未实名/未认证
			realNameIcon.setVisibility(View.GONE);
			companyIcon.setVisibility(View.GONE);
			authStateView.setText(R.string.no_auth);
		}
		
		// The badge follows the AUTH_CHANGE flag stored in ConfigStore. onEventMainThread sets the
		// flag on an auth_state_change event, and hideAuthChangeBadge clears it when the auth row
		// is opened.
		if (ConfigStore.getInstance(context).getBoolean("AUTH_CHANGE", false)) {
			authChangeIcon.setVisibility(View.VISIBLE);
		} else {
			authChangeIcon.setVisibility(View.GONE);
		}
		
		if(configItems!=null && configItems.size()>0){
			// Old rows are removed before one TextView is inflated per item as name:value, so
			// repeated loads do not stack duplicate rows.
			configItemsLayout.removeAllViews();
			for(UserInfoRsp.ConfigItem item : configItems){
				TextView tv = (TextView) View.inflate(context, R.layout.item_me_config, null);
				tv.setText( item.name+":"+item.value );
				configItemsLayout.addView( tv );
			}
			
			
			configItemsLayout.requestLayout();
		}
	}

	/**
	 * Each of the three counters shows values up to 99 as the number and anything above as 99+. A
	 * negative count leaves the previous text untouched: 150 shows 99+, 42 shows 42, and -1 keeps
	 * the old value.
	 */
	public void updateOrderCounts() {
		if( userInfo.notAssignNum > 99 ){
			alreadySetPriceOrderNum.setText("99+");
		}else if( userInfo.notAssignNum >=0 ){
			alreadySetPriceOrderNum.setText(userInfo.notAssignNum + "");
		}
		
		if( userInfo.wayInDeliverNum>99 ){
			waitZhipaiOrderNum.setText("99+");
		}else if( userInfo.wayInDeliverNum>=0 ){
			waitZhipaiOrderNum.setText(userInfo.wayInDeliverNum + "");
		}
		
		if( userInfo.successNum > 99 ){
			orderAllNum.setText("99+");
		}else if( userInfo.successNum>=0 ){
			orderAllNum.setText(userInfo.successNum + "");
		}
	}

	/**
	 * Requests the driver business info through BrokerApi; the result is handled by
	 * MeDriverBussInfoCallback, which is handed this fragment.
	 */
	private void openBusinessCard() {
		BrokerApi.getDriverBusinessInfo(context,
				new MeDriverBussInfoCallback(this, context, true));
	}

	@Override
	public void onClick(View view) {
		// One handler for the avatar and every id registered in onCreateView; several rows record
		// a MeEvents tracking event before opening their screen.
		switch (view.getId()) {
		case R.id.avatar:
			// Without loaded info, or when either photo URL is empty, the avatar opens the profile
			// screen; otherwise it starts ImageViewActivity with smallPhotoUrl and photoUrl.
			if (userInfo == null || TextUtils.isEmpty(userInfo.smallPhotoUrl) || TextUtils.isEmpty(userInfo.photoUrl)) {
				Intent intent = new Intent(context, MyProfileActivity.class);
				startActivity(intent);
			} else {
				ImageViewActivity.start(context, userInfo.smallPhotoUrl, userInfo.photoUrl);
			}
			break;
		case R.id.self_info:
			startActivityForResult(new Intent(context, MyProfileActivity.class), REQUEST_PROFILE);
			break;
		
		case R.id.driver_vcard:
			Logger.info("********************** 跳转名片页面");
			openBusinessCard();
			break;
		
		case R.id.layout_wait_set_driver_order_num:
			// Each order counter opens OrderListActivity filtered to the two status codes listed,
			// with the matching title string.
			OrderListActivity.startWithTitle(context,
					new int[] { OrderStatus.ToBeAssigned.getCode(), OrderStatus.VerifyingToBeAssigned.getCode() }, getString(R.string.already_win_the_bid));
			break;
			
		case R.id.layout_in_way_order_num:
			OrderListActivity.startWithTitle(context,
					new int[] { OrderStatus.Not_Pickup.getCode(), OrderStatus.Way_In_Deliver.getCode() }, getString(R.string.order_in_way));
			break;
			
		case R.id.layout_finished_order_num:
			OrderListActivity.startWithTitle(context,
					new int[] { OrderStatus.Signed.getCode(), OrderStatus.Arrive.getCode() }, getString(R.string.order_finished));
			break;
			
		case R.id.my_auth:
			trackEventName(MeEvents.enterMyCertification);
			// Clears the change badge and its stored flag before opening the auth screen;
			// REQUEST_AUTH makes onActivityResult reload the info on RESULT_OK.
			hideAuthChangeBadge();
      startActivityForResult(new Intent(context, AuthActivity.class),REQUEST_AUTH);
			break;
			
		case R.id.my_credit_rl:
			Intent intent = new Intent(getActivity(), MyCreditActivity.class);
			// Before the first load there is no credit yet; the screen loads its own score.
			intent.putExtra("credit", userInfo != null ? userInfo.credit : 0L);
			startActivity(intent);	
			break;

		case R.id.my_star_rl:
			// Opens the rating list only when the session is logged in, keyed by the session's
			// user id; otherwise the tap does nothing.
			if(BrokerApplication.getInstance2().sessionManager.isLoggedIn(context)){
				EvaluateListFragment.newInstance(BrokerApplication.getInstance2().sessionManager.getUserId(context)).show(getFragmentManager(), EvaluateListFragment.class.getName());
			}
			break;
			
		case R.id.my_bank_card:      //我的银行卡
      Intent bankIntent=new Intent(context,MyAccountActivity.class);
      startActivity(bankIntent);
			break;
		case R.id.rl_me_deposit:
			startActivity(new Intent(getActivity(), DepositDetailActivity.class));
			break;
		case R.id.my_line:         //我的线路
			// Started through this fragment so that the result comes back to onActivityResult
			// under REQUEST_ADD_LINE.
			AddLineActivity.startFromFragment(this, true, REQUEST_ADD_LINE);
			break;
		case R.id.my_car:           //我的车源
			Intent carIntent = new Intent(context, FavoriteCarListActivity.class);
			startActivity(carIntent);
			break;
		case R.id.account_balance:     //我的账户
			Intent accountIntent=new Intent(context,MyAccountActivity.class);
			startActivity(accountIntent);
			break;
        case R.id.score_market:  //积分商城
            trackEventName(MeEvents.gotoPointsStore);
            onScoreMarketClicked();
            break;
        case R.id.my_collection:  //我的收藏
            trackEventName(MeEvents.enterMyCollection);
            if(followContactsView.getVisibility()==View.VISIBLE){
                
            }
            Intent contactsIntent = new Intent(context,LJContactsListActivity.class);
            startActivity(contactsIntent);
            break;
		case R.id.layout_my_invite:
			startActivity(new Intent(getActivity(), MyInvitationActivity.class));
			break;
        case R.id.recommend:  //推荐好友
            trackEventName(MeEvents.gotoRecommend);
            startActivity(new Intent(context, RecommendFriendsActivity.class));
            break;
        case R.id.btn_setting:  //设置
            trackEventName(MeEvents.gotoSet);
            Intent setIntent = new Intent(context, SetActivity.class);
            // Started for a result because a RESULT_OK return from settings resets this tab and
            // switches the host to tab 0.
            startActivityForResult(setIntent, REQUEST_SET);
            break;
        case R.id.call_service:  //客服电话
            trackEventName(MeEvents.callCustomerService);
            DeviceUtils.dialHotline(context);
            break;
		default:
			break;
		}

	}

  private void onScoreMarketClicked() {
  }

  /**
   * Acts only when the badge is actually on screen. isShown also requires every ancestor view to
   * be visible, so while the fragment is hidden the flag stays set.
   */
  public void hideAuthChangeBadge() {
		if (authChangeIcon.isShown()) {
			authChangeIcon.setVisibility(View.GONE);
			ConfigStore.getInstance(context).putBoolean("AUTH_CHANGE", false);
		}
	}

	/**
	 * Builds the wallet URL from the API base with r=1, the session user id, the local User's
	 * nickname when a row exists, and the global key. For uid 42 with no stored user, the result
	 * is the base plus "mobile/wallet/commodity?r=1&uid=42&g=" and the key.
	 */
	private String buildWalletUrl() {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(ServerConfig.getApiBaseUrl()).append("mobile/wallet/commodity?r=1");
		long uid = BrokerApplication.getInstance2().sessionManager.getUserId(context);
		urlBuilder.append("&uid=").append(uid);

		User user = UserStore.findUserById(uid);
		if(user != null) {
			urlBuilder.append("&t=").append( user.getNickname());
		}
		String g = AppInfo.getGlobalKey();
		urlBuilder.append("&g=").append(g);
		
		return urlBuilder.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results act; a cancelled return from any of these screens leaves the tab
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PROFILE:
			case REQUEST_REFRESH:
      case REQUEST_AUTH:
				loadUserInfo();
				break;
				
			case REQUEST_SET:
				//重置该界面
				resetViews();
				((MainActivity)getActivity()).selectTab(0);
				break;
				
			case REQUEST_ADD_LINE:

				break;
				
			default:
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data); 
	}

	/**
	 * Returns the header to its default look: default name, zero counters, default avatar, and
	 * hidden badges and auth state. The credit, star and balance texts and the config rows keep
	 * their current content.
	 */
	private void resetViews() {
		nameView.setText(R.string.default_name);
		scoreNumView.setText(null);
		realNameIcon.setVisibility(View.GONE);
		companyIcon.setVisibility(View.GONE);
		mobileView.setText(null);
		alreadySetPriceOrderNum.setText("0");
		waitZhipaiOrderNum.setText("0");
		orderAllNum.setText("0");
		avatarView.setImageResource(R.drawable.ic_avatar_me);
		authStateView.setVisibility(View.GONE);
		authChangeIcon.setVisibility(View.GONE);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(String event) {
		// The progress value is appended to the prefix, so "profile.upload.avatar.progress0"
		// parses to 0 and shows the progress indicator. Any nonzero value hides it, reloads the
		// info and removes the sticky 0 event, so a later registration does not show the indicator
		// again. A suffix that is not a float is caught and ignored.
		if (event.startsWith("profile.upload.avatar.progress")) {
			try {
				float persent = Float.parseFloat(event.substring("profile.upload.avatar.progress".length()));
				boolean showProgress = persent == 0;
				avatarView.setProgressVisible(showProgress);
				if (!showProgress) {
					loadUserInfo();
					EventBus.getDefault().removeStickyEvent("profile.upload.avatar.progress0");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (event.equals("auth_state_change")) {
			// The sticky event is removed first so it is handled once; the flag stored in
			// ConfigStore makes the next bindUserInfo show the badge.
			EventBus.getDefault().removeStickyEvent("auth_state_change");
			ConfigStore.getInstance(context).putBoolean("AUTH_CHANGE", true);
			loadUserInfo();
		} else if (event.equals("login.success")) {
			loadUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the sticky registration in onCreateView. Because it runs in onDestroy rather
		// than onDestroyView, events can still reach this instance between those two callbacks.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
