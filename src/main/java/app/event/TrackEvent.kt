/*
 * Closed hierarchy of tracking events that all carry a device id and creation time; requests add
 * domain, path, method and event id.
 */
package app.event

/**
 * Being sealed, a when over its subclasses can be exhaustive without an else branch.
 */
sealed class TrackEvent(val deviceId: String, val createAt: String) {
	sealed class Request(
		val domain: String,
		val path: String,
		val method: String,
		val eventId: String,
		deviceId: String, createAt: String,
	) : TrackEvent(deviceId, createAt) {
		class DefaultRequest(
			domain: String,
			path: String,
			method: String,
			eventId: String,
			deviceId: String, createAt: String,
		) : Request(domain, path, method, eventId, deviceId, createAt)

		class ResponseRequest(
			val code: Int,
			val requestId: String,
			domain: String,
			path: String,
			method: String,
			eventId: String,
			deviceId: String, createAt: String,
		) : Request(domain, path, method, eventId, deviceId, createAt)
	}

	class ActionEvent(
		val event: String,
		deviceId: String, createAt: String,
	) : TrackEvent(deviceId, createAt)
}
