package app.pelbebex.core.data.storage

/**
 * The app's small persisted settings: the session tokens and user, the remembered login, the
 * device id and the list layout and notification flags.
 */
interface KeyValueStore {

    var accessToken: String?
    var refreshToken: String?
    var userId: String?
    var userName: String?
    var isLoggedIn: Boolean
    var isFirstLogin: Boolean

    var rememberLogin: Boolean
    var loginPhone: String?
    var loginCountryName: String?
    var loginCountryIso: String?
    var loginCallingCode: String?

    /** Shown once on the chat page, then cleared. */
    var chatNotifyStatus: Boolean

    /** This installation's id, made on first use and kept after that. */
    fun deviceId(): String

    fun setNotificationEnabled(enabled: Boolean)

    fun getGroupLayoutPref(): Boolean
    fun setGroupLayoutPref(expanded: Boolean)

    fun getFriendLayoutPref(): Boolean
    fun setFriendLayoutPref(expanded: Boolean)
}
