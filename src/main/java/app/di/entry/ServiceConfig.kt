/*
 * Defines a Hilt child component of the singleton graph that carries a base URL and an access
 * token as named strings, supplied through its builder before build.
 */
package app.di.entry

import dagger.BindsInstance
import dagger.hilt.DefineComponent
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

@DefineComponent(parent = SingletonComponent::class)
interface ServiceConfig {

    @DefineComponent.Builder
    interface Builder {
        fun withBaseUrl(@BindsInstance @Named("baseUrl") baseUrl: String): Builder
        fun withToken(@BindsInstance @Named("accessToken") accessToken: String): Builder
        fun build(): ServiceConfig
    }
}
