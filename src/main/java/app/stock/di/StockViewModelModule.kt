/*
 * Registers StockViewModel with Hilt's view-model factory through two map bindings keyed by the
 * same class. The view-model component binding builds the instance from the SavedStateHandle Hilt
 * passes in. The activity-retained binding only puts the class into the key set.
 */
package app.stock.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.ixretro.presentation.ui.main.stock.StockViewModel
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap
import dagger.multibindings.IntoMap
import dagger.multibindings.LazyClassKey

/**
 * Hands StockViewModel's decompiled factory to Hilt's view-model factory, as
 * ViewModelFactoriesModule does for the others.
 */
@Module
@InstallIn(ViewModelComponent::class)
object StockViewModelModule {

    /**
     * Unscoped, so each request for this view model calls the factory provider again, with the
     * handle Hilt made for that view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StockViewModel::class)
    @HiltViewModelMap
    fun stockViewModel(savedStateHandle: SavedStateHandle): ViewModel =
        StockViewModelFactoryProvider.create().create(savedStateHandle)
}

/**
 * The view-model class that StockViewModelModule creates.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object StockViewModelKeysModule {

    /**
     * Only the key matters in this map; the true value marks StockViewModel as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StockViewModel::class)
    @HiltViewModelMap.KeySet
    fun stockViewModel(): Boolean = true
}
