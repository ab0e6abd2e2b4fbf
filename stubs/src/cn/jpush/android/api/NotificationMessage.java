// Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage (the SDK is not served): the notification's extras.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    /** The JSON extras the sender attached to the notification. */
    public String notificationExtras;

    public NotificationMessage() {
    }

    public NotificationMessage(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }
}
