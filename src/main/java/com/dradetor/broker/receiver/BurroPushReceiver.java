/*
 * Handles broadcasts from the push SDK by dispatching on the integer action extra. Pass-through
 * messages are acknowledged to the SDK, and their byte payload is parsed into a PushMsg, logged as
 * an analytics event and routed by type to preference flags, EventBus posts and notifications. A
 * client-id broadcast stores the id and uploads it, and a third action only logs its fields.
 */
package com.dradetor.broker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.common.NotificationHelper;
import com.dradetor.broker.order.WinBidMessagePresenter;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.analytics.PushEvents;
import com.dradetor.framework.bean.PushMsg;
import com.dradetor.framework.codes.Placeholder;
import com.dradetor.framework.http.ResponseHandlerFactory;
import com.dradetor.framework.utils.GsonUtils;
import com.dradetor.framework.utils.Logger;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BurroPushReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "BurroPushReceiver";

    /**
     * Reused for every refresh post, so subscribers receive the same Placeholder instance each
     * time.
     */
    private Placeholder refreshEvent = new Placeholder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle localBundle = intent.getExtras();
        // A missing action extra reads as 0 and falls to the default branch.
        int action = localBundle.getInt("action");
        Logger.debug(LOG_TAG, "onReceive() action=" + action);
        switch (action) {
            case 10001:
                // 获取透传数据
                byte[] payload = localBundle.getByteArray("payload");

                String taskid = localBundle.getString("taskid");
                String messageid = localBundle.getString("messageid");
                Logger.debug(LOG_TAG, "taskID:" + taskid + messageid);

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid,
                        messageid, 90001);
                Logger.debug(LOG_TAG, "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    handlePayload(payload);
                }
                break;
            case 10002:
                String cid = localBundle.getString("clientid");// 得到cid
                Logger.debug(LOG_TAG, "get cliend id,  cid===" + cid);
                // The id is stored under cid before the upload call is made.
                AppPreferences.getInstance(context).putString("cid", cid);
                BrokerApi.uploadPushCid(context, ResponseHandlerFactory.create(context,
                        false, "post push info success")
                        );
                break;
            case 10006:
                String appid1 = localBundle.getString("appid");
                String taskid1 = localBundle.getString("taskid");
                String actionid = localBundle.getString("actionid");
                String result1 = localBundle.getString("result");
                long timestamp = localBundle.getLong("timestamp");
                Logger.debug(LOG_TAG,
                        "appid = " + appid1 + "taskid = " + taskid1 + "actionid = " + actionid
                                + "result = " + result1 + "timestamp = " + timestamp);
                break;

            default:
                break;
        }
    }

    private void handlePayload(byte[] payload) {
        Context context = BrokerApplication.getAppContext2();
        String data = null;
        PushMsg msg = null;
        JSONObject json = null;
        try {
            // Bytes are decoded with the platform default charset. If JSON parsing fails after
            // Gson succeeds, msg is set but json stays null.
            data = new String(payload);
            msg = GsonUtils.getGson().fromJson(data, PushMsg.class);
            json = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (msg != null) {
            BrokerApplication.getInstance2().messageDialogs.onActionWithParams(PushEvents.MSG_RECEIVE, "receive",
                    ActionParams.buildJson("msgType", msg.type , "orderId", msg.orderId != null?msg.orderId:(msg.ext != null? msg.ext.orderId : null)));
            Logger.error(LOG_TAG, "get message, msgType:" + msg.type);
            if(msg.type == 5){//get new goods push
                // The preference defaults to true, so new-goods notifications show until it is
                // switched off.
                if(AppPreferences.getInstance(context).getBoolean("receive_new_goods_push", true)){
                    // A missing deadTime counts as Long.MAX_VALUE and so never expires; a null
                    // json suppresses the notification.
                    if(json != null && json.optLong("deadTime", Long.MAX_VALUE) > System.currentTimeMillis()) {
                        notifyNewGoods(context, msg);
                    }
                }
                if(refreshEvent == null)
                    refreshEvent = new Placeholder();
                EventBus.getDefault().post(refreshEvent);
                // Type 5 returns here, so the generic notification below is not shown; only the
                // summary from notifyNewGoods may be.
                return;
            }else if(msg.type == 202){
                new WinBidMessagePresenter(context).markWinBidMessageUnread();
            }else if(msg.type == 6){
                notifyOrderStatusChange(context);
            }
            else if(msg.type == 99){
                // Type 99 flags the message box, resets its count to 0 and posts the string event,
                // then returns without a refresh post or a notification.
                AppPreferences.getInstance(context).put("new_message_box_push", Boolean.valueOf(true));
                AppPreferences.getInstance(context).putInt("new_message_box_number", 0);
                EventBus.getDefault().post("messagebox.newMessage");
                return;
            }else{
                // Any other type with position 2 updates the message box like type 99, but then
                // falls through to the refresh and the notification.
                if(msg.position == 2){
                    AppPreferences.getInstance(context).put("new_message_box_push", Boolean.valueOf(true));
                    AppPreferences.getInstance(context).putInt("new_message_box_number", 0);
                    EventBus.getDefault().post("messagebox.newMessage");
                }else if(msg.type == 820){
                }
            }
            // Types 202 and 6, and every type not handled above, reach this point and get both a
            // refresh post and the push notification.
            if(refreshEvent == null)
                refreshEvent = new Placeholder();
            EventBus.getDefault().post(refreshEvent);
            NotificationHelper.showPushNotification(context, msg);
        }
    }

    /**
     * Example: with a stored count of 2, the notification text shows 3 and 3 is stored; a missing
     * count is read as 0. Only the type and order id are copied, not the original text.
     */
    private void notifyNewGoods(Context context, PushMsg msg){//show a summary notification instead of the original message
        PushMsg newMsg = new PushMsg();
        newMsg.title = context.getString(R.string.notify_title_find_new_goods);
        int number = AppPreferences.getInstance(context).getInt("number_of_not_read_order_push", 0);
        newMsg.desc = context.getString(R.string.notify_content_total_orders, "" + (number + 1));
        newMsg.orderId = msg.orderId;
        newMsg.type = msg.type;
        NotificationHelper.showPushNotification(context, newMsg);//display a new notification
        AppPreferences.getInstance(context).putInt("number_of_not_read_order_push", number + 1);//update not read order number
    }
    
    private void notifyOrderStatusChange(Context context){
        // The flag is stored in preferences as well as being posted as a string event.
        AppPreferences.getInstance(context).put("orders_status_change", Boolean.valueOf(true));
        EventBus.getDefault().post("order_status.change");
    }

}
