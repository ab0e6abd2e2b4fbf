/*
 * Loads a User and a Share through two injected use cases and publishes each through read-only
 * LiveData. Both loaders follow the same path: they collect the use case flow in viewModelScope,
 * show progress through the delegate when collection starts, and hide it when the flow ends. A
 * Success result is pushed to the matching LiveData. A Failure is searched down its cause chain
 * twice, first to hand an ApiErrorCode kind to the delegate and then to debug-log an Other kind.
 */
package app.ixretro.presentation.ui.main.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.friend.FetchMeUseCase
import app.pelbebex.core.domain.user.GetShareInfoUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PersonalViewModel @Inject constructor(
    private val fetchMeUseCase: FetchMeUseCase,
    private val getShareInfoUseCase: GetShareInfoUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate
) : ViewModel() {
    /**
     * Assigned only on a Success in fetchUserMeData, so observers see nothing until the first
     * successful load, and a failure keeps the previous value.
     */
    private val _user = MutableLiveData<User>()
    val user: LiveData<User> = _user.asLiveData()

    /**
     * Each successful share load wraps the data in a new Event.
     */
    private val _shareResult = MutableLiveData<Event<Share>>()
    val shareResult: LiveData<Event<Share>> = _shareResult.asLiveData()

    /**
     * Each call starts a separate collection, so two overlapping calls each run their own onStart
     * and onCompletion progress calls.
     */
    fun fetchUserMeData() {
        fetchMeUseCase.invoke(Unit)
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // setValue is called directly, which works because viewModelScope collects
                        // on the main dispatcher.
                        _user.value = result.data
                    }
                    is Result.Failure -> {
                        // Walk the cause chain and handle the first matching API error kind
                        var cause: Throwable? = result.exception
                        // A chain with no ChatApiException whose kind is ApiErrorCode leaves this
                        // loop without calling the delegate.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val kind = cause.errorKind
                                if (kind is ChatErrorKind.ApiErrorCode) {
                                    viewInteractionDelegate.handleConnectionFailure(kind)
                                    Timber.e(kind.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }

                        // The search restarts from the top exception, so one failure can trigger
                        // both loops. For a chain A(Other) → B(ApiErrorCode), the first loop skips
                        // A and reports B, and this loop logs A's detail.
                        cause = result.exception
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val kind = cause.errorKind
                                if (kind is ChatErrorKind.Other) {
                                    Timber.d(kind.detail)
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

    /**
     * Mirrors fetchUserMeData, but delivers Share data wrapped in an Event instead of a plain
     * value.
     */
    fun getShareInfo() {
        getShareInfoUseCase.invoke(Unit)
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // Events are created only on success, so a failed load leaves the last
                        // share value in place.
                        _shareResult.value = Event(result.data)
                    }
                    is Result.Failure -> {
                        // Walk the cause chain and handle the first matching API error kind
                        var cause: Throwable? = result.exception
                        // Only the first ChatApiException with kind ApiErrorCode is handled, and
                        // later ones in the chain are ignored.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val kind = cause.errorKind
                                if (kind is ChatErrorKind.ApiErrorCode) {
                                    viewInteractionDelegate.handleConnectionFailure(kind)
                                    Timber.e(kind.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }

                        // As in fetchUserMeData, this second pass is independent of the first and
                        // debug-logs only the first Other detail it finds.
                        cause = result.exception
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val kind = cause.errorKind
                                if (kind is ChatErrorKind.Other) {
                                    Timber.d(kind.detail)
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
