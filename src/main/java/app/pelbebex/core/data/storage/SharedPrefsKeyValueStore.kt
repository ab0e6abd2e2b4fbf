/*
 * Backs each KeyValueStore member with one key in a private SharedPreferences file. Reads go
 * straight to the preferences, and every write uses apply(), which changes the in-memory value at
 * once and writes to disk in the background. Unset keys fall back per getter: null for the String
 * values, false for isLoggedIn and rememberLogin, and true for isFirstLogin, chatNotifyStatus and
 * both layout flags. deviceId alone makes and stores a value by itself.
 */
package app.pelbebex.core.data.storage

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * [KeyValueStore] kept in the app's private SharedPreferences.
 */
class SharedPrefsKeyValueStore(context: Context) : KeyValueStore {

    /**
     * applicationContext keeps the store from holding on to an Activity that was passed in;
     * MODE_PRIVATE keeps the file to this app.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Setting null is the same as removing the key, so the getter goes back to null; the same
     * holds for the other String properties.
     */
    override var accessToken: String?
        get() = prefs.getString(KEY_ACCESS_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_ACCESS_TOKEN, value).apply()

    override var refreshToken: String?
        get() = prefs.getString(KEY_REFRESH_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_REFRESH_TOKEN, value).apply()

    override var userId: String?
        get() = prefs.getString(KEY_USER_ID, null)
        set(value) = prefs.edit().putString(KEY_USER_ID, value).apply()

    override var userName: String?
        get() = prefs.getString(KEY_USER_NAME, null)
        set(value) = prefs.edit().putString(KEY_USER_NAME, value).apply()

    override var isLoggedIn: Boolean
        get() = prefs.getBoolean(KEY_LOGGED_IN, false)
        set(value) = prefs.edit().putBoolean(KEY_LOGGED_IN, value).apply()

    /**
     * Reads true until false is stored, so a fresh install counts as a first login.
     */
    override var isFirstLogin: Boolean
        get() = prefs.getBoolean(KEY_FIRST_LOGIN, true)
        set(value) = prefs.edit().putBoolean(KEY_FIRST_LOGIN, value).apply()

    override var rememberLogin: Boolean
        get() = prefs.getBoolean(KEY_REMEMBER_LOGIN, false)
        set(value) = prefs.edit().putBoolean(KEY_REMEMBER_LOGIN, value).apply()

    override var loginPhone: String?
        get() = prefs.getString(KEY_LOGIN_PHONE, null)
        set(value) = prefs.edit().putString(KEY_LOGIN_PHONE, value).apply()

    override var loginCountryName: String?
        get() = prefs.getString(KEY_LOGIN_COUNTRY_NAME, null)
        set(value) = prefs.edit().putString(KEY_LOGIN_COUNTRY_NAME, value).apply()

    override var loginCountryIso: String?
        get() = prefs.getString(KEY_LOGIN_COUNTRY_ISO, null)
        set(value) = prefs.edit().putString(KEY_LOGIN_COUNTRY_ISO, value).apply()

    override var loginCallingCode: String?
        get() = prefs.getString(KEY_LOGIN_CALLING_CODE, null)
        set(value) = prefs.edit().putString(KEY_LOGIN_CALLING_CODE, value).apply()

    override var chatNotifyStatus: Boolean
        get() = prefs.getBoolean(KEY_CHAT_NOTIFY_STATUS, true)
        set(value) = prefs.edit().putBoolean(KEY_CHAT_NOTIFY_STATUS, value).apply()

    @Synchronized
    override fun deviceId(): String {
        return prefs.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }
    }

    override fun setNotificationEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_NOTIFICATION_ENABLED, enabled).apply()
    }

    /**
     * Both layout flags read true when unset, so the group and friend lists start expanded.
     */
    override fun getGroupLayoutPref(): Boolean = prefs.getBoolean(KEY_GROUP_LAYOUT, true)

    override fun setGroupLayoutPref(expanded: Boolean) {
        prefs.edit().putBoolean(KEY_GROUP_LAYOUT, expanded).apply()
    }

    override fun getFriendLayoutPref(): Boolean = prefs.getBoolean(KEY_FRIEND_LAYOUT, true)

    override fun setFriendLayoutPref(expanded: Boolean) {
        prefs.edit().putBoolean(KEY_FRIEND_LAYOUT, expanded).apply()
    }

    /**
     * These strings are the on-disk keys: renaming one makes existing installs lose that value.
     */
    private companion object {
        const val PREFS_NAME = "pelbebex_preferences"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_NAME = "user_name"
        const val KEY_LOGGED_IN = "is_logged_in"
        const val KEY_FIRST_LOGIN = "is_first_login"
        const val KEY_REMEMBER_LOGIN = "remember_login"
        const val KEY_LOGIN_PHONE = "login_phone"
        const val KEY_LOGIN_COUNTRY_NAME = "login_country_name"
        const val KEY_LOGIN_COUNTRY_ISO = "login_country_iso"
        const val KEY_LOGIN_CALLING_CODE = "login_calling_code"
        const val KEY_CHAT_NOTIFY_STATUS = "chat_notify_status"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_NOTIFICATION_ENABLED = "notification_enabled"
        const val KEY_GROUP_LAYOUT = "group_layout_expanded"
        const val KEY_FRIEND_LAYOUT = "friend_layout_expanded"
    }
}
