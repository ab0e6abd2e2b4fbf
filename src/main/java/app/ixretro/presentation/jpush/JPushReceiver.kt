/*
 * Handles opened push notifications: it parses the extras JSON into NotificationData, sets the
 * launcher badge from badgeCount on two device brands, then starts SplashActivity with the
 * conversationId when there is one.
 */
package app.ixretro.presentation.jpush

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.pelbebex.core.data.api.dto.response.NotificationData
import app.ixretro.presentation.ui.launcher.SplashActivity
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class JPushReceiver : JPushMessageReceiver() {

    /**
     * The reflection-based Kotlin adapter reads NotificationData without generated adapters.
     */
    val jsonParser: Moshi = Moshi.Builder().apply {
        add(KotlinJsonAdapterFactory())
    }.build()

    fun getLaunchActivityName(context: Context): String {
        // Returns an empty string when the package has no launch intent or the intent has no
        // component.
        return getLaunchComponent(context)?.className ?: ""
    }

    fun getLaunchComponent(context: Context): ComponentName? {
        val localIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return localIntent?.component
    }

    fun openSplashActivity(msgJson: NotificationData?, context: Context?) {

        // When the payload or conversationId is missing, SplashActivity opens without one.
        val conversationId: String? = msgJson?.data?.conversationId

        try {
            context?.let {
                val intent = (if (conversationId != null) SplashActivity.newIntent(context, conversationId)
                else Intent(context, SplashActivity::class.java)).apply {
                    // NEW_TASK is needed because a receiver context is not an Activity; CLEAR_TOP
                    // drops activities above an existing SplashActivity in the task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                context.startActivity(intent)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun updateBadgeCount(count: Int, context: Context): Boolean {
        try {
            val className = getLaunchActivityName(context)

            // Without a launch activity the badge request has no class to name, so nothing is
            // sent.
            if (TextUtils.isEmpty(className)) {
                return false
            }

            val extra = Bundle()
            extra.putString("package", context.packageName)
            extra.putString("class", className)
            extra.putInt("badgenumber", count)

            context.contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge",
                null,
                extra
            )

            // True only means the call did not throw; any exception returns false.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
    }

    @Throws(IOException::class)
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {

        // For example, extras carrying conversationId "c1" and badgeCount 3 on a matching brand
        // set the badge to 3 and then open SplashActivity for "c1"; if fromJson yields null, both
        // steps see null and a plain SplashActivity opens.
        val msgJson = jsonParser.adapter(NotificationData::class.java)
            .fromJson(message?.notificationExtras!!)

        if (Build.BRAND.equals("huawei") || Build.BRAND.equals("honor")) {
            // The badge is updated only when badgeCount and context are both present.
            msgJson?.data?.badgeCount?.let { count -> context?.let { updateBadgeCount(count, it) } }
        }

        openSplashActivity(msgJson, context)
    }
}
