package app.di.entry

import androidx.lifecycle.LifecycleOwner

interface LifecycleBinder {
    /**
     * bindLifecycle returns the builder, so binding and build() chain.
     */
    interface LifecycleBinderBuilder {
        fun bindLifecycle(lifecycleOwner: LifecycleOwner): LifecycleBinderBuilder
        fun build(): LifecycleBinder
    }
}
