/*
 * Gathers small, mostly independent extension helpers for Android screens. Two groups depend on
 * each other. In the dialog helpers, a dialog is built and shown first, and then
 * setupTwoButtonColor recolors its buttons; DialogUtils and the network check both follow that
 * path. In click throttling, the overload without a scope waits until the view is attached and has
 * a lifecycle owner, then hands the owner's lifecycleScope to the scoped overload, which installs
 * the click listener.
 */
package app.valtedex.android.interceptor

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.valtedex.android.R
import app.valtedex.android.databinding.LayoutIconToastBinding
import app.valtedex.android.databinding.LayoutTextToastBinding
import lib.common.android.core.network.monitor.NetworkMonitor
import lib.common.android.core.network.monitor.NetworkStatus
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.ParseException
import java.util.regex.Pattern
import kotlin.math.roundToInt

fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.getColorStateListCompat(@ColorRes colorRes: Int): ColorStateList? {
    return ContextCompat.getColorStateList(this, colorRes)
}

fun String.highlightAllKeyWords(
    context: Context,
    queryString: String,
    @ColorRes keywordColorResId: Int
): SpannableStringBuilder {
    // Spans are added to a copy; the receiver String itself is never changed.
    val spanBuilder = SpannableStringBuilder(this)
    // the query is matched literally, not as a regular expression
    val pattern = Pattern.compile(Pattern.quote(queryString), Pattern.CASE_INSENSITIVE)
    val matcher = pattern.matcher(this)
    while (matcher.find()) {
        // A new span is made for each match, because one span object set twice on the same text is
        // moved, not duplicated.
        val colorSpan = ForegroundColorSpan(context.getColorCompat(keywordColorResId))
        spanBuilder.setSpan(
            colorSpan,
            matcher.start(),
            matcher.end(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    return spanBuilder
}

fun Fragment.onClickCheckNetworkStatus(destinationId: Int, buttonAction: () -> Unit) {
    // The network status is read once, at call time; when not connected, buttonAction is not run
    // at all.
    if (NetworkMonitor.getInstance().status() == NetworkStatus.Connected) {
        buttonAction()
    } else {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.check_network_setting)
            .setPositiveButton(R.string.learn_more) { _, _ ->
                findNavController().navigate(destinationId)
            }
            .setNegativeButton(R.string.cancel, DismissClickListener)
            .show()
            .setupTwoButtonColor()
    }
}

fun AlertDialog.setNegativeButtonColor(
    @ColorRes resId: Int
) {
    val button: Button = getButton(AlertDialog.BUTTON_NEGATIVE)
    button.setTextColor(ContextCompat.getColor(button.context, resId))
    // Clearing the background leaves the button as colored text only.
    button.background = null
}

fun AlertDialog.setPositiveButtonColor(
    @ColorRes resId: Int
) {
    val button: Button = getButton(AlertDialog.BUTTON_POSITIVE)
    button.setTextColor(ContextCompat.getColor(button.context, resId))
    button.background = null
}

fun AlertDialog.setupTwoButtonColor(
    @ColorRes positiveColorRes: Int = R.color.c_01_primary_primary_0_500,
    @ColorRes negativeColorRes: Int = R.color.c_07_neutral_neutral_400
) {
    setPositiveButtonColor(positiveColorRes)
    setNegativeButtonColor(negativeColorRes)
}

fun Context.showTwoButtonDialog(
    @ColorRes positiveColorRes: Int = R.color.c_01_primary_primary_0_500,
    @ColorRes negativeColorRes: Int = R.color.c_07_neutral_neutral_400,
    action: AlertDialog.Builder.() -> Unit
) {
    AlertDialog
        .Builder(this)
        .apply {
            // The caller's block sets title, message and buttons on the builder before the dialog
            // is shown and recolored.
            action()
        }
        .show()
        .setupTwoButtonColor(positiveColorRes, negativeColorRes)
}

fun Context.showIconToast(@DrawableRes iconResId: Int, content: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast(this).apply {
        val toastBinding: LayoutIconToastBinding =
            LayoutIconToastBinding.inflate(LayoutInflater.from(this@showIconToast))

        toastBinding.ivIcon.setImageResource(iconResId)
        toastBinding.tvContent.run {
            text = content
        }

        // The toast shows the inflated layout in place of the default toast view.
        view = toastBinding.root
        setDuration(duration)
        // Centered on screen with zero x and y offsets.
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

fun Context.showTextToast(content: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast(this).apply {
        val toastBinding: LayoutTextToastBinding =
            LayoutTextToastBinding.inflate(LayoutInflater.from(this@showTextToast))

        toastBinding.tvContent.run {
            text = content
        }

        // Like showIconToast, but the layout has text only and no icon.
        view = toastBinding.root
        setDuration(duration)
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

fun View.throttleClicks(time: Long? = null, action: suspend (Unit) -> Unit) {
    // The lifecycle owner is looked up through the view tree, so until the view is attached the
    // setup waits for the attach callback.
    if (!ViewCompat.isAttachedToWindow(this)) {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                // The listener removes itself so the click handler is set up only on the first
                // attach.
                removeOnAttachStateChangeListener(this)
                // With no lifecycle owner found, no click listener is installed.
                findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                    time?.let {
                        // A null time falls through to the scoped overload's default of
                        // CLICK_THROTTLE_TIME_MILLIS.
                        throttleClicks(
                            scope = lifecycleOwner.lifecycleScope,
                            throttleTime = it,
                            action = action
                        )
                    } ?: kotlin.run {
                        throttleClicks(scope = lifecycleOwner.lifecycleScope, action = action)
                    }
                }
            }

            override fun onViewDetachedFromWindow(view: View) {
                // nothing to do here
            }
        })
    } else {
        findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
            time?.let {
                throttleClicks(
                    scope = lifecycleOwner.lifecycleScope,
                    throttleTime = it,
                    action = action
                )
            } ?: kotlin.run {
                throttleClicks(scope = lifecycleOwner.lifecycleScope, action = action)
            }
        }
    }
}

/**
 * Runs [action] in [scope] for a click, and ignores the clicks that follow it within
 * [throttleTime] milliseconds.
 */
fun View.throttleClicks(
    scope: CoroutineScope,
    throttleTime: Long = CLICK_THROTTLE_TIME_MILLIS,
    action: suspend (Unit) -> Unit
) {
    // Each call keeps its own last-click time in this closure. Calling again replaces the view's
    // click listener and starts fresh.
    var lastClickTime: Long? = null
    setOnClickListener {
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect throttling.
        val now = SystemClock.elapsedRealtime()
        // With throttleTime 1000, clicks at 0, 400 and 1000 ms run, are ignored and run again,
        // because the check uses >=. The window starts at the click, so a slow action can still
        // overlap the next accepted one.
        if (lastClickTime.let { last -> last == null || now - last >= throttleTime }) {
            lastClickTime = now
            scope.launch { action(Unit) }
        }
    }
}

private const val CLICK_THROTTLE_TIME_MILLIS = 1000L

fun Int.formatThousands(): String {
    return try {
        // Grouping uses the default locale's separator; 1234567 becomes 1,234,567 in a locale that
        // groups with commas.
        DecimalFormat("#,###").format(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}

/**
 * Returns the same object typed as read-only LiveData; nothing is copied.
 */
fun <T> MutableLiveData<T>.asLiveData() = this as LiveData<T>

/**
 * Sets the value to itself, so the observers are called again with it.
 */
fun <T> MutableLiveData<T>.notifyObserver() {
    // setValue must be called on the main thread, as LiveData requires.
    value = value
}

object DialogUtils {

    /**
     * A dialog with a title, a message and two buttons; the negative button only closes it.
     */
    fun show(
        context: Context,
        @StringRes titleRes: Int,
        leadingContentDescription: CharSequence,
        @StringRes positiveButtonRes: Int,
        @StringRes negativeButtonRes: Int,
        positiveButtonListener: DialogInterface.OnClickListener
    ) {
        context.showTwoButtonDialog {
            setTitle(titleRes)
            setMessage(leadingContentDescription)
            setPositiveButton(positiveButtonRes, positiveButtonListener)
            setNegativeButton(negativeButtonRes, DismissClickListener)
        }
    }

    /**
     * A message with one confirming button.
     */
    fun showMessageDialog(
        context: Context,
        @StringRes message: Int,
        @StringRes confirmTextRes: Int,
        cancelable: Boolean,
        onConfirm: DialogInterface.OnClickListener
    ) {
        // Only a positive button is set, so the dialog offers just the confirming action.
        context.showTwoButtonDialog {
            setMessage(message)
            // With cancelable false, back and taps outside do not close the dialog.
            setCancelable(cancelable)
            setPositiveButton(confirmTextRes, onConfirm)
        }
    }
}

/**
 * This many dp in pixels, rounded to the nearest pixel.
 */
val Float.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
