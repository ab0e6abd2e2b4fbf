/*
 * Backs a group member's profile page, holding the shown member as a MemberRelation in memberState
 * and exposing one-shot group ids and a block-settings flag as LiveData. On creation it computes
 * the flag once and starts observing the member so that memberState follows server data.
 * addContact chains adding the contact, syncing contacts and creating a direct group, passing each
 * failure through so that later steps are skipped. clickOptionToDirectGroup and createDirectGroup
 * each create a direct group and publish its id through a different LiveData. Every flow runs in
 * viewModelScope and shows progress while it is active.
 */
package app.ixretro.presentation.ui.main.member.groupmemberpage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase.AddDirectGroupRequest
import app.pelbebex.core.domain.session.FetchSessionUseCase
import app.pelbebex.core.domain.user.SyncContactsUseCase
import app.pelbebex.core.domain.user.ContactScope
import app.pelbebex.core.domain.friend.ObserveGroupMemberUseCase
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.error.ErrorLogger
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.interceptor.contactAddInterceptor
import app.member.relation.MemberRelation
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.successOrDefault
import app.pelbebex.core.common.successOrNull
import timber.log.Timber

/**
 * Every method rebuilds the member from GroupMemberPageFragment's getUserInfo instead of caching
 * it, so each call reads that source again.
 */
