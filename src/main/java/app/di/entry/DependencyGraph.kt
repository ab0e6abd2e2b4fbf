package app.di.entry

import app.pelbebex.api.service.AuthApi
import app.pelbebex.api.service.GroupApi
import app.pelbebex.api.service.MessageApi
import app.pelbebex.api.service.UserApi
import app.di.entry.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Entry point exposing the network API services.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface DependencyGraph {
    /**
     * Resolved from SingletonComponent, so callers outside Hilt injection get the same app-wide
     * bindings.
     */
    fun getMessageApi(): MessageApi
    fun getGroupApi(): GroupApi
    fun getAuthApi(): AuthApi
    fun getUserApi(): UserApi
}
