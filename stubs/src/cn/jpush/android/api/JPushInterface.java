// Stand-in for the JPush Android SDK (cn.jpush.android.api, not served by the registry): the
// members the app calls. init() hands out a registration id for this installation, kept in the
// app's preferences; there is no push server behind it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class JPushInterface {
    private static final String PREFS = "jpush.stand-in";
    private static final String KEY_REGISTRATION_ID = "registration.id";
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** Activity paused (the SDK's usage statistics): nothing to record without a push server. */
    public static void onPause(Context context) {
    }

    /** Activity resumed (the SDK's usage statistics): nothing to record without a push server. */
    public static void onResume(Context context) {
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
