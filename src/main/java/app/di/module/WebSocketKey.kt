package app.di.module

import javax.inject.Qualifier

/**
 * Marks the websocket's own OkHttpClient (the REST client is another one).
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class WebSocketKey
