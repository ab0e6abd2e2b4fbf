/*
 * Defines the websocket-scoped child component of the singleton graph; its builder takes the
 * LifecycleOwner that the websocket lifecycle binding needs.
 */
package app.di.entry

import androidx.lifecycle.LifecycleOwner
import dagger.BindsInstance
import dagger.hilt.DefineComponent
import dagger.hilt.components.SingletonComponent

@WebSocketScoped
@DefineComponent(parent = SingletonComponent::class)
interface LifecycleBinder {
    @DefineComponent.Builder
    interface Builder {
        fun bindLifecycle(@BindsInstance lifecycleOwner: LifecycleOwner): Builder
        fun build(): LifecycleBinder
    }
}
