/*
 * Shows one order's full detail as a single pull-to-refresh row, and offers whichever next action
 * the order's status allows. onCreateView inflates the layout, binds the row's views into fields,
 * reads the order id from the arguments and requests the order. showOrderDetail then fills the row
 * from an OrderInfoRsp, draws the status timeline and chooses which bottom buttons appear. onClick
 * reads the cached orderRsp to open other screens, dial contacts, re-offer through RobOrderManager
 * or start settlement. A successful child screen, a ROB_ORDER data callback, a settle_confirm
 * event and pull-to-refresh each call loadOrderDetail to fetch a fresh response.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.CarDetailActivity;
import com.dradetor.broker.activity.ExceptionListActivity;
import com.dradetor.broker.activity.FavoriteCarListActivity;
import com.dradetor.broker.activity.ReportExceptionActivity;
import com.dradetor.broker.activity.SettlementDetailActivity;
import com.dradetor.broker.activity.TraceDetailActivity;
import com.dradetor.broker.activity.WebViewActivity;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.CarDetail;
import com.dradetor.broker.order.RobOrderManager;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.UploadSignImgActivity;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.bean.OrderInfoRsp;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.fragment.SendVerifyCodeDialogFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.ApiUrls;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.NumberUtils;
import com.dradetor.framework.utils.ViewUtils;
import com.dradetor.framework.view.CellLayout;
import com.dradetor.framework.view.TitleBarView;
import com.external.maxwin.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

/**
 * Fragment that renders one order and reacts to its buttons. It is a DataListener so
 * RobOrderManager can report a finished re-offer, and it implements the list's a_2 callbacks so
 * that a pull on the list reloads the order.
 */
