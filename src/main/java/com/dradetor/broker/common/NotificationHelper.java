/*
 * Shows incoming push messages as system notifications and, when one is tapped, routes the user to
 * the matching screen. showPushNotification packs the PushMsg into an Intent for MainActivity
 * under the "pushMessage" extra and posts it with an id chosen by message type. MainActivity later
 * passes itself to handlePushIntent, which reads that same extra back, logs a click event and
 * dispatches on the message type. The two methods share only that extra key and the static counter
 * that numbers ordinary notifications.
 */
package com.dradetor.broker.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.broker.activity.FavoriteCarListActivity;
import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.MessageBoxTextDetailActivity;
import com.dradetor.broker.activity.MyCreditActivity;
import com.dradetor.broker.activity.OrderDetailActivity;
import com.dradetor.broker.activity.OrderListActivity;
import com.dradetor.broker.activity.WebViewActivity;
import com.dradetor.broker.fragment.EvaluateListFragment;
import com.dradetor.broker.order.WinBidMessagePresenter;
import com.dradetor.framework.activity.NewContactsActivity;
import com.dradetor.framework.activity.TransferListActivity;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.analytics.PushEvents;
import com.dradetor.framework.bean.PushMsg;
import com.dradetor.framework.codes.NamedValue;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.utils.UserPrefs;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * 通知相关
 */
public class NotificationHelper {

    /**
     * Every type 5 notification uses this one id, so a newer one replaces the one already shown
     * instead of stacking. It sits below the counter's start of 100, so counted ids never reach
     * it.
     */
    public static final int NOTIFICATION_ID_SPECIAL = 99;
    // incremented to give each ordinary notification its own id
    private static int notificationIdCounter = 100;

