/*
 * Shows one order's detail screen: onCreateView binds the views and, when an order id argument is
 * present, asks ApiRequests for the order with a callback that holds this fragment and mainLayout.
 * showOrder fills timestamps, address and phone rows, a step-by-step progress track, cargo facts
 * and a picture, while selectRole swaps the contact card between owner, agent and driver.
 * selectRole and the later part of showOrder read the package-private orderInfo field, and
 * currentRole keeps the chosen card across refreshes. Clicks on the role tabs, call icon, cargo
 * picture and action button all arrive in onClick, which can dial, open a large image or post a
 * status change.
 */
package com.dradetor.framework.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.bean.OrderInfoRsp;
import com.dradetor.framework.constant.GoodsUnitType;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.DefaultTransform;
import com.dradetor.framework.utils.DeviceUtils;
import com.squareup.picasso.Picasso;
import com.dradetor.framework.view.TitleBarView;

/**
 * 订单详情Fragment<br/>
 * 用于显示订单详情，允许货主，经济人，司机三个角色查看、拨号。<br/>
 * Fragment接受一个参数为OrderDetailFragment.ORDER_ID_ARG
 */
public class OrderDetailFragment extends BaseFragment {

    /**
     * OrderDetailFragment只有一个参数，参数键如下。
     */
    public static final String ORDER_ID_ARG = "OrderDetailFragment_order_id";

    /**
     * 当前查看角色，可能的值为：货主
     */
    public static final int ROLE_OWNER = 1;

    /**
     * 当前查看角色，可能的值为：经济人
     */
    public static final int ROLE_AGENT = 2;

    /**
     * 当前查看角色，可能的值为：司机
     */
    public static final int ROLE_DRIVER = 3;

    private TitleBarView titleBar;

    /**
     * Root of the order content; showOrder looks up every detail view through it, and loadOrder
     * hands it to the load callback.
     */
    private View mainLayout;

    /**
     * Tab icons whose background selectRole switches between the normal and selected drawable for
     * each role.
     */
    private ImageView ownerIcon;
    private ImageView agentIcon;
    private ImageView driverIcon;

    /**
     * Markers under the tabs; selectRole makes exactly the chosen role's marker visible and hides
     * the other two.
     */
    private View ownerArrow;
    private View agentArrow;
    private View driverArrow;

    /**
     * Contact card shared by all three roles: selectRole reloads the avatar and name, and callIcon
     * is shown only for roles that can be dialled.
     */
    private ImageView avatarView;
    private TextView nameText;
    private ImageView callIcon;

    /**
     * One transform instance reused for every avatar load, with the same drawable that selectRole
     * gives Picasso as placeholder and error image.
     */
    private DefaultTransform avatarPlaceholder = new DefaultTransform(R.drawable.ic_avatar_me);

    /**
     * 当前查看的角色，值可能的取值包括ROLE_OWNER,ROLE_AGENT,ROLE_DRIVER
     */
    private int currentRole = ROLE_AGENT;

    /**
     * Binds every view before any data is requested, because the fields set here are used by
     * showOrder, selectRole and onClick.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_order_detail, container, false);

        titleBar = (TitleBarView) root.findViewById(R.id.layout_title_bar);
        titleBar.setBackVisiable(true);
        titleBar.setTitle(R.string.order_status_detail_title);
        mainLayout = root.findViewById(R.id.layout_main);

        // All three tabs share this fragment as listener; onClick tells them apart by view id.
        root.findViewById(R.id.layout_role_owner).setOnClickListener(this);
        root.findViewById(R.id.layout_role_agent).setOnClickListener(this);
        root.findViewById(R.id.layout_role_driver).setOnClickListener(this);

        ownerIcon = (ImageView) root.findViewById(R.id.iv_owner);
        agentIcon = (ImageView) root.findViewById(R.id.iv_agent);
        driverIcon = (ImageView) root.findViewById(R.id.iv_driver);

        ownerArrow = root.findViewById(R.id.iv_sanjiao_owner);
        agentArrow = root.findViewById(R.id.iv_sanjiao_agent);
        driverArrow = root.findViewById(R.id.iv_sanjiao_driver);

        avatarView = (ImageView) root.findViewById(R.id.iv_avator);
        nameText = (TextView) root.findViewById(R.id.tv_name);
        callIcon = (ImageView) root.findViewById(R.id.iv_call);
        // The call icon also routes to onClick, which dials according to currentRole.
        callIcon.setOnClickListener(this);

        // 获取参数
        Bundle args = getArguments();
        // With no arguments or an empty id nothing is requested, and the screen keeps its layout
        // defaults.
        if (args != null) {
            String id = args.getString(ORDER_ID_ARG);
            if (!TextUtils.isEmpty(id)) {
                loadOrder(id);
            }
        }

        return root;
    }

    /**
     * Returns once the request is handed to ApiRequests; it does not call showOrder itself, and
     * the callback gets this fragment, mainLayout and the id.
     */
    final void loadOrder(String orderId) {
        OrderDetailLoadCallback callback = new OrderDetailLoadCallback(this, context, false, mainLayout, orderId);

        ApiRequests.getOrderTrackDetail(context, orderId, callback);
    }

