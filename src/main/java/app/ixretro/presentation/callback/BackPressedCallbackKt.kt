/*
 * Wraps a lambda in an OnBackPressedCallback and registers it with this dispatcher, tied to a
 * lifecycle owner when one is given, then returns it.
 */
package app.ixretro.presentation.callback

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner

fun OnBackPressedDispatcher.addCallback(
    owner: LifecycleOwner? = null,
    enabled: Boolean = true,
    onBackPressed: OnBackPressedCallback.() -> Unit
): OnBackPressedCallback {
    val callback = object : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() = onBackPressed()
    }

    // Without an owner, the callback stays registered until removed through the returned object.
    if (owner != null) {
        addCallback(owner, callback)
    } else {
        addCallback(callback)
    }

    return callback
}
