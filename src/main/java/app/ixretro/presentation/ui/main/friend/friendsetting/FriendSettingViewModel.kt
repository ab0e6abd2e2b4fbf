/*
 * Backs a friend settings screen for one user, whose id comes from
 * FriendSettingFragment.userId(this) on each call. It publishes that member's profile as a
 * FriendUiModel and offers blocking, unblocking and deleting the contact. Each action collects a
 * use case flow in viewModelScope and shows or hides progress through viewInteractionDelegate. On
 * a failed Result it walks the exception's cause chain and hands the first ChatApiException
 * carrying an ApiErrorCode to the delegate. deleteContact runs three use cases in order: group id
 * lookup, history deletion, then contact removal, whose success is posted to alertLiveData.
 */
package app.ixretro.presentation.ui.main.friend.friendsetting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.successOrNull
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chat.ChatDeletionScope.Actions.DeleteAction
import app.pelbebex.core.domain.user.BlockMemberUseCase
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase
import app.pelbebex.core.domain.friend.UnblockMemberUseCase
import app.pelbebex.core.domain.user.RemoveContactUseCase
import app.pelbebex.core.domain.user.GetDirectGroupIdUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.blockUserInterceptor
import app.valtedex.android.interceptor.deleteAndLeaveInterceptor
import app.ixretro.presentation.ui.chatsetting.di.FriendUiModel
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * The injected use cases are only reached through the action methods, except
 * ObserveGroupMemberUseCase, which is used once from init and not kept as a field.
 */
