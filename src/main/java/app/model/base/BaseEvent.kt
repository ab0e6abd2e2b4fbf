package app.model.base

/**
 * Common supertype for events: the "event" label every frame carries.
 */
abstract class BaseEvent {
    abstract val event: String
}
