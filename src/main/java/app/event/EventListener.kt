/*
 * Callback contract through which a single TrackEvent reaches a receiver.
 */
package app.event

interface EventListener {
	fun onEvent(event: TrackEvent)
}
