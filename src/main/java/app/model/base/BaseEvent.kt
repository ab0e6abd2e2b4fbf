package app.model.base

/**
 * Common supertype for events; it declares no members of its own.
 */
abstract class BaseEvent
