package app.image

/**
 * The app's image loads go through Glide's generated API (GlideApp, made from GlideModule).
 */
typealias ImageLoader = GlideApp
