package app.pelbebex.core.common

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s: [onEventUnhandledContent] is called only if the [Event]'s contents
 * has not been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let { content ->
            onEventUnhandledContent(content)
        }
    }
}
