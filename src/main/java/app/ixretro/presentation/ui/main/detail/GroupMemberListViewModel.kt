/*
 * Holds a group's members and a search query, and merges them into the filtered list that the
 * screen shows. At construction it collects the group members stream for the group id read from
 * SavedStateHandle. Each successful result is stored sorted by createdAt, and failures are
 * dropped. A MediatorLiveData reruns the filter whenever the members or the query change, and each
 * run also sets isEmptyState. getUserWithUserId loads a single user and emits it wrapped in an
 * Event, which the screen uses for navigation.
 */
package app.ixretro.presentation.ui.main.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.message.TransceiverEntity
import app.chat.message.UserEntity
import app.pelbebex.core.domain.group.ObserveGroupMembersUseCase
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase
import app.ixretro.main.detail.hilt.MemberListItem
import app.valtedex.android.interceptor.asLiveData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result

class GroupMemberListViewModel
    constructor(
        observeGroupMembersUseCase: ObserveGroupMembersUseCase,
        private val getUserWithUserIdUseCase: GetUserWithUserIdUseCase,
        internal val savedStateHandle: SavedStateHandle,
    ) : ViewModel() {
        private val membersLiveData = MutableLiveData<List<TransceiverEntity>>()
        // The query stays unset until search is first called; both mediator sources then read it
        // as "".
        private val queryLiveData = MutableLiveData<String>()

        private val isEmptyLiveData = MutableLiveData<Boolean>()
        val isEmptyState = isEmptyLiveData.asLiveData()

        val filteredMembers: MediatorLiveData<List<MemberListItem>> =
            combineSources(queryLiveData, membersLiveData)

        private val userEventLiveData = MutableLiveData<Event<UserEntity>>()
        val userEvents: LiveData<Event<UserEntity>> = userEventLiveData.asLiveData()

        // After the fields above: members the use case hands over at once land in membersLiveData.
        init {
            observeGroupMembers(observeGroupMembersUseCase = observeGroupMembersUseCase)
        }

        private fun combineSources(
            queryStringLiveData: MutableLiveData<String>,
            membersLiveData: MutableLiveData<List<TransceiverEntity>>,
        ): MediatorLiveData<List<MemberListItem>> {
            val mediator = MediatorLiveData<List<MemberListItem>>()

            // With an empty query every member is kept with an empty queryString. Otherwise only
            // members whose displayName contains the query ignoring case are kept. For example,
            // "an" over Ann, Bob and Dan keeps Ann and Dan, each with queryString "an".
            // isEmptyLiveData follows the filtered result, so a search with no matches also shows
            // the empty state.
            fun filter(
                filterString: String,
                filterMembers: List<TransceiverEntity>,
            ): List<MemberListItem> {
                return if (filterString.isEmpty()) {
                    filterMembers.map { it.toMemberListItem("") }.toList().also {
                        isEmptyLiveData.value = it.isEmpty()
                    }
                } else {
                    filterMembers
                        .filter { it.displayName.contains(filterString, ignoreCase = true) }
                        .map { it.toMemberListItem(filterString) }
                        .also {
                            isEmptyLiveData.value = it.isEmpty()
                        }
                }
            }

            // New member data is filtered against the current query, or against "" if no search
            // has happened yet.
            mediator.addSource(membersLiveData) { members ->
                mediator.value = filter(queryStringLiveData.value ?: "", members)
            }
            // If the query changes before any members have arrived, it filters an empty list, so
            // the result is empty and isEmptyState becomes true.
            mediator.addSource(queryStringLiveData) { query ->
                mediator.value = filter(query ?: "", membersLiveData.value ?: mutableListOf())
            }

            return mediator
        }

        private fun TransceiverEntity.toMemberListItem(queryString: String) =
            MemberListItem(
                memberId = userId,
                avatar = displayAvatar,
                nickname = displayName,
                queryString = queryString,
            )

        // Each call starts its own collection in viewModelScope, so repeated taps each run a
        // separate lookup. A failure, or a success with null data, emits nothing.
        fun getUserWithUserId(userId: String) {
            getUserWithUserIdUseCase(userId)
                .onEach { result ->
                    when (result) {
                        is Result.Failure -> {
                        }

                        is Result.Success -> {
                            result.data?.let { userEventLiveData.value = Event(it) }
                        }
                    }
                }
                .launchIn(viewModelScope)
        }

        private fun observeGroupMembers(observeGroupMembersUseCase: ObserveGroupMembersUseCase) {
            observeGroupMembersUseCase(
                with(GroupMemberListFragment) { this@GroupMemberListViewModel.getGroupId() },
            )
                .onEach { result ->
                    when (result) {
                        is Result.Failure -> {
                        }

                        is Result.Success -> {
                            // sortedBy orders by ascending createdAt and is stable, so members
                            // with equal timestamps keep the order the use case gave.
                            membersLiveData.value = result.data.sortedBy { it.createdAt }
                        }
                    }
                }
                .launchIn(viewModelScope)
        }

        fun search(query: String) {
            // Setting the value triggers the query source of the mediator, which rebuilds
            // filteredMembers from the latest members.
            queryLiveData.value = query
        }
    }