class GroupMemberViewModel constructor(
    private val addToContactsUseCase: ContactScope,
    private val syncContactsUseCase: SyncContactsUseCase,
    private val observableUserUseCase: ObserveGroupMemberUseCase,
    private val addDirectGroupUseCase: AddDirectGroupUseCase,
    private val fetchSessionUseCase: FetchSessionUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts from getUserInfo and is later replaced by subscribeUserBlockState and
     * publishMemberState. It is public and mutable, so the page can also write to it.
     */
    val memberState = MutableLiveData<MemberRelation>(with(GroupMemberPageFragment) { getUserInfo() })

    /**
     * Only createDirectGroup sets this, with the new group id. The Event wrapper lets an observer
     * consume each id once.
     */
    private val addContactResult = MutableLiveData<Event<String>>()
    val addContactResultData = addContactResult.asLiveData()

    /**
     * Set once by initAbleToSettings and exposed as isBlocked; until that coroutine runs it holds
     * no value.
     */
    private val blockState = MutableLiveData<Boolean>()

    /**
     * Only clickOptionToDirectGroup sets this, with the id of the created group.
     */
    private val directGroupResult = MutableLiveData<Event<String>>()
    val directGroupResultData = directGroupResult.asLiveData()

    val isBlocked = blockState.asLiveData()

    /**
     * Both calls only launch coroutines, so neither result exists yet when init returns.
     */
    init {
        initAbleToSettings()
        subscribeUserBlockState(with(GroupMemberPageFragment) { getUserInfo() })
    }

    fun initAbleToSettings() {
        viewModelScope.launch {
            val memberRelation = with(GroupMemberPageFragment) { getUserInfo() }
            // first() takes only the first session emission. A failure becomes null, so
            // session?.userId is null, the id comparison passes, and only the relation type
            // decides the flag.
            val session = fetchSessionUseCase.execute(Unit).first().successOrDefault(null)

            // page scan my profile, cannot block or unblock.
            blockState.value = memberRelation.id != session?.userId &&
                    (memberRelation is MemberRelation.MemberFriend || memberRelation is MemberRelation.Block)
        }
    }

    private fun subscribeUserBlockState(memberRelation: MemberRelation) {
        // Each successful user update is paired with exactly one session result through take(1). A
        // failed session drops that update, and failed or null user results are filtered out
        // before this.
        observableUserUseCase.execute(memberRelation.id)
            .map { it.successOrNull() }
            .filterNotNull()
            .flatMapMerge { user ->
                fetchSessionUseCase.execute(Unit)
                    .take(1)
                    .mapNotNull { sessionResult ->
                        sessionResult.successOrNull()?.let { user to it }
                    }
            }.onEach { (user, session) ->
                if (user.userId == session.userId) {
                    memberState.value = MemberRelation.UserMe(
                        user.userId,
                        user.username,
                        user.avatar,
                        user.nickname,
                        "",
                        "",
                        avatarThumbnail = user.avatarThumbnail
                    )
                } else if (memberRelation !is MemberRelation.NotFriendYet &&
                    memberRelation !is MemberRelation.MemberNewFriend
                ) {
                    // The type check above uses the relation given at subscription time, not the
                    // current memberState. A member that started as NotFriendYet or
                    // MemberNewFriend is therefore never overwritten here.
                    memberState.value = GroupMemberPageFragment.toMemberRelation(user)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Copies the fields from getUserInfo into MemberNewFriend, so the page treats the member as
     * newly added. It is called only after addContact's whole chain succeeds.
     */
    private fun publishMemberState() {
        val memberRelation = with(GroupMemberPageFragment) { getUserInfo() }

        memberState.value = MemberRelation.MemberNewFriend(
            memberRelation.id,
            memberRelation.name,
            memberRelation.avatar,
            memberRelation.nickname,
            memberRelation.country,
            memberRelation.phone,
            memberRelation.avatarThumbnail
        )
    }

    /**
     * Runs three steps in order: add, then sync, then create a direct group. Each flatMapMerge
     * starts the next step only on Success and otherwise re-emits the Failure, so one failed step
     * skips all the later ones.
     */
    fun addContact() {
        val memberRelation = with(GroupMemberPageFragment) { getUserInfo() }

        addToContactsUseCase.execute(memberRelation.name)
            .onEach { result ->
                if (result is Result.Failure) {
                    // first API error found along the cause chain
                    generateSequence<Throwable>(result.exception) { it.cause }
                        .mapNotNull { (it as? ChatApiException)?.errorKind }
                        .filterIsInstance<ChatErrorKind.ApiErrorCode>()
                        .firstOrNull()
                        ?.let { error ->
                            viewInteractionDelegate.handleConnectionFailure(
                                error,
                                addToContactsUseCase.contactAddInterceptor(viewInteractionDelegate)
                            )
                            Timber.e(error.message)
                        }
                }
            }.onStart {
                // onStart runs when collection begins, before the add request, even though it is
                // placed after onEach.
                viewInteractionDelegate.showProgress()
            }.flatMapMerge { contactResult ->
                if (contactResult is Result.Success) {
                    // A sync failure is reported but still emitted, so the next stage sees a
                    // Failure and does not create the group.
                    syncContactsUseCase.execute(Unit).onEach {
                        (it as? Result.Failure)?.let {
                            ErrorLogger.report(it.exception)
                        }
                    }
                } else {
                    // Passes the add failure downstream unchanged.
                    flowOf(contactResult)
                }
            }.flatMapMerge { syncResult ->
                if (syncResult is Result.Success) {
                    addDirectGroupUseCase.execute(
                        AddDirectGroupRequest(
                            PostDirectGroups(
                                userId = memberRelation.id
                            )
                        )
                    ).onEach {
                        (it as? Result.Failure)?.let {
                            ErrorLogger.report(it.exception)
                        }
                    }
                } else {
                    flowOf(syncResult)
                }
            }.onEach {
                // Reached with Success only when all three steps succeeded.
                if (it is Result.Success) {
                    publishMemberState()
                }
            }.onCompletion {
                // Progress hides once add, sync and group creation have all finished.
                viewInteractionDelegate.hideProgress()
            }
            .launchIn(viewModelScope)
    }

    fun clickOptionToDirectGroup() {
        val memberRelation = with(GroupMemberPageFragment) { getUserInfo() }
        addDirectGroupUseCase.execute(
            AddDirectGroupRequest(
                PostDirectGroups(
                    userId = memberRelation.id
                )
            )
        ).onStart {
            viewInteractionDelegate.showProgress()
        }.onEach { result ->
            if (result is Result.Success) {
                // Emits the group id as a one-shot Event for the page to act on.
                result.data.groupId.let {
                    directGroupResult.value = Event(it)
                }
            } else if (result is Result.Failure) {
                // each error kind is looked up separately along the cause chain
                generateSequence<Throwable>(result.exception) { it.cause }
                    .mapNotNull { (it as? ChatApiException)?.errorKind }
                    .filterIsInstance<ChatErrorKind.ApiErrorCode>()
                    .firstOrNull()
                    ?.let { error ->
                        viewInteractionDelegate.handleConnectionFailure(error)
                        Timber.e(error.message)
                    }
                // This second scan is independent of the first. If the cause chain holds both an
                // ApiErrorCode and an Other, both branches run.
                generateSequence<Throwable>(result.exception) { it.cause }
                    .mapNotNull { (it as? ChatApiException)?.errorKind }
                    .filterIsInstance<ChatErrorKind.Other>()
                    .firstOrNull()
                    ?.let { error ->
                        Timber.d(error.detail)
                    }
            }
        }.onCompletion {
            viewInteractionDelegate.hideProgress()
        }.launchIn(viewModelScope)
    }

    fun createDirectGroup() {
        val memberRelation = with(GroupMemberPageFragment) { getUserInfo() }
        addDirectGroupUseCase.execute(
            AddDirectGroupRequest(
                PostDirectGroups(
                    userId = memberRelation.id
                )
            )
        ).onStart {
            viewInteractionDelegate.showProgress()
        }.onEach { result ->
            if (result is Result.Success) {
                result.data.groupId.let {
                    // Publishes the new group id through addContactResult, so observers of
                    // addContactResultData receive it rather than those of directGroupResultData.
                    addContactResult.value = Event(it)
                }
            } else if (result is Result.Failure) {
                // each error kind is looked up separately along the cause chain
                generateSequence<Throwable>(result.exception) { it.cause }
                    .mapNotNull { (it as? ChatApiException)?.errorKind }
                    .filterIsInstance<ChatErrorKind.ApiErrorCode>()
                    .firstOrNull()
                    ?.let { error ->
                        viewInteractionDelegate.handleConnectionFailure(error)
                        Timber.e(error.message)
                    }
                generateSequence<Throwable>(result.exception) { it.cause }
                    .mapNotNull { (it as? ChatApiException)?.errorKind }
                    .filterIsInstance<ChatErrorKind.Other>()
                    .firstOrNull()
                    ?.let { error ->
                        Timber.d(error.detail)
                    }
            }
        }.onCompletion {
            // Runs after success, failure or cancellation, pairing with the showProgress in
            // onStart.
            viewInteractionDelegate.hideProgress()
        }.launchIn(viewModelScope)
    }
}
