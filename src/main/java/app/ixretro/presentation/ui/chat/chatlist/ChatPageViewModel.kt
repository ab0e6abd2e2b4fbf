/*
 * Backs the chat list screen by mapping the group stream to chat items and exposing them, search
 * results, mute status, navigation targets and a new group's id as LiveData. Actions such as
 * toggling mute, creating a direct group and leaving a group each collect a use-case flow in
 * viewModelScope. Failures from these actions go through handleFailure, which hands the first API
 * error code it finds to the interaction delegate. As a ViewDragListener it remembers the last
 * released swipe row so that releasing another row can close it.
 */
package app.ixretro.presentation.ui.chat.chatlist

import android.app.Application
import android.view.View
import timber.log.Timber

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.ChatDeletionScope
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase
import app.pelbebex.core.domain.chat.ObserveGroupsUseCase
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.chat.chatlist.mapper.GroupsToChatItemsMapper
import app.chat.more.model.ChatItem
import app.chat.more.model.ChatListBuilder
import app.chat.more.model.ChatListItem
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.interceptor.deleteAndLeaveInterceptor
import app.viewdrag.ViewDragListener
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.exception.ChatApiException
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout

import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ChatPageViewModel(
    observeGroupsUseCase: ObserveGroupsUseCase,
    private val getSearchUserGroupMessageUseCase: GetSearchUserGroupMessageUseCase,
    private val updateGroupUseCase: UpdateGroupUseCase,
    private val deleteGroupMessageUseCase: DeleteGroupMessageUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val addDirectGroupUseCase: AddDirectGroupUseCase,
    private val groupsToChatItemsMapper: GroupsToChatItemsMapper,
    pelbeBexPreferenceFeature: KeyValueStore,
    application: Application
) : AndroidViewModel(application), ViewDragListener {
    /**
     * Only successful group results reach this list, so after a failure the last list stays on
     * screen.
     */
    private val chatItemsData = MutableLiveData<List<ChatItem>>()
    /**
     * The Boolean is the isToConversation flag and the String is the id given to openConversation.
     */
    private val conversationTarget = MutableLiveData<Event<Pair<Boolean, String>>>()
    private val searchResultsData = MutableLiveData<Event<List<ChatListItem>>>()
    private val mldQuery = MutableLiveData<String>()
    private val distinctQuery: LiveData<String> = mldQuery.distinctUntilChanged()
    private val titleData: MutableLiveData<Event<String>> = MutableLiveData()
    private val title: LiveData<Event<String>> = titleData.asLiveData()
    private val notifyStatusData = MutableLiveData<Event<Boolean>>()
    private val notifyStatus: LiveData<Event<Boolean>> = notifyStatusData.asLiveData()
    /**
     * Holds the layout and child from the last release, so the next release can close a row left
     * open in a different layout.
     */
    private val selectedDragView = MutableLiveData<Pair<ViewDragLayout, View>>()
    /**
     * Holds the running search collection so the next onQuery can cancel it.
     */
    private var searchJob: Job? = null

    init {
        observeGroups(observeGroupsUseCase)
        // The stored flag is read before it is reset, so it is reported once and later view models
        // see false; swapping these two lines would always report false.
        notifyStatusData.value = Event(pelbeBexPreferenceFeature.chatNotifyStatus)
        pelbeBexPreferenceFeature.chatNotifyStatus = false
    }

    fun getChatItems(): LiveData<List<ChatItem>> = chatItemsData

    fun getConversationTarget(): LiveData<Event<Pair<Boolean, String>>> = conversationTarget

    fun observeGroups(observeGroupsUseCase: ObserveGroupsUseCase) {
        // The first flowOn(Default) moves the use case and the mapping off the main thread. The
        // second flowOn(Main) makes onEach run on Main, which assigning to LiveData's value needs.
        // Failure results pass through the map unchanged and are then dropped.
        observeGroupsUseCase.execute(Unit)
            .map { value ->
                when (value) {
                    is Result.Success -> Result.Success(groupsToChatItemsMapper.map(value.data))
                    is Result.Failure -> value
                }
            }
            .flowOn(Dispatchers.Default)
            .onEach { result ->
                if (result is Result.Success) {
                    chatItemsData.value = result.data
                }
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    fun getSearchResults(): LiveData<Event<List<ChatListItem>>> = searchResultsData

    fun onQuery(query: String) {
        // Cancelling first keeps a slow result for an older query from overwriting a newer one;
        // typing "ab" then "abc" leaves only the "abc" search running.
        searchJob?.cancel()
        searchJob = getSearchUserGroupMessageUseCase.execute(query).onEach { result ->
            when (result) {
                is Result.Success -> {
                    // A failed search is ignored, so the previous results stay in place.
                    searchResultsData.value = Event(
                        ChatListBuilder.searchAll(
                            queryString = query,
                            userSearch = result.data.usersSearch,
                            groupSearch = result.data.groupSearch,
                            messageSearch = result.data.messageSearch
                        )
                    )
                }
                is Result.Failure -> Unit
            }
        }.launchIn(viewModelScope)
    }

    fun updateGroupNotifyStatus(chatItem: ChatItem) {
        // The request sends the opposite of the current state, so a muted item asks for
        // isMuteEnabled false. onCompletion also runs on error or cancellation, so the progress
        // indicator is always hidden.
        updateGroupUseCase.execute(
            UpdateGroupUseCase.Params(
                groupId = chatItem.id,
                isMuteEnabled = chatItem.isMute.not()
            )
        ).onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> Unit
                    is Result.Failure -> result.exception.handleFailure { errorCode ->
                        viewInteractionDelegate.handleConnectionFailure(errorCode)
                    }
                }
            }.launchIn(viewModelScope)
    }

    override fun onViewCaptured(viewDragLayout: ViewDragLayout, child: View) {
    }

    override fun onViewReleased(viewDragLayout: ViewDragLayout, child: View) {
        val selectedPair = selectedDragView.value
        // Releasing inside the same layout closes nothing. A different layout closes the
        // previously stored layout, passing the id of the child just released.
        if (selectedPair != null && selectedPair.first != viewDragLayout) {
            selectedPair.first.close(child.id)
        }
        // Stored on every release, including a repeat release in the same layout.
        selectedDragView.value = Pair(viewDragLayout, child)
    }

    fun getTitle(): LiveData<Event<String>> = title

    fun getNotifyStatus(): LiveData<Event<Boolean>> = notifyStatus

    fun addDirectGroup(userId: String) {
        addDirectGroupUseCase.execute(
            AddDirectGroupUseCase.AddDirectGroupRequest(
                PostDirectGroups(
                    userId = userId
                )
            )
        ).onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // The new group's id goes out as a one-time Event. Errors go through
                        // the delegate instead.
                        titleData.value = Event(result.data.groupId)
                    }
                    is Result.Failure -> result.exception.handleFailure { errorCode ->
                        viewInteractionDelegate.handleConnectionFailure(errorCode)
                    }
                }
            }.launchIn(viewModelScope)
    }

    fun openConversation(isToConversation: Boolean, id: String) {
        conversationTarget.value = Event(Pair(isToConversation, id))
    }

    fun deleteGroupMessage(id: String) {
        // This method always asks to leave the group; no other deletion action is chosen here.
        val target = ChatDeletionScope.Actions.DeleteAction.LeaveAction
        // onStart runs before the use-case flow is collected, so the request starts only after 300
        // ms. A successful result needs no handling here.
        deleteGroupMessageUseCase.execute(DeleteGroupMessageUseCase.Params(id, target))
            .onStart { delay(300) }
            .onEach { result ->
                if (result is Result.Failure) {
                    // The delegate gets the error code and an interceptor built from the use case
                    // and the same LeaveAction target.
                    result.exception.handleFailure { errorCode ->
                        viewInteractionDelegate.handleConnectionFailure(
                            errorCode,
                            deleteGroupMessageUseCase.deleteAndLeaveInterceptor(
                                viewInteractionDelegate,
                                target
                            )
                        )
                    }
                }
            }.launchIn(viewModelScope)
    }

    // Walks the cause chain and reports the first API error code found.
    private fun Throwable.handleFailure(showError: (ChatErrorKind.ApiErrorCode) -> Unit) {
        var throwable = this
        // A ChatApiException whose kind is not an ApiErrorCode does not stop the search. The loop
        // goes on to its cause.
        while (true) {
            when (throwable) {
                is ChatApiException -> {
                    (throwable.errorKind as? ChatErrorKind.ApiErrorCode)?.let { errorCode ->
                        showError(errorCode)
                        Timber.e(errorCode.message)
                        // The first match stops the walk, so at most one error is shown and logged
                        // per failure.
                        return
                    }
                }
            }
            // Ends without reporting anything when the chain runs out. For an IOException that
            // wraps a ChatApiException with an ApiErrorCode, the code is reported on the second
            // pass.
            throwable = throwable.cause ?: return
        }
    }
}
