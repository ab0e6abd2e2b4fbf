/*
 * Drives the account-safety screen's two actions, deleting the account and logging out, by
 * collecting each use case's result Flow in viewModelScope. On success, each action posts a new
 * Event to its LiveData for the view to observe. Before posting, deletion first blanks the stored
 * session fields in KeyValueStore. On failure, both actions walk the exception's cause chain for a
 * ChatApiException carrying ChatErrorKind.ApiErrorCode, then hand it to the interaction delegate
 * and log it.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import timber.log.Timber

import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.domain.session.LogoutUseCase
import app.pelbebex.core.domain.user.AccountDeletionScope
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.accountDeletionInterceptor
import app.valtedex.android.interceptor.asLiveData
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AccountSafeViewModel @Inject constructor(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val logoutUseCase: LogoutUseCase,
    private val deleteUserMeUseCase: AccountDeletionScope,
    private val pref: KeyValueStore,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val logoutResultMutable = MutableLiveData<Event<Unit>>()
    val logoutResult: LiveData<Event<Unit>> = logoutResultMutable.asLiveData()

    private val deleteAccountResultMutable = MutableLiveData<Event<Unit>>()
    val deleteAccountResult: LiveData<Event<Unit>> = deleteAccountResultMutable.asLiveData()

    /**
     * Each call starts a new collection in viewModelScope, so repeated taps run independent
     * requests, and collection stops when the ViewModel is cleared.
     */
    fun deleteAccount() {
        deleteUserMeUseCase.invoke(Unit)
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // A Success whose body reports success as false falls through: nothing is
                        // cleared, no event is posted and no error is shown.
                        if (result.data.success) {
                            // Clear the stored session of the deleted account
                            pref.accessToken = ""
                            pref.refreshToken = ""
                            pref.userId = ""
                            pref.userName = ""
                            pref.isLoggedIn = false
                            pref.setNotificationEnabled(false)
                            pref.isFirstLogin = false

                            // Set only after the session writes above have been issued, so the
                            // view is told of the deletion after the stored fields are blanked.
                            deleteAccountResultMutable.value = Event(Unit)
                        }
                    }
                    is Result.Failure -> {
                        // Walk the cause chain for the first API error the delegate can show
                        var cause: Throwable? = result.exception
                        // Example: an IOException wrapping a ChatApiException with an ApiErrorCode
                        // kind is passed over at the first step and handled at the second. A chain
                        // with no such exception ends at null, and the failure produces no visible
                        // reaction.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val errorKind = cause.errorKind
                                if (errorKind is ChatErrorKind.ApiErrorCode) {
                                    // Unlike logout, this path also passes an interceptor built
                                    // from the deletion use case and the delegate.
                                    viewInteractionDelegate.handleConnectionFailure(
                                        errorKind,
                                        deleteUserMeUseCase.accountDeletionInterceptor(viewInteractionDelegate),
                                    )
                                    Timber.e(errorKind.description)
                                    // Stops at the first match, so an outer API error takes
                                    // precedence over any nested one.
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun logout() {
        logoutUseCase.invoke(Unit)
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // No store fields are cleared in this ViewModel on logout, unlike
                        // deleteAccount.
                        logoutResultMutable.value = Event(Unit)
                    }
                    is Result.Failure -> {
                        // Walk the cause chain for the first API error the delegate can show
                        var cause: Throwable? = result.exception
                        while (cause != null) {
                            // A ChatApiException whose kind is not ApiErrorCode is passed over and
                            // the walk continues to its cause.
                            if (cause is ChatApiException) {
                                val errorKind = cause.errorKind
                                if (errorKind is ChatErrorKind.ApiErrorCode) {
                                    viewInteractionDelegate.handleConnectionFailure(errorKind)
                                    Timber.e(errorKind.description)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }
}
