/*
 * Shows a bar that animates its inflated content as NetworkMonitor reports status changes. On
 * Disconnected the bar becomes visible and onOnlineState expands the content, and any other status
 * makes onOfflineState collapse it. Observing needs a lifecycle owner, so it starts in init if the
 * bar is already attached, and otherwise AttachListener starts it on the first attach. Expanding
 * measures the content at the parent's width to find its target height and grows it from 1px.
 * Collapsing shrinks it from its current measured height and ends in GONE.
 */
package app.ixretro.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.valtedex.android.databinding.LayoutNoNetworkHintBarBinding
import lib.common.android.core.network.monitor.NetworkMonitor
import lib.common.android.core.network.monitor.NetworkStatus

class WidgetNoNetworkHintBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * viewBinding.root is the view both animations act on.
     */
    private val viewBinding = LayoutNoNetworkHintBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Built on first use, whether from init or from AttachListener, so each bar hands
     * NetworkMonitor a single observer.
     */
    internal val observer by lazy {
        object : Observer<NetworkStatus> {
            override fun onChanged(status: NetworkStatus) {
                if (status == NetworkStatus.Disconnected) {
                    visibility = View.VISIBLE
                    onOnlineState(viewBinding.root)
                } else {
                    onOfflineState(viewBinding.root)
                }
            }
        }
    }

    init {
        // Start observing once a lifecycle owner can be found for this view
        if (ViewCompat.isAttachedToWindow(this)) {
            findViewTreeLifecycleOwner()?.let { NetworkMonitor.getInstance().observe(it, observer) }
        } else {
            // The bar serves as both host and bar, and the listener removes itself on the first
            // attach.
            addOnAttachStateChangeListener(AttachListener(this, this))
        }
    }

    private fun onOfflineState(v: View) {
        v.collapseView()
    }

    private fun onOnlineState(v: View) {
        v.expandView()
    }

    private fun View.collapseView() {
        // A view that has never been measured gives 0, so the animation only hides it at the end.
        val initialHeight: Int = measuredHeight
        val a: Animation = CollapseAnimation(this, initialHeight)
        a.duration = 500
        startAnimation(a)
    }

    private fun View.expandView() {
        // Measures at the parent's exact width with an unbounded height to learn the natural
        // height, which assumes the parent is a View.
        measure(
            View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = measuredHeight
        // Shrinking the height to 1px before becoming visible keeps the full-height content from
        // appearing before the animation grows it.
        layoutParams.height = 1
        visibility = View.VISIBLE
        val a: Animation = ExpandAnimation(this, targetHeight)
        a.duration = 500
        startAnimation(a)
    }
}
