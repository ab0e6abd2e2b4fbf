/*
 * Backs a chat member and group settings screen. On construction it starts observing one member
 * and turns each successful emission into a MemberInfo in memberInfo; fetchGroupInfo does the same
 * for the group into groupInfo. The block, unblock, sync and mute actions each launch a use-case
 * flow in viewModelScope and wrap it in progress show and hide calls on the shared
 * ViewInteractionDelegate. Failures from block, unblock and mute go through onApiFailure, so only
 * those that carry an ApiErrorCode reach the delegate; sync failures go to ErrorLogger instead.
 */
package app.ixretro.presentation.ui.chatsetting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.message.GroupEntity
import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.user.BlockMemberUseCase
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase
import app.pelbebex.core.domain.friend.UnblockMemberUseCase
import app.pelbebex.core.domain.user.SyncGroupMemberUseCase
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.chat.connection.ApiErrorCode
import app.pelbebex.core.data.api.exception.ChatApiException
import app.ixretro.presentation.ui.chatsetting.ChatDetailSettingFragment.ArgsHelper.groupId
import app.ixretro.presentation.ui.chatsetting.ChatDetailSettingFragment.ArgsHelper.memberId
import app.ixretro.presentation.ui.chatsetting.model.MemberInfo
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.blockUserInterceptor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class ChatDetailViewModel(
    private val syncGroupMemberUseCase: SyncGroupMemberUseCase,
    private val observeGroupUseCase: ObserveGroupUseCase,
    private val blockMemberUseCase: BlockMemberUseCase,
    private val unblockMemberUseCase: UnblockMemberUseCase,
    private val updateGroupUseCase: UpdateGroupUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    observerGroupMemberUseCase: ObserveGroupMemberUseCase,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Set only from a Success with non-null data, so a failure leaves the last member shown.
     */
    val memberInfo = MutableLiveData<MemberInfo>()
    val groupInfo = MutableLiveData<GroupEntity>()

    init {
        // Runs during construction, so memberInfo starts updating before the screen calls
        // anything.
        observeMember(observerGroupMemberUseCase)
    }

    fun blockMember() {
        // Only successes are ignored here; a failure with an ApiErrorCode is passed on together
        // with an interceptor built from blockMemberUseCase, which the other actions do not
        // supply.
        blockMemberUseCase.execute(PostBlockUser(memberId)).onStart {
            viewInteractionDelegate.showProgress()
        }.onCompletion {
            // onCompletion also runs on error or cancellation, so the indicator is hidden even if
            // the scope is cleared mid-request.
            viewInteractionDelegate.hideProgress()
        }.onEach { result ->
            when (result) {
                is Result.Failure -> onApiFailure(result) { e ->
                    viewInteractionDelegate.handleConnectionFailure(e, blockMemberUseCase.blockUserInterceptor(viewInteractionDelegate))
                    Timber.e(e.message)

                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    fun fetchGroupInfo() {
        // Each call starts another collection that keeps writing groupInfo until the ViewModel is
        // cleared.
        observeGroupUseCase(ObserveGroupUseCase.Params(groupId)).onEach { group ->
            groupInfo.value = group
        }.launchIn(viewModelScope)
    }

    private fun observeMember(observerGroupMemberUseCase: ObserveGroupMemberUseCase) {
        // The safe cast skips any result that is not a Success.
        observerGroupMemberUseCase.execute(memberId).onEach { result ->
            (result as? Result.Success)?.data?.let { baseMember -> memberInfo.value = MemberInfo(baseMember.userId, baseMember.nickname, baseMember.avatar, baseMember.blocked) }
        }.launchIn(viewModelScope)
    }

    fun syncMemberInfo() {
        syncGroupMemberUseCase.execute(SyncGroupMemberUseCase.Params(groupId, memberId)).onStart {
            viewInteractionDelegate.showProgress()
        }.onCompletion {
            viewInteractionDelegate.hideProgress()
        }.onEach { result ->
            when (result) {
                is Result.Failure -> ErrorLogger.log(result.exception)
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    fun updateGroupNotifyStatus(isChecked: Boolean) {
        // The switch state maps straight to isMuteEnabled, so a checked switch means muted.
        updateGroupUseCase.execute(UpdateGroupUseCase.Params(groupId, isMuteEnabled = isChecked))
            .onStart {
                viewInteractionDelegate.showProgress()
            }
            .onCompletion {
                viewInteractionDelegate.hideProgress()
            }.onEach { result ->
                when (result) {
                    is Result.Failure -> onApiFailure(result) { e ->
                        viewInteractionDelegate.handleConnectionFailure(e)
                        Timber.e(e.message)
                    }
                    else -> {}
                }
            }.launchIn(viewModelScope)
    }

    fun unblockMember() {
        // Local to each call, so overlapping unblock requests do not share the flag.
        var shouldHideProgress = true

        // Hide the progress indicator on the first emission, or on completion if nothing was emitted
        unblockMemberUseCase.execute(memberId).onStart {
            viewInteractionDelegate.showProgress()
        }.onEach { if (shouldHideProgress) viewInteractionDelegate.hideProgress(); shouldHideProgress = false }
            .onCompletion { if (shouldHideProgress) viewInteractionDelegate.hideProgress(); shouldHideProgress = false }
            .onEach { result ->
                when (result) {
                    is Result.Failure -> onApiFailure(result) { e ->
                        viewInteractionDelegate.handleConnectionFailure(e)
                        Timber.e(e.message)
                    }
                    else -> {}
                }
            }.launchIn(viewModelScope)
    }

    /** Hands the first API error code in the failure's cause chain to [handle]; other failures are dropped. */
    private inline fun onApiFailure(result: Result.Failure, handle: (ApiErrorCode) -> Unit) {
        // Walks outward through the causes. For example, a wrapper whose cause is a
        // ChatApiException with an ApiErrorCode is handled at the second step, and the walk stops
        // there.
        var cause: Throwable? = result.exception
        while (cause != null) {
            // An errorKind of any other type is skipped, and the walk goes on to the next cause.
            val kind = (cause as? ChatApiException)?.errorKind
            if (kind is ApiErrorCode) return handle(kind)
            cause = cause.cause
        }
    }
}
