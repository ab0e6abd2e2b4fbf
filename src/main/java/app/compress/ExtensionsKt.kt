/*
 * Null-checking helpers for flows: one takes just the first value, the other checks every value,
 * and both throw NoSuchElementException with the lazy message on null.
 */
package app.compress

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

internal inline fun <T> Flow<T?>.firstNotNull(
	crossinline lazyMessage: () -> Any
): Flow<T> {
	return flow {
		val value = this@firstNotNull.first() ?: throw NoSuchElementException(lazyMessage().toString())
		emit(value)
	}
}

internal inline fun <T> Flow<T?>.requireNotNull(crossinline lazyMessage: () -> Any): Flow<T> {
	return transform { value ->
		if (value == null) {
			throw NoSuchElementException(lazyMessage().toString())
		}
		emit(value)
	}
}
