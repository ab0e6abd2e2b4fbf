/*
 * Registers SplashViewModel and MainActivityViewModel with Hilt's view-model map. It does this in
 * two halves that share the same LazyClassKey values. The ViewModelComponent module supplies the
 * ViewModel instance for each key, and the ActivityRetainedComponent module supplies a Boolean
 * entry under each key that lists which classes the map serves. Each builder passes Providers of
 * its dependencies to a creator object, then calls create with the SavedStateHandle that
 * ViewModelComponent binds for that view model. When adding a view model, give it an entry with
 * the same key in both halves.
 */
package app.ixretro.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.ixretro.main.hilt.MainActivityViewModelFactoryCreator
import app.ixretro.presentation.ui.launcher.SplashViewModel
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.pelbebex.core.domain.chat.ObserveGroupLeftUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.session.RefreshSessionStateUseCase
import app.push.token.PostNotificationTokenUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.ixretro.splash.hilt.SplashViewModelFactoryCreator
import app.pelbebex.core.domain.session.AutoLoginUseCase
import app.pelbebex.core.domain.session.FetchSessionUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap
import dagger.multibindings.IntoMap
import dagger.multibindings.LazyClassKey
import javax.inject.Provider

/**
 * Hands the decompiled view-model factories (ViewModelAssistedFactory) to Hilt's view-model
 * factory: each view model is created by its own factory with the screen's SavedStateHandle.
 */
@Module
@InstallIn(ViewModelComponent::class)
object ViewModelFactoriesModule {

    /**
     * The use cases arrive as Providers, not instances, so nothing is resolved here. The first
     * create builds a factory from them, and the second create yields the view model for this
     * handle.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SplashViewModel::class)
    @HiltViewModelMap
    fun splashViewModel(
        fetchSessionUseCase: Provider<FetchSessionUseCase>,
        autoLoginUseCase: Provider<AutoLoginUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = SplashViewModelFactoryCreator.create(fetchSessionUseCase, autoLoginUseCase).create(savedStateHandle)

    /**
     * The five Providers go to the creator in the order written here. Only the SavedStateHandle is
     * passed bare, because ViewModelComponent binds a new one for each view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MainActivityViewModel::class)
    @HiltViewModelMap
    fun mainActivityViewModel(
        viewInteractionDelegate: Provider<ViewInteractionDelegate>,
        syncGroupsUseCase: Provider<SyncGroupsUseCase>,
        postNotificationTokenUseCase: Provider<PostNotificationTokenUseCase>,
        refreshSessionStateUseCase: Provider<RefreshSessionStateUseCase>,
        observeGroupLeftUseCase: Provider<ObserveGroupLeftUseCase>,
        savedStateHandle: SavedStateHandle
    ): ViewModel = MainActivityViewModelFactoryCreator.create(
        viewInteractionDelegate, syncGroupsUseCase, postNotificationTokenUseCase,
        refreshSessionStateUseCase, observeGroupLeftUseCase
    ).create(savedStateHandle)
}

/**
 * The view-model classes that ViewModelFactoriesModule creates.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object ViewModelKeysModule {

    /**
     * Only the class key matters in these key-set entries; the Boolean is a marker.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SplashViewModel::class)
    @HiltViewModelMap.KeySet
    fun splashViewModel(): Boolean = true

    /**
     * Pairs with the MainActivityViewModel builder above through the same class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MainActivityViewModel::class)
    @HiltViewModelMap.KeySet
    fun mainActivityViewModel(): Boolean = true
}