public class OrderDetailFragment extends BaseFragment implements DataListener,
		XListView.a_2 {
	/**
	 * Arguments key under which newInstance stores the order id and onCreateView reads it back.
	 */
	public static final String ARG_ORDER_ID = "OrderDetailFragment_order_id";
	/*************************** constant variable ***************************/
	private static final int REQUEST_CODE_ASSIGN_DRIVER = 9003;
	/**
	 * Request code for the sign-receipt upload screen, passed to both startUploadSign overloads.
	 */
	private static final int REQUEST_CODE_UPLOAD_SIGN = 9004;

	private TitleBarView titleBar;

	/**
	 * Pull-to-refresh list whose only row is orderItemView2; a pull calls a(int), which reloads
	 * the order.
	 */
	XListView orderListView;
	private ImageView menuIcon;
	/*************************** order detail item 2 ***************************/
	private View orderItemView2;
	private TextView cargoNameText;
	private TextView cargoCompanyText;
	private ImageView callCargoIcon;
	private TextView driverNameText;
	private ImageView callDriverIcon;
	private View driverArrowIcon;
	private View driverInfoLayout;
	private TextView startAddressText;
	private TextView endAddressText;
	private TextView distanceText;
	private Button settlementDetailButton;
	private Button settlementUnableButton;
	private TextView lastSettleMoneyText;
	private TextView createTimeText;
	private Button locationButton;
	private TextView redPaperMoneyText;
	private TextView paymentDateText;
	private Button checkExceptionButton;

	private View callLoaderIcon;
	private View callUnloaderIcon;

	private TextView invoiceText;
	private ImageView orderStatus2Icon;
	private ImageView orderStatus3Icon;
	private ImageView orderStatus5Icon;
	private ImageView orderStatus6Icon;
	private View orderStatus2Line;
	private View orderStatus3Line;
	private View orderStatus5Line;
	private View orderStatus6Line;

	private TextView unloadAddressText;
	private TextView unloaderNameText;
	private TextView loadAddressText;
	private TextView loaderNameText;
	private TextView vehicleNumberText;
	private TextView idCardNumText;
	private TextView driverInfoText;
	private TextView licenseNumText;
	private TextView openReceiptText;

	private CellLayout tagsLayout;

	private Button confirmArriveButton;
	/**
	 * Latest order response. onClick, refreshPartyInfo and most of showOrderDetail read this field
	 * rather than a method argument, so it must hold the response before those run.
	 */
	OrderInfoRsp orderRsp;
	/**
	 * Menu popup, built on first toggle and reused afterwards.
	 */
	private PopupWindow sortPopup;
	/**
	 * Performs the re-offer request and reports back through onData; created at the end of
	 * onCreateView.
	 */
	RobOrderManager orderOperator;
	/**
	 * Builds the common query string that buildWebUrl appends to web page URLs.
	 */
	RequestParams urlBuilder = new RequestParams();
	/**
	 * Order id taken from the fragment arguments; used for reloads, exception screens and sign
	 * uploads.
	 */
	String orderId;

	private View rootView;
	private View callLoaderDivider;
	private View callUnloaderDivider;
	private ImageView callCargoSecondIcon;
	/**
	 * Timeline step icons in display order (steps 2, 3, 5, 6); the status branches select index 0
	 * to 3 in this array.
	 */
	private View[] statusIcons;

	@Override
	public View onCreateView(@android.support.annotation.Nullable LayoutInflater inflater,
			@android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so string events are delivered only
		// while the view exists.
		EventBus.getDefault().register(this);
		rootView = inflater.inflate(R.layout.fragment_order_detail, container,
				false);
		titleBar = (TitleBarView) rootView.findViewById(R.id.layout_title_bar);
		titleBar.setBackVisiable(true);
		titleBar.setTitle(R.string.order_status_detail_title);
		menuIcon = (ImageView) rootView
				.findViewById(R.id.iv_menu_talk_upload_exception);
		menuIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu icon only toggles the popup; the popup's two entries are handled in
				// onClick.
				toggleSortPopup();
			}
		});

		orderListView = (XListView) rootView
				.findViewById(R.id.xlistview_orderDetail);
		// Loading more is switched off because the list only ever holds one row; only
		// pull-to-refresh is used.
		orderListView.setPullLoadEnable(false);
		orderListView.setPullRefreshEnable(true);
		orderListView.a(this, 0);

		// The row is inflated without a parent because the adapter hands it to the list itself.
		View noItemView = inflater.inflate(R.layout.item_order_detail, null);
		// Must be assigned before bindOrderItemViews, which looks up openReceiptText through
		// orderItemView2 rather than through its argument.
		orderItemView2 = noItemView;
		orderStatus2Icon = (ImageView) noItemView.findViewById(R.id.order_status_2);
		orderStatus3Icon = (ImageView) noItemView.findViewById(R.id.order_status_3);
		orderStatus5Icon = (ImageView) noItemView.findViewById(R.id.order_status_5);
		orderStatus6Icon = (ImageView) noItemView.findViewById(R.id.order_status_6);
		statusIcons = new View[] { orderStatus2Icon, orderStatus3Icon,
				orderStatus5Icon, orderStatus6Icon };
		orderStatus2Line = noItemView.findViewById(R.id.order_status_2_line);
		orderStatus3Line = noItemView.findViewById(R.id.order_status_3_line);
		orderStatus5Line = noItemView.findViewById(R.id.order_status_5_line);
		orderStatus6Line = noItemView.findViewById(R.id.order_status_6_line);

		// The adapter always returns this one view, so the whole detail scrolls as a single list
		// row.
		orderListView.setAdapter(new OrderItemAdapter(noItemView));

		bindOrderItemViews(noItemView);
		// The settlement buttons belong to the fragment's bottom bar in rootView, not to the list
		// row.
		settlementDetailButton = (Button) rootView
				.findViewById(R.id.btn_settlement_detail);
		settlementDetailButton.setOnClickListener(this);
		settlementUnableButton = (Button) rootView
				.findViewById(R.id.btn_settlement_unableBtn);
		settlementUnableButton.setOnClickListener(this);

		// With no arguments or an empty id nothing is requested, and the row keeps its inflated
		// defaults until a pull triggers a reload.
		Bundle data = getArguments();
		if (null != data) {
			orderId = data.getString(ARG_ORDER_ID);
			if(!TextUtils.isEmpty(orderId)){
				loadOrderDetail(orderId);
			}
		}
		// Created after the first request has been started; it is needed only for the re-offer
		// click.
		orderOperator = new RobOrderManager(context);
		orderOperator.setDataListener(this);
		return rootView;
	}

	/**
	 * toggle pop menu
	 */
	private void toggleSortPopup() {
		// A second tap while the popup is showing just closes it.
		if (sortPopup != null && sortPopup.isShowing()) {
			sortPopup.dismiss();
			return;
		} else if (sortPopup == null) {
			// First use builds the popup once; later calls reuse it and only show it again.
			View sortPopupView = LayoutInflater.from(context).inflate(
					R.layout.pop_sort_type, null);
			sortPopupView.findViewById(R.id.sort_list_by_time)
					.setOnClickListener(this);
			sortPopupView.findViewById(R.id.sort_list_by_distance)
					.setOnClickListener(this);
			// Fixed width of 109dp, converted to pixels for the current screen density; height
			// wraps the two entries.
			sortPopup = new PopupWindow(sortPopupView,
					DensityUtils.dip2px(context, 109), ViewGroup.LayoutParams.WRAP_CONTENT);
			sortPopup.setFocusable(true);
			// Together with setFocusable, giving the popup a background drawable lets a touch
			// outside it close the popup.
			BitmapDrawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(),
							R.drawable.alpha_bg));
			sortPopup.setBackgroundDrawable(drawable);
		}
		// Shown under the menu icon, shifted 20dp left and 5.5dp up so it lines up with the icon.
		sortPopup.showAsDropDown(menuIcon,
				-DensityUtils.dip2px(context, 20),
				-DensityUtils.dip2px(context, 5.5f));
	}

	/**
	 * Looks up every row view that showOrderDetail fills or that takes clicks, and stores it in a
	 * field. The call-icon and location button listeners all route to this fragment's onClick.
	 */
	private void bindOrderItemViews(View v) {
		/** 货主货车信息 **/
		bindCargoViews(v);
		bindDriverViews(v);
		startAddressText = (TextView) v.findViewById(R.id.start_address);
		endAddressText = (TextView) v.findViewById(R.id.end_address);
		distanceText = (TextView) v.findViewById(R.id.tv_distance);
		lastSettleMoneyText = (TextView) v
				.findViewById(R.id.tv_OrderDetail_lastSettleMoney);
		createTimeText = (TextView) v.findViewById(R.id.tv_CreateOrder_Time);
		locationButton = (Button) v.findViewById(R.id.btn_location);
		locationButton.setOnClickListener(this);
		redPaperMoneyText = (TextView) v.findViewById(R.id.hongbao_money);
		vehicleNumberText = (TextView) v
				.findViewById(R.id.tv_order_status_3_5_license);
		idCardNumText = (TextView) v.findViewById(R.id.tv_idcard_num);
		driverInfoText = (TextView) v.findViewById(R.id.tv_OrderDetail_driverInfo);
		licenseNumText = (TextView) v
				.findViewById(R.id.tv_OrderDetail_license_num);
		loadAddressText = (TextView) v
				.findViewById(R.id.tv_orderDetail_loadGoods_loadAddress);
		loaderNameText = (TextView) v
				.findViewById(R.id.tv_orderDetail_loadGoods_loader);
		unloadAddressText = (TextView) v
				.findViewById(R.id.tv_orderDetail_unloadGoods_unloadAddress);
		unloaderNameText = (TextView) v
				.findViewById(R.id.tv_orderDetail_unloadGoods_unloader);
		invoiceText = (TextView) v.findViewById(R.id.order_pay_invoice);
		// Looked up through orderItemView2 instead of v; in onCreateView both point to the same
		// inflated row.
		openReceiptText = (TextView)orderItemView2.findViewById(R.id.order_pay_openReceipt);
		
		paymentDateText = (TextView) v
				.findViewById(R.id.tv_payment_date_content);
		tagsLayout = (CellLayout) v.findViewById(R.id.cell_layout);
		callLoaderIcon = v.findViewById(R.id.iv_call_loader);
		callUnloaderIcon = v.findViewById(R.id.iv_call_unloader);
		callLoaderDivider = v.findViewById(R.id.divider_callLoader);
		callUnloaderDivider = v.findViewById(R.id.divider_callUnloader);

		callLoaderIcon.setOnClickListener(this);
		callUnloaderIcon.setOnClickListener(this);
		// The exception button is wired through the base class helper; its click opens
		// ExceptionListActivity in onClick.
		setClickListeners(v, R.id.btn_check_exception);

		checkExceptionButton = (Button) v
				.findViewById(R.id.btn_check_exception);

	}

	/**
	 * Driver header: tapping the block opens the car detail screen and the phone icon dials the
	 * driver, both through onClick.
	 */
	private void bindDriverViews(View v) {
		driverInfoLayout = v.findViewById(R.id.layout_role_info_driver);
		driverInfoLayout.setOnClickListener(this);
		driverArrowIcon = v.findViewById(R.id.iv_arrow_driver);
		driverNameText = (TextView) v.findViewById(R.id.tv_name_driver);
		callDriverIcon = (ImageView) v.findViewById(R.id.iv_call_driver);
		callDriverIcon.setOnClickListener(this);

	}

	/**
	 * Shipper header: both call icons dial the loading contact's phone in onClick.
	 */
	private void bindCargoViews(View v) {
		cargoNameText = (TextView) v.findViewById(R.id.tv_name_cargo);
		cargoCompanyText = (TextView) v
				.findViewById(R.id.tv_orderDetail_ownerInfo_company_cargo);
		callCargoIcon = (ImageView) v.findViewById(R.id.iv_call_cargo);
		callCargoIcon.setOnClickListener(this);

		callCargoSecondIcon = (ImageView) v.findViewById(R.id.iv_call_cargo_1);
		callCargoSecondIcon.setOnClickListener(this);

	}

	/**
	 * 获得订单信息
	 */
	void loadOrderDetail(String orderId) {
		// Starts the order info request. The callback gets this fragment, the list and the id, so
		// the response is handled there rather than returned here.
		BrokerApi.getOrderInfo(context, orderId,
				new OrderDetailInfoCallback(this, context, false, orderListView,
						orderId));
	}

	/** 展示获得的货源信息 */
	public void showOrderDetail(OrderInfoRsp rsp) {
		// Runs before the null check so that the shipper and driver headers refresh from the
		// cached orderRsp even when this response has no order.
		refreshPartyInfo();
		if (rsp.data == null || rsp.data.order == null) {
			return;
		}
		// order status 1
		Order order = rsp.data.order;
		Resources res = getResources();
		// Local copy of the icon array; a value passed to selectIndex is a position in it (0 =
		// step 2, 3 = step 6).
		View[] statusIcons = this.statusIcons;
		// -1 marks no status step as the current one
		ViewUtils.selectIndex(statusIcons, -1);
		// order status 2 3 5 license number
		if (rsp.data.driverInfo != null) {
			// Vehicle plate shown on the timeline; cleared when no driver is attached so a stale
			// plate from a previous load does not stay.
			vehicleNumberText.setText(rsp.data.driverInfo.vehicleNumber);
		} else {
			vehicleNumberText.setText("");
		}

		// 有抢单时间才显示
		if (order.brokerOfferTime != 0) {
			((TextView) orderItemView2.findViewById(R.id.tv_order_status_1_time))
					.setText(DateUtils.formatDateTime(order.brokerOfferTime));
		}

		// order status 2 confirm time
		if (order.brokerConfirmTime != 0) {
			((TextView) orderItemView2.findViewById(R.id.tv_order_status_2_time))
					.setText(DateUtils.formatDateTime(order.brokerConfirmTime));
		}

		// Each timeline time is set only when non-zero. Zero means the step was not reached, and
		// the text keeps whatever it had.
		if (order.driverOfferTime != 0) {
			((TextView) orderItemView2.findViewById(R.id.tv_order_status_3_time))
					.setText(DateUtils.formatDateTime(order.driverOfferTime));
		}
		// order status 5 出发地
		if (!TextUtils.isEmpty(order.detailStartAddress)) {
			orderItemView2.findViewById(R.id.tv_order_status_5_load_place_info)
					.setVisibility(View.VISIBLE);
			((TextView) orderItemView2.findViewById(R.id.tv_load_cargo))
					.setText(order.detailStartAddress);
		}
		// order status 5 手机号码
		if (!TextUtils.isEmpty(order.startContactPhone)) {
			orderItemView2.findViewById(R.id.tv_order_status_5_phone_info)
					.setVisibility(View.VISIBLE);
			TextView tvLoadCargo = ((TextView) orderItemView2
					.findViewById(R.id.tv_load_cargo_phone));
			tvLoadCargo.setText(order.startContactPhone);
			// Tapping the shown number dials it; onClick reads the number back from this view's
			// text.
			tvLoadCargo.setOnClickListener(this);

		}
		// order status 6
		if (!TextUtils.isEmpty(order.detailEndAddress)) {
			orderItemView2.findViewById(R.id.tv_order_status_6_unload_place_info)
					.setVisibility(View.VISIBLE);
			((TextView) orderItemView2.findViewById(R.id.tv_unload_cargo))
					.setText(order.detailEndAddress);
		}
		// order status 6 手机号码
		if (!TextUtils.isEmpty(order.endContactPhone)) {
			orderItemView2.findViewById(R.id.tv_order_status_6_phone_info)
					.setVisibility(View.VISIBLE);
			TextView tvUnloadPhone = ((TextView) orderItemView2
					.findViewById(R.id.tv_unload_cargo_phone));
			tvUnloadPhone.setText(order.endContactPhone);
			tvUnloadPhone.setOnClickListener(this);

		}
		// create time
		createTimeText.setText(getString(R.string.fragment_orderDetail_createTime,
				DateUtils.formatDisplayTime(context, order.createTime)));

		// The title bar OK action shows only for orders waiting for pickup or in delivery.
		if (order.status == OrderStatus.Not_Pickup.getCode()
				|| order.status == OrderStatus.Way_In_Deliver.getCode()) {
			titleBar.setOKVisiable(true);
		} else {
			titleBar.setOKVisiable(false);
		}
		// For a cancelled order, the timeline uses the status saved in orderCancel, so it shows
		// the stage reached before cancelling. The action blocks below still test the raw status
		// and show no buttons for cancelled orders.
		int status = rsp.data.order.status;
		if (rsp.data.order.status == OrderStatus.Canceled.getCode()
				&& rsp.data.orderCancel != null) {
			status = rsp.data.orderCancel.orderStatus;
		}

		startAddressText.setText(order.simpleStartAddress);
		endAddressText.setText(order.simpleEndAddress);
		// Empty mileage still fills the distance template, with the shared "nothing" string as its
		// argument.
		String mileage = order.mileage;
		if (TextUtils.isEmpty(mileage)) {
			distanceText
					.setText(getResources()
							.getString(
									R.string.activity_goodsDetail_referenceDistance,
									getResources().getString(R.string.nothing)));
		} else {
			distanceText.setText(getResources().getString(
					R.string.activity_goodsDetail_referenceDistance, mileage));
		}
		// set last paied costcount
		lastSettleMoneyText.setText(order.leftSettleMoney == null ? "0"
				: String.valueOf(order.leftSettleMoney.doubleValue()));
		loadAddressText.setText(order.detailStartAddress);
		loaderNameText.setText(order.startContactName);
		unloadAddressText.setText(order.detailEndAddress);
		unloaderNameText.setText(order.endContactName);

		// Without a loading phone, the loader icon and divider are removed (GONE), but the shipper
		// call icons only become INVISIBLE, so the header keeps its layout.
		if (!TextUtils.isEmpty(order.startContactPhone)) {
			callLoaderIcon.setVisibility(View.VISIBLE);
			callLoaderDivider.setVisibility(View.VISIBLE);
			callCargoIcon.setVisibility(View.VISIBLE);
			callCargoSecondIcon.setVisibility(View.VISIBLE);
		} else {
			callLoaderIcon.setVisibility(View.GONE);
			callLoaderDivider.setVisibility(View.GONE);
			callCargoIcon.setVisibility(View.INVISIBLE);
			callCargoSecondIcon.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(order.endContactPhone)) {
			callUnloaderDivider.setVisibility(View.VISIBLE);
			callUnloaderIcon.setVisibility(View.VISIBLE);
		} else {
			callUnloaderDivider.setVisibility(View.GONE);
			callUnloaderIcon.setVisibility(View.GONE);
		}

		// A payment term of zero or less clears the date text instead of formatting it.
		if (order.paymentTermDate > 0) {// paymentDate
			paymentDateText.setText(DateUtils.formatDate(order.paymentTermDate));
		} else {
			paymentDateText.setText("");
		}
		// Resets the bottom bar to a known state before the status branches run, because the same
		// buttons survive across reloads. Each branch then shows only what its status needs and
		// restyles the operation button where required.
		settlementDetailButton.setVisibility(View.GONE);
		settlementUnableButton.setVisibility(View.GONE);
		rootView.findViewById(R.id.btn_select_driver_again).setVisibility(View.GONE);
		Button orderOperateButton = (Button) rootView
				.findViewById(R.id.btn_order_operation);
		orderOperateButton.setBackgroundResource(R.drawable.btn_red_big_corner_selector);
		orderOperateButton.setTextColor(context.getResources().getColor(
				R.color.white_to_grey_selector));

		// Unconfirmed and under-review orders: the button bar offers a re-offer when the offered
		// price is no longer valid, a second re-offer when canReRobOrder is set, and otherwise the
		// bar is hidden.
		if (status == OrderStatus.Not_Confirm.getCode()
				|| status == OrderStatus.VerifyingToBeAssigned.getCode()) {
			// Redundant with the call at the top but harmless; it repaints the party headers from
			// orderRsp.
			refreshPartyInfo();
			if (rsp.data.order.status != OrderStatus.Canceled.getCode()) {
				if (!order.isRobPriceValid()) {
					rootView.findViewById(R.id.button_bar).setVisibility(
							View.VISIBLE);
					orderOperateButton.setOnClickListener(this);
					orderOperateButton.setText(R.string.reoffer);
					orderOperateButton.setVisibility(View.VISIBLE);

				} else if (order.canReRobOrder) {
					rootView.findViewById(R.id.button_bar).setVisibility(
							View.VISIBLE);
					orderOperateButton.setOnClickListener(this);
					orderOperateButton
							.setText(R.string.reoffer_2);
					orderOperateButton.setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.button_bar).setVisibility(
							View.GONE);
				}
			}
			// Index 0 marks step 2 as current and swaps its icon for the radar drawable.
			ViewUtils.selectIndex(statusIcons, 0);
			orderStatus2Icon.setBackgroundResource(R.drawable.radar);
		} else if (status == OrderStatus.ToBeAssigned.getCode()) {
			// 'status 2
			orderItemView2.findViewById(R.id.order_status_2_line)
					.setBackgroundColor(res.getColor(R.color.red_f75b47));
			orderStatus2Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			ViewUtils.selectIndex(statusIcons, 1);

			if (rsp.data.order.status != OrderStatus.Canceled.getCode()) {
				rootView.findViewById(R.id.button_bar)
						.setVisibility(View.VISIBLE);
				orderOperateButton.setOnClickListener(this);
				orderOperateButton
						.setText(R.string.order_status_select_driver);
				orderOperateButton.setVisibility(View.VISIBLE);
			}
		} else if (status == OrderStatus.Not_Pickup.getCode()) {
			// 'status 2
			orderStatus2Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus2Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			orderStatus3Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus3Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			ViewUtils.selectIndex(statusIcons, 2);
			if (rsp.data.order.status != OrderStatus.Canceled.getCode()) {
				locationButton.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.button_bar).setVisibility(
						View.VISIBLE);
				Button selectDriverAgainButton = ((Button) rootView
						.findViewById(R.id.btn_select_driver_again));
				selectDriverAgainButton
						.setBackgroundResource(R.drawable.btn_red_big_corner_selector);
				selectDriverAgainButton.setTextColor(context.getResources()
						.getColor(R.color.white_to_grey_selector));
				selectDriverAgainButton.setOnClickListener(this);
				selectDriverAgainButton.setVisibility(View.VISIBLE);
				((View) rootView.findViewById(R.id.btn_order_operation))
						.setVisibility(View.GONE);
			}
		} else if (status == OrderStatus.Way_In_Deliver.getCode()) {
			// 'status 2
			orderStatus2Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus2Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			orderStatus3Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus3Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			orderStatus5Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus5Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);

			ViewUtils.selectIndex(statusIcons, 3);

			if (rsp.data.order.status != OrderStatus.Canceled.getCode()) {
				rootView.findViewById(R.id.button_bar).setVisibility(
						View.VISIBLE);
				confirmArriveButton = (Button) rootView
						.findViewById(R.id.btn_confirm_arrive);
				confirmArriveButton.setOnClickListener(this);
				confirmArriveButton.setVisibility(View.VISIBLE);

				// Confirm-arrive is enabled (tag true, red style) once any sign images exist.
				// Otherwise its tag and style follow openReceiptValue, and onClick reads the tag
				// back to choose between the verify dialog and an error toast.
				if (rsp != null && rsp.data != null
						&& rsp.data.signReceipt != null
						&& rsp.data.signReceipt.imgs300 != null
						&& rsp.data.signReceipt.imgs300.size() > 0) {
					orderOperateButton
							.setText(R.string.check_sign_img);
					orderOperateButton
							.setBackgroundResource(R.drawable.btn_white_corners_selector);
					orderOperateButton.setTextColor(context.getResources()
							.getColor(R.color.black_33));

					confirmArriveButton.setTag(true);
					confirmArriveButton
							.setBackgroundResource(R.drawable.btn_red_big_corner_selector);

				} else {
					orderOperateButton
							.setBackgroundResource(R.drawable.btn_white_corners_selector);
					orderOperateButton.setTextColor(context.getResources()
							.getColor(R.color.black_33));

					orderOperateButton
							.setText(R.string.upload_sign_img);
					if (rsp.data.order.openReceiptValue) {
						confirmArriveButton
								.setBackgroundResource(R.drawable.btn_red_big_corner_selector);
					} else {
						confirmArriveButton
								.setBackgroundResource(R.drawable.btn_disable_grey_bg);
					}

					confirmArriveButton.setTag(rsp.data.order.openReceiptValue);
				}

				// Overrides the tag above: when payTypeValue is 1 and openReceipt equals the fixed
				// literal, arrival can be confirmed even without sign images.
				if (rsp != null && rsp.data != null && rsp.data.order != null
						&& rsp.data.order.payTypeValue == 1
						&& "不需要".equals(rsp.data.order.openReceipt)) {
					confirmArriveButton.setTag(true);
					confirmArriveButton
							.setBackgroundResource(R.drawable.btn_red_big_corner_selector);
				}

				orderOperateButton.setOnClickListener(this);
				orderOperateButton.setVisibility(View.VISIBLE);
				locationButton.setVisibility(View.VISIBLE);
			}
		} else if (status == OrderStatus.Arrive.getCode()
				|| status == OrderStatus.Signed.getCode()) {
			// 'status 2
			orderStatus2Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus2Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			orderStatus3Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus3Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			orderStatus5Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus5Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
			orderStatus6Line.setBackgroundColor(res
					.getColor(R.color.red_f75b47));
			orderStatus6Icon
					.setBackgroundResource(R.drawable.ic_order_detail_status_ok);

			rootView.findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
			orderOperateButton.setOnClickListener(this);

			if (rsp.data != null && rsp.data.signReceipt != null
					&& rsp.data.signReceipt.imgs300 != null
					&& rsp.data.signReceipt.imgs300.size() > 0) {
				orderOperateButton
						.setText(R.string.check_sign_img);
				orderOperateButton
						.setBackgroundResource(R.drawable.btn_white_corners_selector);
				orderOperateButton.setTextColor(context.getResources()
						.getColor(R.color.black_33));

			} else {
				orderOperateButton.setText(R.string.upload_sign_img);
				orderOperateButton
						.setBackgroundResource(R.drawable.btn_white_corners_selector);
				orderOperateButton.setTextColor(context.getResources()
						.getColor(R.color.black_33));

			}
			orderOperateButton.setVisibility(View.VISIBLE);
			((View) rootView.findViewById(R.id.btn_confirm_arrive))
					.setVisibility(View.GONE);
			if (rsp.data.driverInfo != null
					&& rsp.data.driverInfo.driverSource == 0) {
				locationButton.setVisibility(View.VISIBLE);
			}

			// A settled sub-status shows the settlement detail button. Otherwise
			// settlement.statusValue picks the button: 1 and 3 show a disabled label, 2 offers
			// applying for settlement, 4 hides both, and any other value leaves both hidden from
			// the reset.
			if (order.subStatus == OrderStatus.Signed_Settlement.getCode()) {
				rootView.findViewById(R.id.button_bar).setVisibility(
						View.VISIBLE);
				settlementUnableButton.setVisibility(View.GONE);
				settlementDetailButton
						.setText(R.string.title_activity_settlement_detail);
				settlementDetailButton.setVisibility(View.VISIBLE);
			} else {
				if (rsp.data.settlement != null) {
					rootView.findViewById(R.id.button_bar).setVisibility(
							View.VISIBLE);
					switch (rsp.data.settlement.statusValue) {
					case 1:
						settlementUnableButton
								.setText(R.string.order_status_settling_balance);
						settlementUnableButton.setVisibility(View.VISIBLE);
						settlementDetailButton.setVisibility(View.GONE);
						break;
					case 2:
						settlementUnableButton.setVisibility(View.GONE);
						settlementDetailButton.setVisibility(View.VISIBLE);
						settlementDetailButton
								.setText(R.string.fragment_orderDetail_apply_settlement);
						break;
					case 3:
						settlementUnableButton
								.setText(R.string.order_status_settlementing);
						settlementUnableButton.setVisibility(View.VISIBLE);
						settlementDetailButton.setVisibility(View.GONE);
						break;
					case 4:
						settlementUnableButton.setVisibility(View.GONE);
						settlementDetailButton.setVisibility(View.GONE);
						settlementDetailButton
								.setText(R.string.title_activity_settlement_detail);
						break;
					default:
						break;
					}
				}
			}
		}

		// From here on, fields come from the orderRsp field, not the rsp argument, so they reflect
		// whatever response the fragment last cached.
		TextView remarkText = (TextView) orderItemView2
				.findViewById(R.id.remark);
		remarkText.setText(orderRsp.data.order.remark);
		String carInfo = "";
		//使用版车信息
		TextView carText = (TextView) orderItemView2
				.findViewById(R.id.use_car_type);
		// Cleared first because the same row is reused across reloads. It is then filled with type
		// and length joined by a space, e.g. type "flatbed" and length "9.6m" give "flatbed 9.6m",
		// or just one of them when the other is empty.
		carText.setText("");
		if(!TextUtils.isEmpty(orderRsp.data.order.expectCarType)){
			carInfo += orderRsp.data.order.expectCarType;
		}
		if(!TextUtils.isEmpty(orderRsp.data.order.expectCarLength)){
			if(!TextUtils.isEmpty(carInfo)){
				carInfo += " "+orderRsp.data.order.expectCarLength;
			}else{
				carInfo += orderRsp.data.order.expectCarLength;
			}
			
		}
		if(!TextUtils.isEmpty(carInfo)){
			carText.append(carInfo);
		}

		// order status 99 下单时间
		((TextView) orderItemView2.findViewById(R.id.tv_order_status_99_time))
				.setText(DateUtils.formatDateTime(order.createTime));
		// 审核通过时间
		((TextView) orderItemView2.findViewById(R.id.tv_order_status_0_time))
				.setText(DateUtils.formatDateTime(order.checkTime));

		TextView order_sendTime = (TextView) orderItemView2
				.findViewById(R.id.order_sendTime);
		// A zero send time leaves the range text untouched; otherwise start and end are formatted
		// as one range joined by "-".
		if (orderRsp.data.order.sendTime != 0) {
			order_sendTime.setText(DateUtils.formatTimeRange(context,
					orderRsp.data.order.sendTime,
					orderRsp.data.order.sendEndTime, "-"));
		}

		((TextView) orderItemView2.findViewById(R.id.order_num))
				.setText(orderRsp.data.order.orderId);
		TextView cargo_price = (TextView) orderItemView2
				.findViewById(R.id.cargo_price);
		// Settled orders show the final costCount, and others show the offered robPrice; both get
		// the full-width currency sign as a prefix.
		if (order.subStatus == OrderStatus.Signed_Settlement.getCode()) {
			cargo_price.setText(new StringBuilder()
					.append("\uffe5").append(
							orderRsp.data.order.costCount).toString());
		} else {
			cargo_price.setText(new StringBuilder()
					.append("\uffe5").append(
							orderRsp.data.order.robPrice).toString());
		}

		((TextView) orderItemView2.findViewById(R.id.cargo_size_info))
				.setText(orderRsp.data.order.goodsName + " "
						+ orderRsp.data.order.weight + " "
						+ orderRsp.data.order.volume);

		TextView payTypeView = (TextView) orderItemView2
				.findViewById(R.id.order_pay_type);
		// Pay types 1 and 3 show the fixed platform-payment label. Any other type shows its own
		// text, hides both settlement buttons and restyles a visible operation button red,
		// overriding the white style set in the status branches.
		if (orderRsp.data.order.payTypeValue == 1
				|| orderRsp.data.order.payTypeValue == 3) {
			payTypeView.setText(R.string.loji_pay);
		} else {
			settlementDetailButton.setVisibility(View.GONE);
			settlementUnableButton.setVisibility(View.GONE);
			if (orderOperateButton.getVisibility() == View.VISIBLE) {
				orderOperateButton
						.setBackgroundResource(R.drawable.btn_red_big_corner_selector);
				orderOperateButton.setTextColor(context.getResources()
						.getColor(R.color.white_to_grey_selector));
			}
			payTypeView.setText(orderRsp.data.order.payType);
		}

		openReceiptText.setText(orderRsp.data.order.openReceipt);
		invoiceText.setText(orderRsp.data.order.openInvoice);

		// The red-packet row is shown or hidden through the text view's parent, so the label and
		// amount are hidden together.
		if (order.redPaperFlag) {
			((View) redPaperMoneyText.getParent()).setVisibility(View.VISIBLE);
			redPaperMoneyText.setText(context.getString(R.string.format_yuan,
					NumberUtils.formatMoney(order.redPaperMoney)));
		} else {
			((View) redPaperMoneyText.getParent()).setVisibility(View.GONE);
		}

		// Final say on the location button: visible only for driver source 0 with raw status 2 to
		// 5, and INVISIBLE otherwise. It overrides any visibility set in the status branches
		// above.
		if (rsp.data.driverInfo != null && rsp.data.order != null) {
			if (rsp.data.driverInfo.driverSource == 0
					&& (rsp.data.order.status == 2 || rsp.data.order.status == 3
							|| rsp.data.order.status == 4 || rsp.data.order.status == 5)) {
				locationButton.setVisibility(View.VISIBLE);
			} else {
				locationButton.setVisibility(View.INVISIBLE);
			}
		} else {
			locationButton.setVisibility(View.INVISIBLE);
		}

		// Old tag chips are removed first so reloads do not duplicate them.
		tagsLayout.removeAllViews();
		if (!TextUtils.isEmpty(
				rsp.data.order.getRemarkTagsString())) {
			tagsLayout.setVisibility(View.VISIBLE);
			Iterator<String> tagIterator = rsp.data.order.remarkTagArr.iterator();
			while (tagIterator.hasNext()) {
				// Each tag entry is split on single spaces and every piece gets its own chip, so
				// an entry "a b" yields two chips.
				for (String text : tagIterator.next().split(" ")) {
					TextView textView = new TextView(context);
					textView.setBackgroundResource(R.drawable.bg_red_border_white_inner);
					textView.setTextColor(context.getResources().getColor(
							R.color.red_f75b47));
					// Text size in sp, with padding converted from 5dp on the left and right only.
					textView.setTextSize(12);
					textView.setPadding(DensityUtils.dip2px(context, 5), 0,
							DensityUtils.dip2px(context, 5), 0);

					textView.setText(text);
					tagsLayout.addView(textView);

				}

			}
		} else {
			// With no tags and an empty remark, the remark shows the "nothing" placeholder instead
			// of staying blank.
			if (TextUtils.isEmpty(rsp.data.order.remark)) {
				remarkText.setText(R.string.nothing);
			}
			tagsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新甲乙方的信息
	 */
	void refreshPartyInfo() {
		// Both helpers dereference orderRsp.data, so nothing is refreshed until a response with
		// data has been cached.
		if (orderRsp == null || orderRsp.data == null) {
			return;
		}
		refreshCargoInfo();
		refreshDriverInfo();
	}

	private void refreshDriverInfo() {
		// Drops any compound drawable left on the name by a previous render.
		driverNameText.setCompoundDrawables(null, null, null, null);
		// Only acts when the order is present. With a driver it fills name, phone, plate and ID
		// card and shows the tappable block; without one it shows the no-driver text and hides the
		// block and icons.
		if (null != orderRsp.data.order) {
			if (orderRsp.data.driverInfo != null) {
				driverInfoText.setText(String.format("%s %s",
				orderRsp.data.driverInfo.driverName,
				orderRsp.data.driverInfo.driverPhone));
				licenseNumText.setText(orderRsp.data.driverInfo.vehicleNumber);
				idCardNumText.setText(orderRsp.data.driverInfo.driverIdCard);
				driverNameText.setText(orderRsp.data.driverInfo.driverName);
				callDriverIcon.setVisibility(View.VISIBLE);
				driverArrowIcon.setVisibility(View.VISIBLE);
				driverInfoLayout.setVisibility(View.VISIBLE);
			} else {
				driverInfoText.setText(R.string.no_driver);
				driverNameText.setText(R.string.no_driver);
				driverInfoLayout.setVisibility(View.GONE);
				callDriverIcon.setVisibility(View.GONE);
				driverArrowIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 刷新货主信息
	 */
	private void refreshCargoInfo() {

		// Clears the VIP icon and hides the company line first, so a reused view does not keep
		// them from a previous order.
		cargoNameText.setCompoundDrawables(null, null, null, null);
		cargoCompanyText.setVisibility(View.GONE);

		if (orderRsp.data.ownerInfo != null) {
			// The shipper name shown is the order's loading contact name, and it is set only when
			// ownerInfo is present.
			cargoNameText.setText(orderRsp.data.order.startContactName);
			if (!TextUtils.isEmpty(orderRsp.data.ownerInfo.companyName)) {
				cargoCompanyText.setVisibility(View.VISIBLE);
				cargoCompanyText.setText(orderRsp.data.ownerInfo.companyName);
			}

			// Large customers get the VIP drawable at its own size on the right of the name.
			if (orderRsp.data.ownerInfo.isBigCustomer) {
				cargoNameText.setCompoundDrawablesWithIntrinsicBounds(null,
						null, context.getResources().getDrawable(
								R.drawable.icon_me_vip), null);
			}
		}
	}

	/**
	 * Appends the shared query string and the order id, then strips every space, so a URL built as
	 * "...?a=1&orderId=A 12" becomes "...?a=1&orderId=A12".
	 */
	private String buildWebUrl(String pageUrl, String orderId) {
		if (pageUrl != null) {
			pageUrl += urlBuilder.buildQueryString(context);
			pageUrl = pageUrl + "&orderId=" + orderId;
		}
		return pageUrl.replaceAll(" ", "");
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle the click first, then dispatches on the view id.
		super.onClick(v);
		switch (v.getId()) {
		// Popup entry whose click opens the exception report screen for this order.
		case R.id.sort_list_by_time:
			Intent intent = new Intent(getActivity(), ReportExceptionActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			break;
		// Popup entry whose click opens the order message web page for the cached order, then
		// closes the popup.
		case R.id.sort_list_by_distance:
			if (orderRsp != null && orderRsp.data != null
					&& orderRsp.data.order != null) {
				String orderId = orderRsp.data.order.orderId;
				WebViewActivity.start(
						OrderDetailFragment.this,
						buildWebUrl(ApiUrls.ORDER_MESSAGE_URL, orderId), true);
				if (sortPopup != null && sortPopup.isShowing()) {
					sortPopup.dismiss();
				}
			}
			break;
		case R.id.btn_select_driver_again:
			if (orderRsp != null && orderRsp.data != null
					&& orderRsp.data.order != null) {
				FavoriteCarListActivity.start(this, true,
						orderRsp.data.order.orderId, REQUEST_CODE_ASSIGN_DRIVER);
			}
			break;
		// Dispatches on the raw order status, not the cancel-adjusted one: pickup or assignment
		// stages open the driver picker for a result, unconfirmed stages re-offer, and delivery or
		// later stages open the sign upload screen.
		case R.id.btn_order_operation:
			if (orderRsp != null && orderRsp.data != null
					&& orderRsp.data.order != null) {

				if (orderRsp.data.order.status == OrderStatus.Not_Pickup
						.getCode()
						|| orderRsp.data.order.status == OrderStatus.ToBeAssigned
								.getCode()) {// 待提货

					Intent i = new Intent(context, FavoriteCarListActivity.class);
					i.putExtra("orderId",
							orderRsp.data.order.orderId);
					i.putExtra("assign_driver", true);
					startActivityForResult(i, REQUEST_CODE_ASSIGN_DRIVER);

				} else if (orderRsp.data.order.status == OrderStatus.Not_Confirm
						.getCode()
						|| orderRsp.data.order.status == OrderStatus.VerifyingToBeAssigned
								.getCode()) {// 待确认
					// No re-offer while the current price is still valid and re-offering is not
					// allowed, or when the login check fails; the break leaves onClick without a
					// request.
					if ((orderRsp.data.order.isRobPriceValid() && !orderRsp.data.order.canReRobOrder)
							|| !BrokerApplication.getInstance2().sessionManager.checkLogin(context)) {
						break;
					}
					// The result comes back asynchronously through onData with the ROB_ORDER
					// action.
					orderOperator.robOrder(orderRsp.data.order, 0);

				} else if (orderRsp.data.order.status == OrderStatus.Way_In_Deliver
						.getCode()
						|| orderRsp.data.order.status == OrderStatus.Arrive
								.getCode()
						|| orderRsp.data.order.status == OrderStatus.Signed
								.getCode()) {// 已签收
					// With existing sign images, the upload screen receives the current receipt so
					// it can show it; otherwise it starts empty. Either way, RESULT_OK triggers a
					// reload in onActivityResult.
					if (orderRsp != null && orderRsp.data != null
							&& orderRsp.data.signReceipt != null
							&& orderRsp.data.signReceipt.imgs300 != null
							&& orderRsp.data.signReceipt.imgs300.size() > 0) {
						UploadSignImgActivity.startUploadSign(
								OrderDetailFragment.this, orderId,
								orderRsp.data.signReceipt,
								REQUEST_CODE_UPLOAD_SIGN);
					} else {
						// Show Upload sign fragment
						UploadSignImgActivity.startUploadSign(
								OrderDetailFragment.this, orderId,
								REQUEST_CODE_UPLOAD_SIGN);
					}
				}
			}
			break;
		case R.id.btn_confirm_arrive:
			// The tag is set only in the in-delivery branch of showOrderDetail; without a Boolean
			// tag the click does nothing.
			if (v.getTag() == null || !(v.getTag() instanceof Boolean)) {
				return;
			}
			boolean canFollow = (Boolean) v.getTag();
			if (orderRsp != null
					&& orderRsp.data != null
					&& orderRsp.data.order != null
					&& orderRsp.data.order.status == OrderStatus.Way_In_Deliver
							.getCode()) {
				// true opens the verification code dialog; false shows the sign error toast
				// instead.
				if (canFollow) {
					showVerifyCodeDialog(orderRsp.data.order.orderId,
							orderRsp.data.order.status);
				} else {
					Toast.makeText(context, R.string.sign_error,
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.btn_settlement_detail:
			// A settled order opens the settlement detail screen. Otherwise the order is confirmed
			// for settlement through PrepareSettleCallback.
			if (orderRsp != null && orderRsp.data != null
					&& orderRsp.data.order != null
					&& orderRsp.data.order.subStatus == OrderStatus.Signed_Settlement
							.getCode()) {
				SettlementDetailActivity.start(context,
						orderRsp.data.order.orderId);
			} else {
				BrokerApi.confirmOrder(context,
						orderRsp.data.order.orderId,
						new PrepareSettleCallback(this, context, true));
			}
			break;
		case R.id.btn_location:
			if (orderRsp != null && orderRsp.data != null
					&& orderRsp.data.driverInfo != null) {
				CarDetail city = new CarDetail();
				city.carAddress = orderRsp.data.driverInfo.carAddress;
				city.latitude = orderRsp.data.driverInfo.driverLatitude;
				city.longitude = orderRsp.data.driverInfo.driverLongitude;
				// The trace screen gets the driver id and a time window from the driver's offer
				// time to the order's arrival time.
				Intent t_intent = new Intent(getActivity(),
						TraceDetailActivity.class);
				t_intent.putExtra("driverId", orderRsp.data.driverInfo.driverId);
				t_intent.putExtra("driverTime", orderRsp.data.order.driverOfferTime);
				t_intent.putExtra("endTime", orderRsp.data.order.arriveTime);
				Logger.info("****************** endTime = "
						+ orderRsp.data.order.arriveTime);
				startActivity(t_intent);
			}
			break;
		// All three shipper or loader call views dial the order's loading contact phone, and only
		// when one is set.
		case R.id.iv_call_cargo:
		case R.id.iv_call_loader:
		case R.id.iv_call_cargo_1:
			if (orderRsp != null && orderRsp.data != null
			 && !TextUtils.isEmpty(orderRsp.data.order.startContactPhone)) {
			 DeviceUtils.dialPhone(context,
					 orderRsp.data.order.startContactPhone);
			 }
			break;
		case R.id.layout_role_info_driver:
			if (orderRsp != null && orderRsp.data != null
					&& orderRsp.data.driverInfo != null
					&& orderRsp.data.order != null) {
				// Both branches open the car detail screen with the add button hidden; only driver
				// source 1 additionally marks the car as a favorite.
				if (orderRsp.data.driverInfo.driverSource == 1) {
					Intent intent2 = new Intent(context,
							CarDetailActivity.class);
					intent2.putExtra("driver_id",
							orderRsp.data.driverInfo.driverId);
					intent2.putExtra("is_favorite_car", true);
					intent2.putExtra("orderId",
							orderRsp.data.order.orderId);
					intent2.putExtra("key_is_show_add_btn",
							false);
					startActivity(intent2);
				} else {
					Intent intent3 = new Intent(context,
							CarDetailActivity.class);
					intent3.putExtra("key_is_show_add_btn",
							false);
					intent3.putExtra("driver_id",
							orderRsp.data.driverInfo.driverId);
					intent3.putExtra("orderId",
							orderRsp.data.order.orderId);
					startActivity(intent3);
				}
			}
			break;
		case R.id.iv_call_driver:
			if (orderRsp != null && orderRsp.data != null
					&& orderRsp.data.driverInfo != null
					&& !TextUtils.isEmpty(orderRsp.data.driverInfo.driverPhone)) {
				DeviceUtils.dialPhone(context,
						orderRsp.data.driverInfo.driverPhone);
			}
			break;
		// Timeline phone fields dial whatever number their own text shows, so the number rendered
		// in showOrderDetail is the one dialled.
		case R.id.tv_load_cargo_phone:
			TextView loadView = (TextView) v;
			if (!TextUtils.isEmpty(loadView.getText())) {
				DeviceUtils.dialPhone(getActivity(), loadView.getText()
						.toString());
			}
			break;
		case R.id.tv_unload_cargo_phone:
			TextView unloadView = (TextView) v;
			if (!TextUtils.isEmpty(unloadView.getText())) {
				DeviceUtils.dialPhone(getActivity(), unloadView.getText()
						.toString());
			}
			break;
		case R.id.iv_call_unloader:
			if (orderRsp != null && orderRsp.data != null
					&& !TextUtils.isEmpty(orderRsp.data.order.endContactPhone)) {
				DeviceUtils.dialPhone(context,
						orderRsp.data.order.endContactPhone);
			}
			break;

		case R.id.btn_check_exception:
			Intent exceptionIntent = new Intent(context,
					ExceptionListActivity.class);
			exceptionIntent.putExtra("orderId",
					orderId);
			startActivity(exceptionIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK reloads the order and passes RESULT_OK on to the host activity so the
		// screen that opened it can refresh too.
		if (resultCode == Activity.RESULT_OK) {
			loadOrderDetail(orderId);
			getActivity().setResult(Activity.RESULT_OK);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the follow-order request for the given status, handled by OrderDeliverCallback.
	 */
	private void requestVerifyCode(String orderId, int orderStatus) {
		ApiRequests.followOrder(context, orderId, orderStatus,
				new OrderDeliverCallback(this, context, true));
	}

	private void showVerifyCodeDialog(String orderId, int orderStatus) {
		// The dialog runs in the child fragment manager under a fixed tag; its verify listener
		// gets this fragment and the order id.
		SendVerifyCodeDialogFragment.newInstance(orderId)
				.setOnVerifyCodeListener(
						new OrderDetailVerifyCallback(this, orderId)).show(
						getChildFragmentManager(), "SendVerifyCodeDialogFragment");
	}

	// inner adapter
	private class OrderItemAdapter extends BaseAdapter {
		View itemView;

		OrderItemAdapter(View itemView) {
			this.itemView = itemView;
		}

		@Override
		public int getCount() {
			// Always one row; the list exists only to provide pull-to-refresh around the detail.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and the same prebuilt view is returned every time, so its
			// state is whatever showOrderDetail last wrote.
			return itemView;
		}

	}
	/**
	 * Stores the id in the arguments bundle, which onCreateView reads back and which the framework
	 * restores when the fragment is recreated.
	 */
	public static OrderDetailFragment newInstance(String orderId) {
		Bundle args = new Bundle();
		args.putString(ARG_ORDER_ID, orderId);
		OrderDetailFragment fragment = new OrderDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onData(String activity, int flag, Object... objects) {
		// Only a successful callback (flag 0) whose action ends with ROB_ORDER is handled; other
		// actions and flags are ignored.
		if (flag == 0 && activity != null) {
			if (activity.endsWith(ApiActions.ROB_ORDER)) {
				Order order = (Order) objects[0];
				// Caches the returned order right away, then marks the host result OK and reloads
				// the full detail from the server.
				orderRsp.data.order = order;
				getActivity().setResult(Activity.RESULT_OK);
				loadOrderDetail(orderId);
			}
		}
	}
	@Override
	public void onDestroyView() {
		// Paired with the register call in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	/**
	 * EventBus delivers posted String events here on the main thread; only "settle_confirm"
	 * reloads the order.
	 */
	public void onEventMainThread(String actions) {
		if(actions.equals("settle_confirm")){
			loadOrderDetail(orderId);
		}
	}

	@Override
	public void a(int paramInt) {
		// List callback that reloads the whole order with the stored id.
		loadOrderDetail(orderId);
	}

	@Override
	public void b(int paramInt) {
	}
}
