package app.client.android.interceptor

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells its callback whether the soft keyboard is shown, judged on each layout pass from how much
 * of the window the visible frame leaves uncovered (more than a quarter of the root view's height).
 */
class KeyboardLayoutListener(
    private val view: View,
    private var callback: ((isShown: Boolean) -> Unit)?,
) : ViewTreeObserver.OnGlobalLayoutListener {

    private var isShown = false

    override fun onGlobalLayout() {
        val visibleFrame = Rect().also { view.getWindowVisibleDisplayFrame(it) }
        val rootHeight = view.rootView.height
        val shown = rootHeight - visibleFrame.bottom > rootHeight / 4
        if (shown != isShown) {
            isShown = shown
            callback?.invoke(shown)
        }
    }

    companion object {
        @JvmStatic
        fun setCallback(listener: KeyboardLayoutListener, callback: ((isShown: Boolean) -> Unit)?) {
            listener.callback = callback
        }
    }
}
