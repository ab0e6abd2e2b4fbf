// Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver (the SDK is not served): notification callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

/**
 * The SDK delivers its events as a broadcast with action {@link #ACTION_RECEIVER_MESSAGE} (the
 * receiver's intent filter); here the event is named by {@link #EXTRA_EVENT} and the notification
 * travels in {@link #EXTRA_MESSAGE}.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EVENT_NOTIFY_ARRIVED = "notify_arrived";
    public static final String EVENT_NOTIFY_OPENED = "notify_opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVER_MESSAGE.equals(intent.getAction())) {
            return;
        }
        NotificationMessage message = (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (EVENT_NOTIFY_ARRIVED.equals(event)) {
            onNotifyMessageArrived(context, message);
        } else if (EVENT_NOTIFY_OPENED.equals(event)) {
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