    /**
     * 显示订单。
     */
    public void showOrder(OrderInfoRsp orderInfoRsp) {
        // Runs before the null checks below so the remembered role card (ROLE_AGENT at first) is
        // redrawn from the orderInfo field on every call.
        selectRole(currentRole);

        // Without order data only the role card is touched; every other view keeps what it showed
        // before.
        if (orderInfoRsp.data == null || orderInfoRsp.data.order == null)
            return;

        Resources res = getResources();

        // time
        if (orderInfoRsp.data.order.brokerOfferTime != 0)
            ((TextView) mainLayout.findViewById(R.id.tv_order_status_1_time)).setText(DateUtils.formatDateTime(orderInfoRsp.data.order
                 .brokerOfferTime
            ));

        // As with the offer time above, a zero timestamp counts as not yet happened, and the
        // TextView keeps its current text.
        if (orderInfoRsp.data.order.brokerConfirmTime != 0)
            ((TextView) mainLayout.findViewById(R.id.tv_order_status_2_time)).setText(DateUtils.formatDateTime(orderInfoRsp
                             .data
                             .order
                .brokerConfirmTime
            ));

        if (orderInfoRsp.data.order.driverOfferTime != 0)
            ((TextView) mainLayout.findViewById(R.id.tv_order_status_3_time)).setText(DateUtils.formatDateTime(orderInfoRsp.data.order
                             .driverOfferTime
            ));

        // Each info row is only ever made visible here, never hidden, so an empty field leaves the
        // row as the layout or an earlier call left it.
        if (!TextUtils.isEmpty(orderInfoRsp.data.order.startAddress)) {
            mainLayout.findViewById(R.id.tv_order_status_5_load_place_info).setVisibility(View.VISIBLE);
            ((TextView) mainLayout.findViewById(R.id.tv_load_cargo)).setText(orderInfoRsp.data.order.startAddress);

        }
        if (!TextUtils.isEmpty(orderInfoRsp.data.order.startContactPhone)) {
            mainLayout.findViewById(R.id.tv_order_status_5_phone_info).setVisibility(View.VISIBLE);
            ((TextView) mainLayout.findViewById(R.id.tv_load_cargo_phone)).setText(orderInfoRsp.data.order
                     .startContactPhone);
        }
        if (!TextUtils.isEmpty(orderInfoRsp.data.order.endAddress)) {
            mainLayout.findViewById(R.id.tv_order_status_6_unload_place_info).setVisibility(View.VISIBLE);
            ((TextView) mainLayout.findViewById(R.id.tv_unload_cargo)).setText(orderInfoRsp.data.order.endAddress);

        }
        if (!TextUtils.isEmpty(orderInfoRsp.data.order.endContactPhone)) {
            mainLayout.findViewById(R.id.tv_order_status_6_phone_info).setVisibility(View.VISIBLE);
            ((TextView) mainLayout.findViewById(R.id.tv_unload_cargo_phone)).setText(orderInfoRsp.data.order
                 .endContactPhone);
        }

        // Sign time follows the same zero-means-unset rule as the other step times.
        if (orderInfoRsp.data.order.signTime != 0)
            ((TextView) mainLayout.findViewById(R.id.tv_order_status_7_time)).setText(DateUtils.formatDateTime(orderInfoRsp.data.order
                 .signTime
            ));

        // status
        if (orderInfoRsp.data.order.status == OrderStatus.Not_Confirm.getCode()) {
            // 未确认
            selectRole(ROLE_OWNER);
            // Not yet confirmed: no track step is highlighted and the owner card is forced, since
            // the role selection above may have chosen another role.
            titleBar.setTitle(R.string.order_status_not_confirm);
        } else if (orderInfoRsp.data.order.status == OrderStatus.ToBeAssigned.getCode()) {
            // 待选择司机
            mainLayout.findViewById(R.id.order_status_2_line).setBackgroundColor(res.getColor(R.color.red01));
            // Waiting for a driver lights step 2 only; each later status lights one more range:
            // picked-up-pending 2–3, delivering 2–5, arrived 2–6, signed 2–7.
            mainLayout.findViewById(R.id.order_status_2).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            ((TextView) mainLayout.findViewById(R.id
                    .tv_order_status_2
            )).setTextColor(res.getColor(R
                         .color
                         .black_33));
            // The action bar is hidden for every status except delivering.
            mainLayout.findViewById(R.id.button_bar).setVisibility(View.GONE);
            titleBar.setTitle(R.string.order_status_wait_to_select_driver);
        } else if (orderInfoRsp.data.order.status == OrderStatus.Not_Pickup.getCode()) {
            // 未提货
            mainLayout.findViewById(R.id.order_status_2_line).setBackgroundColor(res.getColor(R.color.red01));
            // Steps are only switched on, never reset, so showing an earlier status in the same
            // view leaves any later steps already highlighted.
            mainLayout.findViewById(R.id.order_status_2).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_3_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_3).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_2
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_3
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            mainLayout.findViewById(R.id.button_bar).setVisibility(View.GONE);
            titleBar.setTitle(R.string.order_status_no_pick_up);
        } else if (orderInfoRsp.data.order.status == OrderStatus.Way_In_Deliver.getCode()) {
            // 运送中
            mainLayout.findViewById(R.id.order_status_2_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_2).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_3_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_3).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_4_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_4).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_5_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_5).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_2
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_3
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_4
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_5
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            // Delivering is the one status that offers an action: the button reads as confirm
            // arrival, and onClick turns it into confirmArrival because the status equals
            // Way_In_Deliver.
            mainLayout.findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
            Button submitButton = (Button) mainLayout.findViewById(R.id.btn_order_operation);
            // The listener is attached only in this branch, so the button does nothing for other
            // statuses.
            submitButton.setOnClickListener(this);
            submitButton.setText(R.string.order_status_confirm_to_arrive);
            titleBar.setTitle(R.string.order_status_delivering);
        } else if (orderInfoRsp.data.order.status == OrderStatus.Arrive.getCode()) {
            // 已送达
            mainLayout.findViewById(R.id.order_status_2_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_2).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_3_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_3).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_4_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_4).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_5_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_5).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_6_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_6).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_2
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_3
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_4
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_5
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_6
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            // Arrived lights steps 2 to 6 and hides the action bar, waiting for signing.
            mainLayout.findViewById(R.id.button_bar).setVisibility(View.GONE);
            titleBar.setTitle(R.string.order_status_wait_to_sign_cargo);
        } else if (orderInfoRsp.data.order.status == OrderStatus.Signed.getCode()) {
            // 已签收
            mainLayout.findViewById(R.id.order_status_2_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_2).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_3_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_3).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_4_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_4).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_5_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_5).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_6_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_6).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            mainLayout.findViewById(R.id.order_status_7_line).setBackgroundColor(res.getColor(R.color.red01));
            mainLayout.findViewById(R.id.order_status_7).setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_2
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_3
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_4
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_5
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_6
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            ((TextView) mainLayout.findViewById(R.id
                         .tv_order_status_7
            )).setTextColor(res.getColor(R
                    .color
                    .black_33
            ));
            // Signed lights the whole track through step 7; a status matching no branch keeps the
            // title set in onCreateView.
            mainLayout.findViewById(R.id.button_bar).setVisibility(View.GONE);
            titleBar.setTitle(R.string.order_status_finish_delivery);
        }

        // Cargo imageview
        ImageView img = (ImageView) mainLayout.findViewById(R.id.goods_img);
        // The picture is clickable only when a small image URL exists; onClick further needs the
        // full image URL too.
        if (!TextUtils.isEmpty(orderInfoRsp.data.order.imgSmall)) {
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(this);

            // A fresh DefaultTransform per load, unlike the shared avatarPlaceholder; the default
            // picture shows while loading and on failure.
            Picasso.with(context).load(orderInfoRsp.data.order.imgSmall).placeholder(R.drawable.ic_pic_default)
              .error(R.drawable.ic_pic_default).transform(new DefaultTransform()).into(img);
        } else
            img.setVisibility(View.GONE);

        // remark
        ((TextView) mainLayout.findViewById(R.id.remark)).setText(orderInfo.data.order.remark);

        // need car type
        TextView textView = (TextView) mainLayout.findViewById(R.id.need_car_type);
        // From the remark onward values come from the orderInfo field, not the parameter. Type and
        // length are joined with one space only when both exist: "van" and "4.2" give "van 4.2",
        // just "4.2" gives "4.2", neither gives an empty string.
        String carTypeText = "";
        if (!TextUtils.isEmpty(orderInfo.data.order.expectCarType))
            carTypeText += orderInfo.data.order.expectCarType;
        if (!TextUtils.isEmpty(orderInfo.data.order.expectCarLength)) {
            if (!TextUtils.isEmpty(carTypeText))
                carTypeText += " " + orderInfo.data.order.expectCarLength;
            else
                carTypeText += orderInfo.data.order.expectCarLength;
        }
        textView.setText(carTypeText);

        // cargo type
        textView = (TextView) mainLayout.findViewById(R.id.cargo_type);
        String cardoTypeText = "";
        if (!TextUtils.isEmpty(orderInfo.data.order.type))
            cardoTypeText += orderInfo.data.order.type;

        // Goods property picks weight or volume to append after the type, again with a single
        // space only if a type is present; "steel" with weight "10" gives "steel 10". Any other
        // property value shows the type alone.
        if (orderInfo.data.order.goodsProperty == GoodsUnitType.Weight.getValue()) {
            if (!TextUtils.isEmpty(cardoTypeText))
                cardoTypeText += " " + orderInfo.data.order.weight;
            else
                cardoTypeText = orderInfo.data.order.weight;
        } else if (orderInfo.data.order.goodsProperty == GoodsUnitType.Foam.getValue()) {
            if (!TextUtils.isEmpty(cardoTypeText))
                cardoTypeText += " " + orderInfo.data.order.volume;
            else
                cardoTypeText = orderInfo.data.order.volume;
        }
        textView.setText(cardoTypeText);

        // cargo send time
        textView = (TextView) mainLayout.findViewById(R.id.order_sendTime);
        // Zero send time leaves the TextView text unchanged.
        if (orderInfo.data.order.sendTime != 0)
            textView.setText(DateUtils.formatDateTime(orderInfo.data.order.sendTime));

        // order number
        ((TextView) mainLayout.findViewById(R.id.order_num)).setText(orderInfo.data.order.orderId);

        // cargo price
        ((TextView) mainLayout.findViewById(R.id.cargo_price)).setText(orderInfo.data.order.robPrice + "");

    }

    /**
     * 选择框选SelectRole
     *
     * @param selectRole ROLE_OWNER ROLE_AGENT ROLE_DRIVER三者之一
     */
    private void selectRole(int selectRole) {
        // Without loaded data the card and tabs stay as they are, and currentRole is not changed.
        if (orderInfo == null || orderInfo.data == null)
            return;

        // Each branch changes currentRole and the tabs only when that role's info is present; if
        // it is null the previous role stays selected.
        if (selectRole == ROLE_OWNER) {
            // 显示货主
            if (orderInfo.data.ownerInfo != null) {
                Picasso.with(context).load(orderInfo.data.ownerInfo.imgSmall).placeholder(R.drawable.ic_avatar_me)
                        .error(R.drawable.ic_avatar_me).transform(avatarPlaceholder).into(avatarView);
                nameText.setText(orderInfo.data.ownerInfo.ownerName);
                currentRole = ROLE_OWNER;
                // Owner and driver show the call icon; the agent uses INVISIBLE so the icon keeps
                // its space, and onClick has no dialling path for the agent.
                callIcon.setVisibility(View.VISIBLE);

                driverIcon.setBackgroundResource(R.drawable.ic_order_detail_driver_normal);
                ownerIcon.setBackgroundResource(R.drawable.ic_order_detail_owner_selected);
                agentIcon.setBackgroundResource(R.drawable.ic_order_detail_agent_normal);
                ownerArrow.setVisibility(View.VISIBLE);
                agentArrow.setVisibility(View.GONE);
                driverArrow.setVisibility(View.GONE);
            }
        } else if (selectRole == ROLE_AGENT) {
            // 显示经济人
            if (orderInfo.data.brokerInfo != null) {
                Picasso.with(context).load(orderInfo.data.brokerInfo.imgSmall).placeholder(R.drawable.ic_avatar_me)
                        .error(R.drawable.ic_avatar_me).transform(avatarPlaceholder).into(avatarView);
                nameText.setText(orderInfo.data.brokerInfo.brokerName);
                currentRole = ROLE_AGENT;
                callIcon.setVisibility(View.INVISIBLE);

                driverIcon.setBackgroundResource(R.drawable.ic_order_detail_driver_normal);
                ownerIcon.setBackgroundResource(R.drawable.ic_order_detail_owner_normal);
                agentIcon.setBackgroundResource(R.drawable.ic_order_detail_agent_selected);
                ownerArrow.setVisibility(View.GONE);
                agentArrow.setVisibility(View.VISIBLE);
                driverArrow.setVisibility(View.GONE);
            }
        } else if (selectRole == ROLE_DRIVER) {
            // 显示司机
            if (orderInfo.data.order == null
                    || orderInfo.data.order.status == OrderStatus.Not_Confirm.getCode()
                    || orderInfo.data.order.status == OrderStatus.ToBeAssigned.getCode()) {
                // 没有司机信息，不显示。
                return;
            }
            if (orderInfo.data.driverInfo != null) {
                Picasso.with(context).load(orderInfo.data.driverInfo.imgSmall).placeholder(R.drawable.ic_avatar_me)
                        .error(R.drawable.ic_avatar_me).transform(avatarPlaceholder).into(avatarView);
                nameText.setText(orderInfo.data.driverInfo.driverName);
                currentRole = ROLE_DRIVER;
                callIcon.setVisibility(View.VISIBLE);

                driverIcon.setBackgroundResource(R.drawable.ic_order_detail_driver_selected);
                ownerIcon.setBackgroundResource(R.drawable.ic_order_detail_owner_normal);
                agentIcon.setBackgroundResource(R.drawable.ic_order_detail_agent_normal);
                ownerArrow.setVisibility(View.GONE);
                agentArrow.setVisibility(View.GONE);
                driverArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, so its own handling runs before the id checks
        // below.
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.layout_role_owner) {
            selectRole(ROLE_OWNER);
        } else if (id == R.id.layout_role_agent) {
            selectRole(ROLE_AGENT);
        } else if (id == R.id.layout_role_driver) {
            selectRole(ROLE_DRIVER);
        } else if (id == R.id.iv_call) {
            // Dials only when the selected role is driver or owner and that role's phone is
            // non-empty; otherwise the tap is ignored.
            if (orderInfo == null || orderInfo.data == null)
                return;

            if (currentRole == ROLE_DRIVER && orderInfo.data.driverInfo != null && !TextUtils.isEmpty(orderInfo
                     .data
                     .driverInfo
                             .driverPhone
            ))
                DeviceUtils.dialPhone(context, orderInfo.data.driverInfo
                                 .driverPhone
                );
            else if (currentRole == ROLE_OWNER && orderInfo.data.ownerInfo != null && !TextUtils.isEmpty
                    (orderInfo
                             .data
                             .ownerInfo
                             .ownerPhone
                    ))
                DeviceUtils.dialPhone(context, orderInfo.data.ownerInfo.ownerPhone);
        } else if (id == R.id.goods_img) {
            // Both image URLs are needed: the small one is passed along with the full one to the
            // viewer activity.
            if (orderInfo == null || orderInfo.data == null || orderInfo.data.order == null)
                return;

            if (!TextUtils.isEmpty(orderInfo.data.order.imgSmall) && !TextUtils.isEmpty(orderInfo.data.order.img))
                ImageViewActivity.start(context, orderInfo.data.order.imgSmall, orderInfo.data.order.img);
        } else if (id == R.id.btn_order_operation) {
            if (orderInfo.data == null || orderInfo.data.order == null)
                return;

            // The current status is sent with the order id; Not_Pickup leads to pickupOrder and
            // Way_In_Deliver to confirmArrival, and other statuses do nothing.
            if (orderInfo.data.order.status == OrderStatus.Not_Pickup.getCode())
                pickupOrder(orderInfo.data.order.orderId, orderInfo.data.order.status);
            else if (orderInfo.data.order.status == OrderStatus.Way_In_Deliver.getCode())
                confirmArrival(orderInfo.data.order.orderId, orderInfo.data.order.status);
        }
    }

    /**
     * 执行提货操作
     */
    private void pickupOrder(String orderId, int status) {
        // The callback gets this fragment and context so it can act on the screen once followOrder
        // answers.
        ApiRequests.followOrder(context, orderId, status, new OrderDetailPickupCallback(this, context, true));
    }

    /**
     * 确认送达
     */
    private void confirmArrival(String orderId, int status) {
        // Same followOrder call as pickupOrder; only the callback class differs, and the status
        // passed decides the change.
        ApiRequests.followOrder(context, orderId, status, new OrderDetailArrivalCallback(this, context, true));
    }

    /**
     * The id goes into the fragment arguments, which the framework keeps across recreation, so
     * onCreateView can read it again.
     */
    public static OrderDetailFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString(ORDER_ID_ARG, orderId);

        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Package-private and read by selectRole, onClick and the latter part of showOrder; each
     * reader checks it for null before use.
     */
    OrderInfoRsp orderInfo;
}