class FriendSettingViewModel constructor(
    private val deleteGroupMessageUseCase: DeleteGroupMessageUseCase,
    private val blockMemberUseCase: BlockMemberUseCase,
    private val unblockMemberUseCase: UnblockMemberUseCase,
    private val getDirectGroupIdUseCase: GetDirectGroupIdUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val removeContactUseCase: RemoveContactUseCase,
    observerGroupMemberUseCase: ObserveGroupMemberUseCase,
    val savedStateHandle: SavedStateHandle
) :
    ViewModel() {
    /**
     * Set only by deleteContact, and only when contact removal returns Success; the Boolean is
     * that Result's data, wrapped in an Event.
     */
    val alertLiveData = MutableLiveData<Event<Boolean>>()
    /**
     * Updated on every successful emission of the observed member; Failure emissions leave the
     * last value in place.
     */
    val memberLiveData = MutableLiveData<FriendUiModel>()

    init {
        // Starting the observation at construction means memberLiveData fills before any action
        // method is called.
        observeMember(observerGroupMemberUseCase)
    }

    fun blockMember() {
        // Success emissions are ignored here; the screen learns of a block only through the
        // observed member flow, if that flow reflects it.
        blockMemberUseCase.execute(PostBlockUser(FriendSettingFragment.userId(this)))
            .onStart {
                viewInteractionDelegate.showProgress()
            }
            .onCompletion {
                // onCompletion runs on both normal and exceptional completion, so the progress
                // indicator shown in onStart is hidden whatever the outcome.
                viewInteractionDelegate.hideProgress()
            }
            .onEach {
                when (it) {
                    is Result.Failure -> {
                        // Walk the cause chain for the first API error code
                        var cause: Throwable? = it.exception
                        // Example: a wrapper exception whose cause is a ChatApiException with
                        // ApiErrorCode is reported once and the loop stops; a chain without such
                        // an exception reports nothing.
                        while (cause != null) {
                            if (cause is ChatApiException && cause.errorKind is ChatErrorKind.ApiErrorCode) {
                                // Unlike unblockMember, this passes an interceptor built from the
                                // block use case together with the error code.
                                viewInteractionDelegate.handleConnectionFailure(
                                    cause.errorKind as ChatErrorKind.ApiErrorCode,
                                    blockMemberUseCase.blockUserInterceptor(viewInteractionDelegate)
                                )
                                Timber.e((cause.errorKind as ChatErrorKind.ApiErrorCode).code.toString())
                                break
                            }
                            cause = cause.cause
                        }
                    }

                    else -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    fun deleteContact() {
        getDirectGroupIdUseCase.execute(GetDirectGroupIdUseCase.Request(FriendSettingFragment.userId(this)))
            .onStart {
                viewInteractionDelegate.showProgress()
            }
            .flatMapMerge {
                if (it is Result.Success) {
                    // The same HistoryOnly action is given both to the deletion request and to the
                    // interceptor used if that request fails.
                    val deleteAction = DeleteAction.HistoryOnly
                    deleteGroupMessageUseCase.execute(
                        DeleteGroupMessageUseCase.Params(
                            it.successOrNull() ?: "",
                            deleteAction
                        )
                    ).map { result ->
                        when (result) {
                            is Result.Failure -> {
                                // Both branches of this when evaluate to Unit, so the mapped value
                                // carries no outcome and a deletion failure does not stop the next
                                // stage.
                                var cause: Throwable? = result.exception
                                while (cause != null) {
                                    if (cause is ChatApiException && cause.errorKind is ChatErrorKind.ApiErrorCode) {
                                        viewInteractionDelegate.handleConnectionFailure(
                                            cause.errorKind as ChatErrorKind.ApiErrorCode,
                                            deleteGroupMessageUseCase.deleteAndLeaveInterceptor(
                                                viewInteractionDelegate,
                                                deleteAction
                                            )
                                        )
                                        Timber.e((cause.errorKind as ChatErrorKind.ApiErrorCode).code.toString())
                                        break
                                    }
                                    cause = cause.cause
                                }
                                // The second pass restarts from the top exception to look for a
                                // ChatErrorKind.Other and logs its detail at debug level. One
                                // chain can therefore yield both an error-code report and a debug
                                // line.
                                cause = result.exception
                                while (cause != null) {
                                    if (cause is ChatApiException && cause.errorKind is ChatErrorKind.Other) {
                                        Timber.d((cause.errorKind as ChatErrorKind.Other).detail)
                                        break
                                    }
                                    cause = cause.cause
                                }
                            }

                            else -> {}
                        }
                    }
                } else {
                    // Emitting a single Unit keeps the chain moving to removal when the group id
                    // lookup did not succeed.
                    flowOf(Unit)
                }
            }
            .flatMapMerge {
                // The incoming value is ignored: removal runs once for each value reaching this
                // stage, whatever the lookup or deletion produced.
                removeContactUseCase.execute(RemoveContactUseCase.Request(FriendSettingFragment.userId(this)))
            }
            .onEach {
                when (it) {
                    is Result.Success -> {
                        // Only this Success path writes alertLiveData; a failed removal leaves it
                        // untouched.
                        alertLiveData.value = Event(it.data)

                    }

                    is Result.Failure -> {
                        var throwable: Throwable? = it.exception
                        while (throwable != null) {
                            if (throwable is ChatApiException && throwable.errorKind is ChatErrorKind.ApiErrorCode) {
                                // No interceptor is passed for removal failures, only the error
                                // code.
                                viewInteractionDelegate.handleConnectionFailure(throwable.errorKind as ChatErrorKind.ApiErrorCode)
                                Timber.e((throwable.errorKind as ChatErrorKind.ApiErrorCode).code.toString())
                                break
                            }
                            throwable = throwable.cause
                        }
                        throwable = it.exception
                        while (throwable != null) {
                            if (throwable is ChatApiException && throwable.errorKind is ChatErrorKind.Other) {
                                Timber.d((throwable.errorKind as ChatErrorKind.Other).detail)
                                break
                            }
                            throwable = throwable.cause
                        }


                    }
                }

            }
            .onCompletion {
                // This onCompletion sits downstream of both flatMapMerge steps, so it fires once the
                // message deletion and contact removal finish.
                viewInteractionDelegate.hideProgress()
            }
            .launchIn(viewModelScope)
    }


    private fun observeMember(observerGroupMemberUseCase: ObserveGroupMemberUseCase) {
        // Collected for the lifetime of viewModelScope, so updates keep reaching memberLiveData
        // until the ViewModel is cleared.
        observerGroupMemberUseCase.execute(FriendSettingFragment.userId(this))
            .onEach { resource ->
                resource.successOrNull()?.let {
                    // Only username, nickname, avatar and blocked are copied from the success
                    // value.
                    memberLiveData.value = FriendUiModel(
                        it.username, it.nickname, it.avatar, it.blocked
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    fun unblockMember() {
        // The flag is local to each call, so every unblock shows progress in onStart and hides it
        // on its own first emission, independent of earlier calls.
        var isEmitted = true
        unblockMemberUseCase.execute(FriendSettingFragment.userId(this))
            .onStart {
                viewInteractionDelegate.showProgress()
            }
            .onEach {
                // Hide the progress indicator only on the first emission
                if (isEmitted) {
                    isEmitted = false
                    viewInteractionDelegate.hideProgress()
                }

            }
            .onEach {
                // Failure handling matches blockMember, minus the interceptor, plus the second
                // scan for ChatErrorKind.Other details; Success emissions are ignored.
                when (it) {
                    is Result.Failure -> {
                        var cause: Throwable? = it.exception
                        while (cause != null) {
                            if (cause is ChatApiException && cause.errorKind is ChatErrorKind.ApiErrorCode) {
                                viewInteractionDelegate.handleConnectionFailure(cause.errorKind as ChatErrorKind.ApiErrorCode)
                                Timber.e((cause.errorKind as ChatErrorKind.ApiErrorCode).code.toString())
                                break
                            }
                            cause = cause.cause
                        }
                        cause = it.exception
                        while (cause != null) {
                            if (cause is ChatApiException && cause.errorKind is ChatErrorKind.Other) {
                                Timber.d((cause.errorKind as ChatErrorKind.Other).detail)
                                break
                            }
                            cause = cause.cause
                        }
                    }

                    else -> {}
                }
            }
            .launchIn(viewModelScope)
    }
}
