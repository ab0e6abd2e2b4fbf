package app.pelbebex.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEmpty

/**
 * Passes the flow's values on, and fails with [lazyMessage] when it completes without any.
 */
fun <T> Flow<T>.received(lazyMessage: () -> Any): Flow<T> =
    onEmpty { throw IllegalStateException(lazyMessage().toString()) }
