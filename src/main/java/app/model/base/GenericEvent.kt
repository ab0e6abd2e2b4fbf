/*
 * Event base type that adds a typed payload next to the event label.
 */
package app.model.base

abstract class GenericEvent<out T> : BaseEvent() {
    abstract val data: T
}
