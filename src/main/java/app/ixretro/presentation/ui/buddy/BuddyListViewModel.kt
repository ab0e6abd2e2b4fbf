/*
 * Backs the buddy list screen, holding the friend and group lists, search results, section
 * expand/collapse states and one-shot navigation events as LiveData. On creation it starts
 * observing the friend list and multi-member groups, maps both to indexed list items, and syncs
 * contacts once. Groups are synced only through refresh. Search queries run through a use case,
 * and its success results drive a small view state flow through reducer objects. Section states
 * are read from and written to a key-value store as booleans where true means expanded, and each
 * toggle or load posts a header refresh so the view rebuilds with the current states.
 */
package app.ixretro.presentation.ui.buddy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.chat.message.UserEntity
import app.pelbebex.core.data.storage.KeyValueStore
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.user.SyncContactsUseCase
import app.pelbebex.core.domain.user.ObserveFriendsUseCase
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.ixretro.chatlist.search.SearchItem
import app.ixretro.chatlist.search.SearchResultBuilder
import app.member.relation.MemberRelation
import app.ixretro.presentation.ui.buddy.BuddyListViewModel.LayoutState.Collapse
import app.ixretro.presentation.ui.buddy.BuddyListViewModel.LayoutState.Expand
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class BuddyListViewModel @Inject constructor(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val syncBriefGroupsUseCase: SyncGroupsUseCase,
    observeGroupsByTypeUseCase: ObserveGroupsByTypeUseCase,
    private val syncContactsUseCase: SyncContactsUseCase,
    observeFriendsUseCase: ObserveFriendsUseCase,
    private val pref: KeyValueStore,
    private val getSearchUserGroupMessageUseCase: GetSearchUserGroupMessageUseCase,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Latest successful friend list, which is also the lookup source for onContactClicked.
     */
    private val friendsLiveData = MutableLiveData<List<UserEntity>>()
    val contacts = friendsLiveData.map(FriendsMapper::apply)
    private val groupsLiveData = MutableLiveData<List<GroupEntity>>()
    val groups = groupsLiveData.map(GroupsMapper::apply)

    private val memberNavigationEvents = MutableLiveData<Event<MemberRelation>>()
    val memberNavigation: LiveData<Event<MemberRelation>> =
        memberNavigationEvents.asLiveData()

    private val conversationNavigationEvents = MutableLiveData<Event<Boolean>>()
    val chatToggle: LiveData<Event<Boolean>> =
        conversationNavigationEvents.asLiveData()

    /**
     * Both sections start expanded until restoreLayoutStates applies the stored values.
     */
    private val groupLayoutStateLiveData = MutableLiveData<LayoutState>(Expand)
    private val friendLayoutStateLiveData = MutableLiveData<LayoutState>(Expand)

    /**
     * Carries no data: each Unit posted tells observers of headerItems to rebuild, and LiveData
     * notifies them even when the same value is set again.
     */
    private val refreshLiveData = MutableLiveData<Unit>()
    val headerItems: LiveData<Unit> = refreshLiveData.asLiveData()

    private val searchResultsLiveData =
        MutableLiveData<Event<List<SearchItem>>>()
    val searchResults: LiveData<Event<List<SearchItem>>> = searchResultsLiveData.asLiveData()

    private val searchQueryLiveData = MutableLiveData<Event<String>>()
    val searchQuery: LiveData<Event<String>> = searchQueryLiveData.asLiveData()

    /**
     * Search view state, which starts Idle and changes only through reduceState.
     */
    private val stateFlow = MutableStateFlow<ViewState>(ViewState.Idle)
    /**
     * Collect job of the latest search, kept so that a newer query can cancel it.
     */
    private var searchJob: Job? = null
    val viewState: LiveData<ViewState> = stateFlow.asLiveData()

    val friendLayoutState get() =
        friendLayoutStateLiveData.value ?: Expand

    val groupLayoutState get() =
        groupLayoutStateLiveData.value ?: Expand

    val friendTag: String get() {
        return FRIEND_TAG
    }

    val groupTag: String get() {
        return GROUP_TAG
    }

    /**
     * Order is the optional chat toggle, then the two observers, then a contact sync. Non-success
     * results from the observers are ignored, so the last good list stays shown.
     */
    init {
        with(BuddyListFragment) {
            // The event is posted only when the request flag is true, so its payload is always
            // true.
            if (isChatPageRequested()) {
                conversationNavigationEvents.value =
                    Event(isChatPageRequested())
            }
        }

        observeGroupsByTypeUseCase.execute(GroupType.Multiple)
            .onEach { result ->
                if (result is Result.Success) {
                    groupsLiveData.value = result.data
                }
            }
            .launchIn(viewModelScope)

        observeFriendsUseCase.execute(Unit)
            .onEach { result ->
                if (result is Result.Success) {
                    friendsLiveData.value = result.data
                }
            }
            .launchIn(viewModelScope)

        // Contacts sync once when the view model is created; groups sync only when refresh is
        // called.
        syncContacts()
    }

    /**
     * A stored true becomes Expand and a stored false becomes Collapse.
     */
    fun restoreLayoutStates() {
        groupLayoutStateLiveData.value = layoutStateOf(pref.getGroupLayoutPref())
        friendLayoutStateLiveData.value =
            layoutStateOf(pref.getFriendLayoutPref())
    }

    private fun layoutStateOf(layoutPrefValue: Boolean) =
        if (layoutPrefValue) Expand else Collapse

    /**
     * Any tag other than GROUP_TAG, including an unknown one, writes the friend preference. The
     * parameter shadows the store field, hence this.pref.
     */
    fun saveLayoutPref(tag: String, pref: Boolean) {
        if (tag == GROUP_TAG) {
            this.pref.setGroupLayoutPref(pref)
        } else {
            this.pref.setFriendLayoutPref(pref)
        }
    }

    fun onSearchQueryChanged(query: String) {
        // Cancelling first keeps the results of an older query from arriving after a newer one;
        // for example, typing "an" then "ann" stops the "an" search.
        searchJob?.cancel()
        // An empty query resets the state to Idle without searching, and results already posted
        // stay as they are.
        if (query.isEmpty()) {
            reduceState(ClearSearchState)
        } else {
            // The filter drops loading and failure results, so they leave the state unchanged.
            searchJob = getSearchUserGroupMessageUseCase.execute(query)
                .filterIsInstance<Result.Success<GetSearchUserGroupMessageUseCase.FromFtsQueryResult>>()
                .onEach {
                    val results = it.data

                    // Only user and group matches decide emptiness, and both being empty gives
                    // Empty.
                    if (results.usersSearch.isEmpty() && results.groupSearch.isEmpty()) {
                        reduceState(SetEmptyState)
                    } else {
                        // The state is switched before the results event is posted.
                        reduceState(SetResultsState)
                        searchResultsLiveData.value =
                            Event(
                                SearchResultBuilder.buildSearchResults(
                                    query,
                                    results.usersSearch,
                                    results.groupSearch
                                )
                            )
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Applies a reducer to the current state. The reducers used here ignore their input and return
     * a fixed state.
     */
    private fun reduceState(reduce: (ViewState) -> ViewState) {
        stateFlow.value = reduce(stateFlow.value)
    }

    /**
     * Progress is shown when collection starts and hidden when the flow ends, whether it
     * completes, fails or is cancelled.
     */
    fun syncContacts() {
        syncContactsUseCase.execute(Unit)
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->

                if (result is Result.Failure) {
                    // Report the first API error code found in the cause chain.
                    var throwable: Throwable? = result.exception
                    // Walks from the outer exception down its causes and stops at the first
                    // ChatApiException whose kind is ApiErrorCode. For example, a wrapper
                    // exception caused by such a ChatApiException reports the inner one, and a
                    // chain without one reports nothing.
                    while (throwable != null) {
                        if (throwable is ChatApiException) {
                            if (throwable.errorKind is ChatErrorKind.ApiErrorCode) {
                                val error =
                                    throwable.errorKind as ChatErrorKind.ApiErrorCode
                                viewInteractionDelegate.handleConnectionFailure(
                                    error
                                )
                                Timber.e(throwable)
                                break
                            }
                        }
                        throwable = throwable.cause
                    }
                    Result.Failure(result.exception)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Syncs groups with default parameters. Failures are only logged, and the group list itself
     * changes only through the observer started in init.
     */
    fun refresh() {
        syncBriefGroupsUseCase.execute(SyncGroupsUseCase.Parameters())
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                if (result is Result.Failure) {
                    ErrorLogger.log(result.exception)
                    Result.Failure(result.exception)
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Looks the user up in the latest friend list. With no list or no match nothing is emitted,
     * and every match emits an event, so observers end up holding the last one.
     */
    fun onContactClicked(userId: String) {
        friendsLiveData.value?.filter { it.userId == userId }
            ?.forEach { user ->
                memberNavigationEvents.value =
                    Event(
                        MemberRelation.MemberFriend(
                            user.userId,
                            user.username,
                            user.avatar,
                            user.nickname,
                            "",
                            user.phone,
                            user.avatarThumbnail
                        )
                    )
            }
    }

    /**
     * A missing value counts as Expand. The new state is saved as true for Expand and false for
     * Collapse, the same mapping layoutStateOf reads back; for example, Expand saves false and
     * becomes Collapse.
     */
    private fun toggleLayout(
        tag: String,
        layoutStateLiveData: MutableLiveData<LayoutState>,
    ) {
        val newLayoutState = when (layoutStateLiveData.value ?: Expand) {
            is Expand -> {
                saveLayoutPref(tag, false)
                Collapse
            }
            is Collapse -> {
                saveLayoutPref(tag, true)
                Expand
            }
        }
        layoutStateLiveData.value = newLayoutState
    }

    private fun requestRefresh() {
        refreshLiveData.value = Unit
    }

    /**
     * Flips the friend section and persists the new state, then asks the view to rebuild.
     */
    fun showFriendTab() {
        toggleLayout(FRIEND_TAG, friendLayoutStateLiveData)
        requestRefresh()
    }

    /**
     * Same as showFriendTab, but for the group section.
     */
    fun showGroupTab() {
        toggleLayout(GROUP_TAG, groupLayoutStateLiveData)
        requestRefresh()
    }

    /** Posts the header items again, so the list is rebuilt with the current layout states. */
    fun updateTopContents() = requestRefresh()

    /** Applies the saved section states and rebuilds the list with them. */
    fun loadData() {
        restoreLayoutStates()
        requestRefresh()
    }

    sealed class LayoutState {

        object Expand : LayoutState()

        object Collapse : LayoutState()
    }

    /**
     * Idle when there is no query, Empty when a search matched no users or groups, and Results
     * otherwise.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object Empty : ViewState()
        object Results : ViewState()
    }

    /**
     * These tags are passed back into saveLayoutPref, which compares only against GROUP_TAG.
     */
    companion object {
        private const val FRIEND_TAG = "friend"
        private const val GROUP_TAG = "group"
    }
}
