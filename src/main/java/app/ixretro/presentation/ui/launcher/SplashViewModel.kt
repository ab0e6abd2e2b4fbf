/*
 * Decides where the app goes after the splash and publishes that choice as a one-shot Event on
 * LiveData. Construction starts the work at once. It reads the stored session's access token, and
 * a missing or empty token leads to the entrance screen after a 1.5 s pause. Otherwise auto login
 * runs, and its outcome chooses between login and Main. Everything is collected in viewModelScope,
 * so it is cancelled when the ViewModel is cleared. savedStateHandle stays public so the activity
 * can read the group id from it.
 */
package app.ixretro.presentation.ui.launcher

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.domain.session.AutoLoginUseCase
import app.pelbebex.core.domain.session.FetchSessionUseCase
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.successOrNull
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class SplashViewModel(
    fetchSessionUseCase: FetchSessionUseCase,
    automaticallyLoginUseCase: AutoLoginUseCase,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Assigned through value rather than postValue. This works because viewModelScope collects on
     * the main dispatcher, where setValue must be called.
     */
    private val _navigationEvents = MutableLiveData<Event<NavigationEvent>>()
    val navigationEvents: LiveData<Event<NavigationEvent>> get() = _navigationEvents

    init {
        executeInitialFlow(fetchSessionUseCase, automaticallyLoginUseCase)
    }

    private fun executeInitialFlow(
        fetchSessionUseCase: FetchSessionUseCase,
        automaticallyLoginUseCase: AutoLoginUseCase
    ) {
        // A failed fetch and a successful fetch without a token both map to null, so both take the
        // no-token path below.
        fetchSessionUseCase(Unit)
            .map { it.successOrNull()?.accessToken }
            .filterNot { accessToken ->
                val isTokenMissing = accessToken.isNullOrEmpty()
                // Without a token, keep the splash shown briefly and then open the entrance screen
                if (isTokenMissing) {
                    // For example, with a null or "" token the filter suspends for 1500 ms, emits
                    // NavigateToEntrance, and then drops the value.
                    delay(1500L)
                    _navigationEvents.value = Event(NavigationEvent.NavigateToEntrance)
                }
                // Returning true discards the item, so only a non-empty token reaches
                // flatMapMerge. That step starts auto login and merges its results, but the token
                // itself is not passed to the use case.
                isTokenMissing
            }
            .flatMapMerge { automaticallyLoginUseCase(Unit) }
            .onEach { result ->
                when (result) {
                    is Result.Success -> when (result.data) {
                        // An Unauthenticated outcome and a Failure are handled the same way: both
                        // open the login fragment rather than the entrance screen.
                        AutoLoginUseCase.Outcome.Unauthenticated ->
                            _navigationEvents.value = Event(NavigationEvent.NavigateToLogin)

                        // Authenticated and Refreshed are treated alike, and either one opens
                        // Main.
                        AutoLoginUseCase.Outcome.Authenticated,
                        AutoLoginUseCase.Outcome.Refreshed ->
                            _navigationEvents.value = Event(NavigationEvent.NavigateToMain)
                    }

                    is Result.Failure ->
                        _navigationEvents.value = Event(NavigationEvent.NavigateToLogin)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Being a sealed class, the activity's when over these three objects must cover every case
     * without an else branch.
     */
    sealed class NavigationEvent {
        object NavigateToLogin : NavigationEvent()
        object NavigateToEntrance : NavigationEvent()
        object NavigateToMain : NavigationEvent()
    }
}
