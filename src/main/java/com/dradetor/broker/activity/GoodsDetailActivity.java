/*
 * Shows one cargo order loaded by id and lets the user grab it or call its owner. onCreate reads
 * the "orderId" extra, finishing at once if it is empty, and loadOrderDetail requests the detail
 * through BrokerApi. onData receives results from RobOrderManager and others, updates the shared
 * order field according to the action, and redraws every view through bindOrder. Calling the owner
 * goes through CallOwnerPresenter with tracking keys that depend on the launching screen. String
 * events on the default EventBus are handled in onEventMainThread: "login.success" reloads the
 * order and "close.goods_detail" finishes the screen. Both the bus registration and the grab
 * listener are released in onDestroy.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.OrderShareResBean;
import com.dradetor.broker.fragment.GoodsListFragment;
import com.dradetor.broker.order.CallOwnerPresenter;
import com.dradetor.broker.order.RobOrderManager;
import com.dradetor.broker.tracking.CargoListEvents;
import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.phone.CallStateMonitor;
import com.dradetor.framework.share.ShareUtils;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.MoneyUtils;
import com.dradetor.framework.utils.PicassoManager;
import com.dradetor.framework.view.CellLayout;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.ProgressedImageView;

import de.greenrobot.event.EventBus;

public class GoodsDetailActivity extends BaseDialActivity implements View.OnClickListener, DataListener {
    private final static String TAG2 = "GoodsDetailActivity";
    private final static int REQUEST_CODE_FIRST = 7001;
    private final static int REQUEST_CODE_SECOND = 7007;
    ProgressedImageView avatarView;

    private TextView startSimpleAddressView;
    private TextView endSimpleAddressView;
    private TextView createTimeView;
    TextView startAddressView;
    TextView endAddressView;
    TextView distanceView;
    TextView transportTimeView;
    TextView remarkView;
    TextView companyNameView;
    TextView orderNumView;
    TextView carTypeView;
    private CellLayout cargoTagLayout;
    TextView useCarTypeView;
    TextView weightVolumeView;
    TextView redPacketView;
    private TextView payTypeView;
    private TextView backTicketView;
    private TextView invoiceView;
    private TextView paymentDaysView;

    /**
     * Stays null until a detail result arrives, which is why the grab and call handlers check it
     * first.
     */
    Order order;
    RobOrderManager robOrderPresenter;
    CallOwnerPresenter detailPresenter;

    String orderId;
    private Handler handler = new Handler();
    Button robButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailPresenter = new CallOwnerPresenter(context);
        setContentView(R.layout.activity_goods_detail);
        // Registration lets onEventMainThread receive string events; it must be paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        startSimpleAddressView = (TextView) findViewById(R.id.start_address1);
        endSimpleAddressView = (TextView) findViewById(R.id.end_address1);

        avatarView = (ProgressedImageView) findViewById(R.id.me_avatar);
        startAddressView = (TextView) findViewById(R.id.start_address);
        endAddressView = (TextView) findViewById(R.id.end_address);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        transportTimeView = (TextView) findViewById(R.id.transport_time);
        carTypeView = (TextView) findViewById(R.id.need_use_car_type);
        useCarTypeView = (TextView) findViewById(R.id.use_car_type2);
        weightVolumeView = (TextView) findViewById(R.id.tv_weight_volume);
        remarkView = (TextView) findViewById(R.id.cargo_remark);
        cargoTagLayout = (CellLayout) findViewById(R.id.cell_layout);
        companyNameView = (TextView) findViewById(R.id.tv_company_name);
        orderNumView = (TextView) findViewById(R.id.order_num);
        payTypeView = (TextView) findViewById(R.id.order_pay_type);
        backTicketView = (TextView) findViewById(R.id.order_pay_back_ticket);
        invoiceView = (TextView) findViewById(R.id.order_pay_invoice);

        robButton = (Button) findViewById(R.id.rob_order);
        robButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.call_owner).setOnClickListener(this);
        createTimeView = (TextView) findViewById(R.id.tv_CreateOrder_Time);
        redPacketView = (TextView) findViewById(R.id.hongbao_money);
        paymentDaysView = (TextView) findViewById(R.id.tv_payment_days_content);

        orderId = getIntent().getStringExtra("orderId");
        // With no id, the screen closes without loading, and robOrderPresenter stays null, which
        // is why onDestroy checks it.
        if (TextUtils.isEmpty(orderId)) {
            finish();
        } else {
            robOrderPresenter = new RobOrderManager(context);
            robOrderPresenter.setDataListener(this);
            loadOrderDetail(orderId);
        }

    }

    /**
     * Puts the id under "orderId", the same key that onCreate and onEventMainThread read back.
     */
    public static void start(Context context, String orderId) {
        Intent i = new Intent(context, GoodsDetailActivity.class);
        i.putExtra("orderId", orderId);
        context.startActivity(i);
    }

    private void loadOrderDetail(String id) {
        BrokerApi.getGoodsDetail(context, id, new GoodsDetailResponseCallback(this, context, true));
    }

    /**
     * Redraws the whole page from the given order and does nothing for null. It can run many times
     * because each view is overwritten or cleared before new content is added.
     */
    void bindOrder(Order order) {
        if (order != null) {
            // The owner block (badges, company name, avatar) is filled only when the status is
            // none of the four listed codes; for those statuses the views keep their layout
            // defaults.
            if ((order.status != OrderStatus.READY.getCode()) && (order.status != OrderStatus.Not_Confirm.getCode())
                    && (order.status != OrderStatus.VerifyingToBeAssigned.getCode()) && (order.status != OrderStatus.Verifying
                    .getCode())) {
                if (order.owner != null) {
                    String companyName = order.owner.companyName;
                    if (order.owner.companyAuth) {
                        findViewById(R.id.iv_real_company).setVisibility(View.VISIBLE);
                    }
                    if (order.owner.realName) {
                        findViewById(R.id.iv_real_name).setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(companyName)) {
                        companyNameView.setText(companyName);
                    } else {
                        companyNameView.setVisibility(View.GONE);
                    }
                    PicassoManager.getInstance(context).load(order.owner.ownerHeadImg).into(avatarView);
                }
            }

            startAddressView.setText(order.detailStartAddress);
            endAddressView.setText(order.detailEndAddress);
            startSimpleAddressView.setText(order.simpleStartAddress);
            endSimpleAddressView.setText(order.simpleEndAddress);

            // A zero or negative offer time means there is no time to show, so the label is
            // cleared.
            if (order.brokerOfferTime > 0) {
                String robTime = DateUtils.formatElapsedDays(context, order.brokerOfferTime);
                createTimeView.setText(getString(R.string.fragment_orderDetail_robTime, robTime));
            } else {
                createTimeView.setText("");
            }

            // Goods name, weight and volume are joined with single spaces, and no units are added
            // here.
            weightVolumeView.setText(order.goodsName + " " + order.weight + " "
                    + order.volume);
            if (order.paymentTermDate > 0) {
                paymentDaysView.setText(DateUtils.formatChineseDate(order.paymentTermDate));
            } else {
                paymentDaysView.setText("");
            }

            // 所需车型
            carTypeView.setText("");
            // Builds "type length" from whichever parts are present, e.g. type "A" and length "9m"
            // give "A 9m", length alone gives "9m", and neither leaves the view empty.
            String cartTypeLength = "";
            if (!TextUtils.isEmpty(order.expectCarType)) {
                cartTypeLength += order.expectCarType;
            }
            if (!TextUtils.isEmpty(order.expectCarLength)) {
                if (!TextUtils.isEmpty(cartTypeLength)) {
                    cartTypeLength += " " + order.expectCarLength;
                } else {
                    cartTypeLength += order.expectCarLength;
                }

            }
            if (!TextUtils.isEmpty(cartTypeLength)) {
                carTypeView.append(cartTypeLength);
            }
            if (!TextUtils.isEmpty(order.useCarType)) {
                useCarTypeView.setText(order.useCarType);
            }

            // 支付方式和回执单/发票
            if (order.payTypeValue == 1 || order.payTypeValue == 3) {
                payTypeView.setText(R.string.loji_pay);
            } else {
                payTypeView.setText(order.payType);
            }
            backTicketView.setText(order.openReceipt);
            invoiceView.setText(order.openInvoice);

            String mileage = order.mileage;
            // A mileage of exactly "约0公里" is treated the same as a missing one and shows the
            // no-distance text.
            if (!TextUtils.isEmpty(mileage) && !mileage.equals("约0公里")) {
                distanceView.setText(getResources().getString(R.string.activity_goodsDetail_referenceDistance, mileage));
            } else {
                distanceView.setText("参考里程：无");
            }
            transportTimeView.setText(DateUtils.formatRange(context, order.sendTime, order.sendEndTime, "-"));

            // Remark is cleared first because bindOrder runs after every request and would
            // otherwise add the remark again.
            remarkView.setText("");
            if (order.remark != null) {
                if (remarkView.getText().length() != 0) {
                    remarkView.append(" ");
                }
                remarkView.append(order.remark);
            }
            // An empty remark falls back to the "nothing" string.
            if (remarkView.getText().length() == 0) {
                remarkView.setText(R.string.nothing);
            }
            // Tag views are rebuilt from scratch on every bind so repeated binds do not stack
            // duplicates.
            cargoTagLayout.removeAllViews();
            if (!TextUtils.isEmpty(order.getRemarkTagsString())) {
                cargoTagLayout.setVisibility(View.VISIBLE);
                // Each entry of remarkTagArr is split on single spaces, and every piece becomes
                // its own 12sp label with a red border and 5dp side padding.
                for (String remarkTagLine : order.remarkTagArr) {
                    String[] remarkTags = remarkTagLine.split(" ");
                    for (String remarkTag : remarkTags) {
                        TextView textView = new TextView(context);
                        textView.setBackgroundResource(R.drawable.bg_red_border_white_inner);
                        textView.setTextColor(context.getResources().getColor(R.color.red_f75b47));
                        textView.setTextSize(12);
                        textView.setPadding(DensityUtils.dpToPx(context, 5), 0, DensityUtils.dpToPx(context, 5), 0);
                        textView.setText(remarkTag);
                        cargoTagLayout.addView(textView);
                    }
                }
            } else {
                // When there are no tags, an empty remark gets the placeholder and the tag row is
                // hidden.
                if (TextUtils.isEmpty(order.remark)) {
                    remarkView.setText(R.string.nothing);
                }
                cargoTagLayout.setVisibility(View.GONE);
            }
            orderNumView.setText(order.orderId);
            orderNumView.setVisibility(View.VISIBLE);

            // Once the order is marked as grabbed, the button is disabled with the "already
            // offered" label; nothing in bindOrder enables it again.
            if (order.isRob) {
                robButton.setEnabled(false);
                robButton.setText(R.string.offer_price_already);
            }

            // 红包
            if (order.redPaperFlag) {
                ((View) redPacketView.getParent()).setVisibility(View.VISIBLE);
                // The red packet amount is formatted by MoneyUtils and inserted into the yuan
                // format string.
                redPacketView.setText(context.getString(R.string.format_red_bag_yuan,
                        MoneyUtils.format(order.redPaperMoney)));
            } else {
                ((View) redPacketView.getParent()).setVisibility(View.VISIBLE);
                redPacketView.setText("无红包");
            }
        }
    }

    private void requestOrderShare(String orderNo) {
        BrokerApi.shareGoods(context, orderNo, new GoodsDetailShareCallback(this, context, true));
    }

    /**
     * Passes the share URL and content twice each, along with the title, the current order and
     * orderId, to the driver share flow.
     */
    void shareOrder(Activity context, OrderShareResBean orderShareResBean) {
        ShareUtils.startShareWithDrivers(context, orderShareResBean.data.shareReqUrl, orderShareResBean.data.content,
                orderShareResBean.data.title, orderShareResBean.data.content, orderShareResBean.data.shareReqUrl, "", order, orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.rob_order:
            // Grabbing needs a login (checkLogin opens the login page otherwise), a loaded order and
            // an order not already grabbed; otherwise the click does nothing.
            if (BrokerApplication.getInstance2().sessionManager.checkLogin(context) && order != null && !order.isRob) {
                // 埋点：货源详情 点击抢单
                if (order.owner != null) {
                    // The grab-click event is tracked only when the owner is known, because its
                    // parameters need the owner id.
                    String params = ActionParams.ownerOrderParams(order.owner.ownerId, orderId);
                    sendMessage(CargoListEvents.NotGrabDetailEvents.grabClick, null, params);
                }

                // The tracking keys and dialog setup are applied on every click, before robOrder
                // is called.
                robOrderPresenter.setOwnerPhone(CargoListEvents.NotGrabDetailEvents.NotGrabGrabEvents.callCargo);
                robOrderPresenter.setCallOwnerPath(CargoListEvents.NotGrabDetailEvents.NotGrabGrabEvents.callCargoConnect);
                String intentName = getClass().getName();
                robOrderPresenter.setDialogs(CallStateMonitor.getInstance(), this, null, intentName);
                robOrderPresenter.robOrder(order, 0);
            }
            break;
        case R.id.call_owner:
            // 联系货主：认证后可选免费通话或本机拨打
            if (order != null && order.owner != null) {
                // Tracking keys come from the getters below, which are null unless the screen was
                // opened from GoodsListFragment.
                detailPresenter.trackDial(order.owner.ownerPhone, getPageName(), getStartEventKey(), getEndEventKey(), getRefEventKey());
                detailPresenter.dialOwner(order.owner.ownerPhone, orderId, order.owner.ownerId);
            }
            break;
         case R.id.btn_go:
            // Opens the goods list and closes this detail page.
            context.startActivity(new Intent(context, GoodsListActivity.class));
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Does nothing for an empty order number; otherwise the agreement response is handled by
     * GoodsDetailAuthCallback, which receives the number.
     */
    private void checkAuthAndCall(String orderNo) {

        if (!TextUtils.isEmpty(orderNo)) {
            BrokerApi.getAgreement(context, new GoodsDetailAuthCallback(this, context, false, orderNo));
        }
    }

    /**
     * Shows a confirm dialog without a title; the button result goes to GoodsDetailDialogListener.
     */
    final void showAuthDialog() {
        new ConfirmDialog(context).setTexts(null, getString(R.string.tip_auth_to_call), null, getString(R.string.to_auth))
                .setActionCallback(new GoodsDetailDialogListener(this)).show();
    }

    /**
     * This getter and the three after it return a tracking key only when isStartedFrom reports
     * GoodsListFragment, and null otherwise.
     */
    public String getPageName() {
        if (isStartedFrom(GoodsListFragment.class)) {
            return CargoListEvents.CargoDetailPhoneEvents.phoneClick;
        }
        return null;
    }

    public String getStartEventKey() {
        if (isStartedFrom(GoodsListFragment.class)) {
            return CargoListEvents.CargoDetailPhoneEvents.CargoDetailCallEvents.callCargo;
        }
        return null;
    }

    public String getEndEventKey() {
        if (isStartedFrom(GoodsListFragment.class)) {
            return CargoListEvents.CargoDetailPhoneEvents.CargoDetailCallEvents.freeCallCargo;
        }
        return null;
    }

    public String getRefEventKey() {
        if (isStartedFrom(GoodsListFragment.class)) {
            return CargoListEvents.CargoDetailPhoneEvents.CargoDetailCallEvents.callCargoConnect;
        }
        return null;
    }

    /**
     * Results with a non-zero status or a null action are ignored. Every other result rebinds the
     * page, including actions not matched below.
     */
    @Override
    public void onData(String action, int status, Object... args) {
        if (status == 0) {
            if (action != null) {
                if (action.endsWith(ApiActions.GET_ORDER)) {
                    // A GET_ORDER result replaces the whole order with the first argument.
                    order = (Order) args[0];
                } else if (action.endsWith(ApiActions.ROB_ORDER)) {
                    order.isRob = true;
                    /* 发抢单成功事件 */
                    EventBus.getDefault().post("goods_detail.rob_order.success");
                } else if (action.endsWith(ApiActions.FOLLOW_ORDER)) {
                    order.isFollow = true;
                } else if (action.endsWith(ApiActions.UNFOLLOW_ORDER)) {
                    order.isFollow = false;
                }
                bindOrder(order);
            }
        }
    }

    /**
     * EventBus delivers these on the main thread. The id is read again from the intent rather than
     * from the field.
     */
    public void onEventMainThread(String event) {
        Logger.debug(TAG2, "onEventMainThread, event:" + event);
        if ("login.success".equals(event)) {
            String orderId = getIntent().getStringExtra("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                loadOrderDetail(orderId);
            }
        } else if ("close.goods_detail".equals(event)) {
            // LoginActivity posts this event when it is left by back while opened from the detail
            // flow.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (robOrderPresenter != null) {
            robOrderPresenter.removeDataListener(this);
        }
        super.onDestroy();
    }

}
