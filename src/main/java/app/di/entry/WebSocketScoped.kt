package app.di.entry

import javax.inject.Scope

/**
 * One instance per websocket component (LifecycleBinder), that is per configured lifecycle owner.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class WebSocketScoped