    /**
     * 从通知栏启动的activity请添加 intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
     */
    public static void handlePushIntent(MainActivity activity) {
        // Ends up null when the extra is missing or holds null, so a launch of MainActivity that
        // did not come from a notification leaves the method at the check below.
        PushMsg pushMsg;
        if (activity.getIntent().hasExtra("pushMessage")) {
            Serializable serializableExtra = activity.getIntent().getSerializableExtra("pushMessage");
            if (serializableExtra != null) {
                pushMsg = (PushMsg) serializableExtra;
            } else {
                pushMsg = null;
            }
        } else {
            pushMsg = null;
        }

        if (pushMsg == null) {
            return;
        }// handle push intent
        int msgType = pushMsg.type;
        // A type of -1 means there is nothing to route, so not even the click event is sent.
        if (msgType == -1) {
            return;
        }
        // The top-level orderId and orderStatus take priority, and ext is read only when they are
        // absent (null, or -1 for the status). When ext is also missing, the results stay null and
        // -1.
        String orderId = pushMsg.orderId != null ? pushMsg.orderId : (pushMsg.ext != null ? pushMsg.ext.orderId
                : null);
        int orderStatus = pushMsg.orderStatus != -1 ? pushMsg.orderStatus : (pushMsg.ext != null ? pushMsg.ext.orderStatus : -1);
        String url = pushMsg.ext != null ? pushMsg.ext.url : null;
        // Sent before any branch runs, so the click is logged even when no screen opens, for
        // example type 601 with an empty url.
        activity.sendMessage(PushEvents.NOTIFICATION_CLICK, "receive",
                ActionParams.buildJson("msgType", msgType, "orderId", orderId));
        Intent intent = null;
        // Stays 0 unless an auth-related type picks tab 3. It is applied only when the chain falls
        // through to the end, so branches that return early leave the current tab unchanged.
        int tabIndex = 0;
        // Types 5, 702 and 20 open no screen of their own; they only reach selectTab with tab 0.
        if (msgType == 5) {
        } else if (msgType == 702) {
        } else if (msgType == 820) {
            intent = new Intent(activity, NewContactsActivity.class);
        } else if (msgType == 9 || msgType == 801 || msgType == 802 || msgType == 803 || msgType == 10) {
            tabIndex = 3;
            intent = new Intent(activity, AuthActivity.class);
            // Posted as sticky, so a subscriber that registers later, such as the screen started
            // below, still receives the latest auth state change.
            EventBus.getDefault().postSticky("auth_state_change");
        } else if (msgType == 2 || msgType == 202 || msgType == 225 || msgType == 224) {
            // For 202 the win-bid message is marked read before navigating, even when the order id
            // is empty and no screen opens.
            if (msgType == 202) {
                WinBidMessagePresenter winBidMessagePresenter = new WinBidMessagePresenter(activity);
                winBidMessagePresenter.markWinBidMessageRead();
            }
            if (!TextUtils.isEmpty(orderId)) {
                intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
            }
        } else if (msgType == 6) {
            intent = new Intent(activity, OrderListActivity.class);
            intent.putExtra("orderId", orderId);
        } else if (msgType == 303) {
            intent = new Intent(activity, TransferListActivity.class);
        } else if (msgType == 601) {
            if (!TextUtils.isEmpty(url)) {
                intent = new Intent(activity, WebViewActivity.class);
                intent.setData(Uri.parse(url));
            }

        } else if (msgType == 501) {
            intent = new Intent(activity, MessageBoxTextDetailActivity.class);
            intent.putExtra("title", pushMsg.title);
            intent.putExtra("message", pushMsg.desc);

        } else if (msgType == 20) {
        } else if (msgType == 272) {
            // Types that launch through a start helper return at once, so neither selectTab nor
            // the startActivity at the end runs for them.
            GoodsDetailActivity.start(activity, orderId);
            return;
        } else if (msgType == 274) {
            GoodsDetailActivity.start(activity, orderId);
            return;
        } else if (msgType == 209) {
            OrderListActivity.startWithTab(activity, new int[]{OrderStatus.OFFER.getCode()}, 1);
            return;
        } else if (msgType == 203) {
            GoodsListActivity.start(activity, false);
            return;
        } else if (msgType == 280) {
            GoodsListActivity.start(activity, false);
            return;
        } else if (msgType == 283 || msgType == 277 || msgType == 278) {
            OrderDetailActivity.launchFromActivity(activity, orderId, 0);
            return;
        } else if (msgType == 286) {
            // The evaluation list needs a session. Without a token nothing is shown, and the
            // method still returns without switching tabs.
            if (BrokerApplication.getInstance2().sessionManager.hasToken(activity)) {
                EvaluateListFragment fragment = EvaluateListFragment
                        .newInstance(BrokerApplication.getInstance2().sessionManager.loadLong(activity));
                fragment.show(activity.getSupportFragmentManager(), EvaluateListFragment.class.getName());
            }
            return;
        } else if (msgType == 287) {
            intent = new Intent(activity, MyCreditActivity.class);
            intent.putExtra("credit", 0);
        } else if (msgType == 288) {
            intent = new Intent(activity, FavoriteCarListActivity.class);
        } else if (msgType == 602 || msgType == 603 || msgType == 604) {
            // With a url the page opens in the web view; otherwise the title and desc are shown as
            // plain text. So, unlike 601, these types always open something.
            if (!TextUtils.isEmpty(url)) {
                intent = new Intent(activity, WebViewActivity.class);
                intent.setData(Uri.parse(url));
            } else {
                intent = new Intent(activity, MessageBoxTextDetailActivity.class);
                intent.putExtra("title", pushMsg.title);
                intent.putExtra("message", pushMsg.desc);
            }
        }

        // The tab is switched even when no intent was built, as for types 5, 702 and 20.
        activity.selectTab(tabIndex);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Does nothing when the title is empty. Otherwise it builds an auto-cancelling notification
     * whose tap reopens MainActivity with the message, then picks the notification id from the
     * type.
     */
    public static void showPushNotification(Context context, PushMsg pushMsg) {
        if (TextUtils.isEmpty(pushMsg.title)) {
            return;
        }
        // Stays 0 for types 821–823, so those all post under id 0 and replace one another.
        int notifyId = 0;

        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("pushMessage", pushMsg);
        // The unique data URI makes each Intent distinct, so the PendingIntent below, with request
        // code 0 and FLAG_UPDATE_CURRENT, is a new one per notification instead of overwriting the
        // extras of earlier ones. Type 5 skips this, so all type 5 notifications share one
        // PendingIntent that carries the newest message, matching their shared id.
        if (pushMsg.type != 5) {
            intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        }
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_logo32).setContentTitle(pushMsg.title)
                .setContentText(pushMsg.desc);
        // Every bit of the defaults mask is set, so sound, vibration and lights all use the system
        // defaults.
        mBuilder.setTicker(pushMsg.desc).setDefaults(0xffffffff).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pi);
        Notification notification = mBuilder.build();
        if (pushMsg.type == 5) {
            notifyId = NotificationHelper.NOTIFICATION_ID_SPECIAL;
        } else if (pushMsg.type == 20) {
            // Type 20 takes its id from the message itself, so two messages with the same notifyId
            // show as one notification.
            notifyId = pushMsg.notifyId;
        } else if (pushMsg.type == 823 || pushMsg.type == 822 || pushMsg.type == 821) {
            // For 821–823 the text is also saved as the last push message with its time and type,
            // and a NamedValue event is posted. An empty desc skips all of this, but the
            // notification is still posted.
            if (!TextUtils.isEmpty(pushMsg.desc)) {
                UserPrefs.setLastPushMessage(context, pushMsg.desc);
                UserPrefs.setLastPushMessageTime(context, System.currentTimeMillis());
                UserPrefs.setLastPushMessageType(context, pushMsg.type);
                EventBus.getDefault().post(new NamedValue());
            }
        } else {
            // Pre-increment makes the first counted id 101. The counter is static and not
            // persisted, so it restarts at 100 with the process and ids can repeat across
            // restarts.
            notifyId = ++NotificationHelper.notificationIdCounter;
        }
        // Replaces any notification already shown with the same id.
        mNotificationManager.notify(notifyId, notification);
    }
}
