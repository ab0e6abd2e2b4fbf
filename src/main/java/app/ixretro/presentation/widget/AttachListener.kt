/*
 * A one-shot attach listener: on the host view's first attach it unregisters itself, then
 * subscribes the bar's observer to NetworkMonitor. It uses the bar's view-tree lifecycle owner,
 * and if no owner is found, nothing is subscribed.
 */
package app.ixretro.presentation.widget

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import lib.common.android.core.network.monitor.NetworkMonitor

class AttachListener(private val hostView: View, private val bar: WidgetNoNetworkHintBar) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        hostView.removeOnAttachStateChangeListener(this)
        bar.findViewTreeLifecycleOwner()?.let { NetworkMonitor.getInstance().observe(it, bar.observer) }
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
