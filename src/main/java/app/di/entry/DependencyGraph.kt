package app.di.entry

import app.pelbebex.api.service.AuthApi
import app.pelbebex.api.service.GroupApi
import app.pelbebex.api.service.MessageApi
import app.pelbebex.api.service.UserApi
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn

/**
 * Entry point exposing the network API services.
 */
@EntryPoint
@InstallIn(ServiceConfig::class)
interface DependencyGraph {
    /**
     * Resolved from the network component (ServiceConfig), so it needs that component instance,
     * not the singleton graph.
     */
    fun getMessageApi(): MessageApi
    fun getGroupApi(): GroupApi
    fun getAuthApi(): AuthApi
    fun getUserApi(): UserApi
}
