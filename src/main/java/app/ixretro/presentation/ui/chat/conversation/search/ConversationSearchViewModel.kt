/*
 * Runs message searches for one group and exposes the results as an item list plus a one-shot
 * state event. search stores the query, cancels any running search job and collects the use case
 * flow in viewModelScope. Each success maps the messages to items and sets both the list and
 * EmptyState or ResultsState, while a failure leaves everything unchanged. clearResults cancels
 * the job and resets to an empty list with IdleState. The group id and query are kept in
 * savedStateHandle through the fragment's companion helpers.
 */
package app.ixretro.presentation.ui.chat.conversation.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.ixretro.presentation.ui.chat.conversation.search.item.SearchItemMapper
import app.ixretro.presentation.ui.chat.conversation.search.item.SearchListItem
import app.valtedex.android.interceptor.asLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ConversationSearchViewModel(
    private val searchUseCase: GetSearchMessageWithGroupUseCase,
    val savedStateHandle: SavedStateHandle,
    application: Application
) : AndroidViewModel(application) {

    sealed class SearchState {
        object IdleState : SearchState()
        object EmptyState : SearchState()
        object ResultsState : SearchState()
    }

    private val _state = MutableLiveData<Event<SearchState>>()
    val state: LiveData<Event<SearchState>> = _state.asLiveData()

    private val _messages = MutableLiveData<List<SearchListItem>>()
    val messages: LiveData<List<SearchListItem>> = _messages.asLiveData()

    private var searchJob: Job? = null

    fun search(query: String) {
        // The query is stored before the empty check, so clearing the bar also overwrites the
        // saved query with an empty string.
        ConversationSearchFragment.setQueryString(this, query)
        if (query.isEmpty()) {
            clearResults()
            return
        }
        // Cancelling the previous collection keeps results for an older query from overwriting
        // those of a newer one.
        searchJob?.cancel()
        searchJob = searchUseCase.execute(
            GetSearchMessageWithGroupUseCase.Params(
                ConversationSearchFragment.getGroupId(this), query
            )
        ).onEach { result ->
            when (result) {
                is Result.Failure -> Unit // Noop
                is Result.Success -> {
                    val messages = result.data
                    val searchListItems = SearchItemMapper.map(getApplication<Application>(), query, messages)
                    // No mapped items means EmptyState, which differs from the IdleState used for
                    // a blank query; the list is set before the state event.
                    if (searchListItems.isEmpty()) {
                        _messages.value = emptyList()
                        _state.value = Event(SearchState.EmptyState)
                    } else {
                        _messages.value = searchListItems
                        _state.value = Event(SearchState.ResultsState)
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    fun clearResults() {
        // Cancelling first stops an in-flight search from repopulating the list after it has been
        // cleared.
        searchJob?.cancel()
        _messages.value = emptyList()
        _state.value = Event(SearchState.IdleState)
    }
}
