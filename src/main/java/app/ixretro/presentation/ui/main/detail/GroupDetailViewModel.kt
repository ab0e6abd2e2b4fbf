/*
 * Drives the group detail screen. On creation it starts two flow collections in viewModelScope
 * that push the observed group and a trimmed member list into LiveData, which the screen reads
 * through the public read-only properties. Each user action (mute toggle, member sync, delete
 * history, delete and leave) launches a use-case flow that shows progress on start and hides it on
 * completion. Deletes signal a per-action Event after a one-second pause. Failures walk the
 * exception cause chain, report API error codes through the interaction delegate and log other
 * chat errors.
 */
package app.ixretro.presentation.ui.main.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.message.GroupEntity
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.group.ObserveGroupMembersUseCase
import app.pelbebex.core.domain.group.SyncGroupMembersUseCase
import app.pelbebex.core.domain.chat.ChatDeletionScope.Actions.DeleteAction
import app.ixretro.main.detail.hilt.MemberItem
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.deleteAndLeaveInterceptor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * Group detail screen state. Every action reads the group id afresh from the fragment arguments
 * through ARGS.getGroupId().
 */
class GroupDetailViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    observeGroupInfoUseCase: ObserveGroupUseCase,
    private val syncGroupMembersUseCase: SyncGroupMembersUseCase,
    observeGroupMembersUseCase: ObserveGroupMembersUseCase,
    private val updateGroupUseCase: UpdateGroupUseCase,
    private val deleteGroupMessageUseCase: DeleteGroupMessageUseCase,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

  /**
   * Latest group from the observe use case. switchNotify also reads it to derive the new mute
   * value.
   */
  private val _groupInfo = MutableLiveData<GroupEntity>()

  /**
   * At most four avatars followed by exactly one count entry, rebuilt on each successful members
   * emission.
   */
  private val _groupMembers = MutableLiveData<List<MemberItem>>()

  /**
   * Signalled only after a history-only delete succeeds.
   */
  private val _deleteHistoryEvent = MutableLiveData<Event<Unit>>()

  /**
   * Signalled only after a delete-and-leave succeeds.
   */
  private val _deleteAndLeaveEvent = MutableLiveData<Event<Unit>>()

  /**
   * Both collections last until viewModelScope is cancelled, so the use cases are only needed here
   * and are not kept as fields.
   */
  init {
    observeGroupInfo(observeGroupInfoUseCase)
    observeGroupMembers(observeGroupMembersUseCase)
  }

  /**
   * Sorts the full list with MemberComparator (oldest createdAt first) and keeps the first four as
   * avatars. It then appends a Count of the whole list, so 10 members give four avatars plus
   * Count(10), and 3 members give three avatars plus Count(3). Failure results leave the previous
   * list in place.
   */
  private fun observeGroupMembers(useCase: ObserveGroupMembersUseCase) {
    useCase.execute(
        with(GroupDetailEmbeddedSettingFragment.ARGS) { getGroupId() }
    ).onEach { result ->
      if (result is Result.Success) {
        // we will get all the members - only need first 4
        result.data.sortedWith(MemberComparator())
            .take(4)
            .map { MemberItem.Avatar(it.userId, it.displayAvatar) }
            .plus(MemberItem.Count(result.data.size))
            .also { _groupMembers.value = it }
      }
    }.launchIn(viewModelScope)
  }

  val deleteAndLeaveLiveData: LiveData<Event<Unit>> = _deleteAndLeaveEvent

  val deleteHistoryLiveData: LiveData<Event<Unit>> = _deleteHistoryEvent

  val groupInfoLiveData: LiveData<GroupEntity> = _groupInfo

  val groupMembersLiveData: LiveData<List<MemberItem>> = _groupMembers

  fun switchNotify() {
    val groupId = with(GroupDetailEmbeddedSettingFragment.ARGS) { getGroupId() }
    // Inverts the current muted flag, so a muted group (true) sends isMuteEnabled = false; before
    // any group has arrived this is null.
    val notify = _groupInfo.value?.muted?.not()
    updateGroupUseCase.execute(
        UpdateGroupUseCase.Params(groupId, isMuteEnabled = notify)
    )
        .onStart {
          // Runs before the first emission. onCompletion hides progress whether the flow ends
          // normally, fails or is cancelled.
          viewInteractionDelegate.showProgress()
        }
        .onCompletion { viewInteractionDelegate.hideProgress() }
        .onEach { result ->
          when (result) {
            is Result.Success -> {
              // real data updated automatically
            }
            is Result.Failure -> handleSwitchNotifyFailure(result.exception)
          }
        }.launchIn(viewModelScope)
  }

  /**
   * Assigns with value rather than postValue, which works because launchIn(viewModelScope)
   * collects on the main dispatcher.
   */
  private fun observeGroupInfo(observeGroupInfoUseCase: ObserveGroupUseCase) {
    observeGroupInfoUseCase(
        ObserveGroupUseCase.Params(with(GroupDetailEmbeddedSettingFragment.ARGS) { getGroupId() })
    )
      .onEach { group ->
          _groupInfo.value = group
      }.launchIn(viewModelScope)
  }


  /**
   * 'switchNotify' failure handling
   */
  private fun handleSwitchNotifyFailure(exception: Exception) {
    // first api error code in the cause chain
    var throwable: Throwable? = exception
    // Starts at the exception and follows cause links, so an API error wrapped in other exceptions
    // is still found.
    while (throwable != null) {
      if (throwable is ChatApiException) {
        val kind = throwable.errorKind
        if (kind is ChatErrorKind.ApiErrorCode) {
          // handle api error without an interceptor
          viewInteractionDelegate.handleConnectionFailure(kind)

          Timber.e(kind.description)
          // Stops at the first match, so only one API error code is reported per failure.
          break
        }
      }
      throwable = throwable.cause
    }

    // first other error in the cause chain
    throwable = exception
    // Independent second pass: a single failure can produce both an API error report and an Other
    // log if both kinds appear in the chain.
    while (throwable != null) {
      if (throwable is ChatApiException) {
        val kind = throwable.errorKind
        if (kind is ChatErrorKind.Other) {
          kind.describe()

          Timber.w(kind.describe())
          break
        }
      }
      throwable = throwable.cause
    }

    Result.Failure(exception)
  }

  /**
   * sync group members
   */
  fun syncData() {
    val groupId = with(GroupDetailEmbeddedSettingFragment.ARGS) { getGroupId() }
    // Failures are only logged and success results are ignored; nothing is signalled to the
    // screen.
    syncGroupMembersUseCase.execute(groupId)
        .onStart {
          viewInteractionDelegate.showProgress()
        }
        .onCompletion { viewInteractionDelegate.hideProgress() }
        .onEach { result ->
          if (result is Result.Failure) {
            ErrorLogger.log(result.exception)
            Result.Failure(result.exception)
          }
        }.launchIn(viewModelScope)
  }

  /**
   * delete group message only [DeleteAction.HistoryOnly]
   */
  fun deleteHistory() {
    deleteMessages(DeleteAction.HistoryOnly, _deleteHistoryEvent)
  }

  /**
   * delete group message AND leave the group [DeleteAction.LeaveAction]
   */
  fun deleteHistoryAndLeave() {
    deleteMessages(DeleteAction.LeaveAction, _deleteAndLeaveEvent)
  }

  /**
   * Shared by both delete actions. The event argument picks which LiveData is signalled, so the
   * screen can tell a history-only delete from a leave.
   */
  private fun deleteMessages(
      action: DeleteAction,
      event: MutableLiveData<Event<Unit>>
  ) {
    val groupId = with(GroupDetailEmbeddedSettingFragment.ARGS) { getGroupId() }
    deleteGroupMessageUseCase.execute(
        DeleteGroupMessageUseCase.Params(groupId, action)
    )
        .onStart {
          viewInteractionDelegate.showProgress()
        }
        .onCompletion { viewInteractionDelegate.hideProgress() }
        .onEach { result ->
          when (result) {
            is Result.Success -> {
              // Progress stays visible during this pause, because onCompletion runs only after
              // this downstream handling has finished.
              delay(1_000L)
              event.value = Event(Unit)
            }
            is Result.Failure -> handleDeleteFailure(result.exception, action)
          }
        }.launchIn(viewModelScope)
  }

  /**
   *  delete history 'failure' handling
   */
  private fun handleDeleteFailure(
      exception: Exception,
      action: DeleteAction
  ) {
    // first api error code in the cause chain
    var throwable: Throwable? = exception
    // Same cause-chain walk as handleSwitchNotifyFailure. Here the API error is passed with an
    // interceptor built from the delete use case and the chosen action.
    while (throwable != null) {
      if (throwable is ChatApiException) {
        val kind = throwable.errorKind
        if (kind is ChatErrorKind.ApiErrorCode) {
          // handle api error with the delete interceptor
          viewInteractionDelegate.handleConnectionFailure(
              connection = kind,
              interceptor = deleteGroupMessageUseCase.deleteAndLeaveInterceptor(viewInteractionDelegate, action)
          )

          Timber.e(kind.description)
          break
        }
      }
      throwable = throwable.cause
    }

    // first other error in the cause chain
    throwable = exception
    // Independent pass for ChatErrorKind.Other, which is logged as a warning.
    while (throwable != null) {
      if (throwable is ChatApiException) {
        val kind = throwable.errorKind
        if (kind is ChatErrorKind.Other) {
          kind.describe()

          Timber.w(kind.describe())
          break
        }
      }
      throwable = throwable.cause
    }

    Result.Failure(exception)
  }
}
