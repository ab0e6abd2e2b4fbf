/*
 * When the observed lifecycle is destroyed, removes itself from lifecycle and takes
 * keyboardListener off view's tree observer; the listener's callback is left as it is.
 */
package app.ixretro.presentation.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.client.android.interceptor.KeyboardLayoutListener

class SoftKeyboardDestroyObserver : LifecycleObserver {

    lateinit var lifecycle: Lifecycle
    var view: View? = null
    lateinit var keyboardListener: KeyboardLayoutListener

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
    }
}
