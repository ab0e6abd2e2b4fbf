/*
 * Mirrors the current user into LiveData and runs nickname changes. On creation it collects the
 * observe-user flow in viewModelScope for the ViewModel's lifetime, and it pushes each successful
 * user into the state that userMe exposes. modifyNickname shows progress around the change and
 * refetches the user unless the change failed. It then posts Event(true) on success; on failure it
 * reports the first API error code found in the exception's cause chain and logs the first
 * other-kind detail.
 */
package app.ixretro.presentation.ui.main.personal.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import timber.log.Timber

import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.message.UserEntity
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.domain.friend.FetchMeUseCase
import app.pelbebex.core.domain.user.ModifyNicknameUseCase
import app.pelbebex.core.domain.user.ObserveUserMeUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result

import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProfileModifyNicknameViewModel @Inject constructor(
    observeUserMeUseCase: ObserveUserMeUseCase,
    private val modifyNicknameUseCase: ModifyNicknameUseCase,
    private val fetchMeUseCase: FetchMeUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    val userMe: LiveData<UserEntity>
    private val userMeState = MutableLiveData<UserEntity>()

    private val _modifyResult = MutableLiveData<Event<Boolean>>()
    val modifyResult: LiveData<Event<Boolean>> = _modifyResult

    init {
        userMeState.asLiveData()
        // userMe is the same object as userMeState, exposed under the read-only type so only this
        // class can write it.
        userMe = userMeState
        _modifyResult.asLiveData()
        observeUserMeUseCase.execute(Unit)
            .map { result ->
                if (result is Result.Success) {
                    // Setting value needs the main thread; this map runs in viewModelScope's main
                    // dispatcher.
                    userMeState.value = result.data
                    // The user is stored as a side effect, so only Unit flows on, and launchIn
                    // discards it; failures pass through unreported.
                    Result.Success(Unit)
                } else result
            }
            .launchIn(viewModelScope)
    }

    /**
     * A failure never posts to modifyResult, so observers see only Event(true). Each call starts
     * its own collection, and an earlier one still running is not cancelled.
     */
    fun modifyNickname(newNickname: String) {
        modifyNicknameUseCase.execute(newNickname)
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            // after a successful change, refetch the current user but pass the original result on
            .flatMapMerge { result ->
                when (result) {
                    is Result.Failure -> flowOf(result)
                    else -> fetchMeUseCase.execute(Unit).map { result }
                }
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> _modifyResult.value = Event(true)
                    is Result.Failure -> {

                        // walk the cause chain for the first API error of each handled kind
                        var ex: Throwable? = result.exception
                        // For example, if a wrapper exception's cause is a ChatApiException with
                        // ApiErrorCode, the first pass skips the wrapper, moves to its cause and
                        // handles that.
                        while (ex != null) {
                            if (ex is ChatApiException && ex.errorKind is ChatErrorKind.ApiErrorCode) {
                                val errorCode = ex.errorKind as ChatErrorKind.ApiErrorCode
                                viewInteractionDelegate.handleConnectionFailure(errorCode)
                                Timber.e(ex)

                                // Only the first ApiErrorCode in the cause chain is handled;
                                // any deeper ones are ignored.
                                break
                            }

                            ex = ex.cause
                        }
                        // The second pass restarts from the top exception. If the chain holds both
                        // kinds, it produces the debug log alongside the connection-failure
                        // handling; if it holds neither, nothing is reported.
                        ex = result.exception
                        while (ex != null) {
                            if (ex is ChatApiException && ex.errorKind is ChatErrorKind.Other) {
                                Timber.d((ex.errorKind as ChatErrorKind.Other).detail)

                                break
                            }

                            ex = ex.cause
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }
}
