/*
 * Holds four providers and, on each get(), resolves them and forwards the results to
 * WebSocketModule.provideLifecycle, whose return value is the Scarlet Lifecycle. No value is kept
 * between calls.
 */
package app.di.module;

import android.app.Application;

import app.pelbebex.core.common.session.SessionLifecycle;

import com.tinder.scarlet.Lifecycle;

import dagger.internal.Preconditions;

import androidx.lifecycle.LifecycleOwner;

import javax.inject.Provider;

/**
 * Merges the Application, the LifecycleOwner value and SessionLifecycle into one Scarlet Lifecycle through
 * WebSocketModule.
 */
public final class LifecycleProvider implements Provider {
    private final Provider<Application> applicationProvider;
    /**
     * This is a raw provider for the WebSocketModule, and get() casts its result, so a provider of
     * any other type fails with ClassCastException.
     */
    private final Provider module;
    /**
     * Supplies the LifecycleOwner that is passed as provideLifecycle's second argument.
     */
    private final Provider<LifecycleOwner> processLifecycleProvider;
    /**
     * Supplies the SessionLifecycle that is passed as provideLifecycle's third argument.
     */
    private final Provider<SessionLifecycle> realLifecycleProvider;

    /**
     * The constructor takes the module first and then the three dependency providers, in the same
     * order that provide takes them.
     */
    public LifecycleProvider(Provider module, Provider<Application> applicationProvider, Provider<LifecycleOwner> processLifecycleProvider, Provider<SessionLifecycle> realLifecycleProvider) {
        super();
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.processLifecycleProvider = processLifecycleProvider;
        this.realLifecycleProvider = realLifecycleProvider;
    }

    public static Lifecycle provide(WebSocketModule instance, Application application, LifecycleOwner processLifecycle, SessionLifecycle sessionLifecycle) {
        // checkNotNull makes a null Lifecycle from provideLifecycle fail with NullPointerException
        // rather than being returned.
        return Preconditions.checkNotNull(instance.provideLifecycle(application, processLifecycle, sessionLifecycle), "Cannot return null from a non-@Nullable @Provides method");
    }

    public Lifecycle get() {
        // Arguments must stay in provide's order: application, then LifecycleOwner, then SessionLifecycle. All
        // three are fetched again on each get().
        return LifecycleProvider.provide((WebSocketModule)this.module.get(), this.applicationProvider.get(), this.processLifecycleProvider.get(), this.realLifecycleProvider.get());
    }
}
