/*
 * Keeps a list of searched friend and group items plus a filter string, and merges them in a
 * MediatorLiveData so that a change to either one re-runs the same filtering. Each run keeps the
 * matching items, copies each with the current query, and updates an empty-state flag as a side
 * effect. Separately, it starts direct-group creation through a use-case flow, shows progress
 * around it, and emits the new group id on success. On failure it reports the first API error code
 * found in the exception's cause chain.
 */
package app.ixretro.presentation.ui.chat.chatlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase.AddDirectGroupRequest
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment.CheckMoreItem
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.FriendMoreItem
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment.CheckMoreItem.GroupMoreItem
import app.valtedex.android.interceptor.TextFormatter
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class ChatFriendAndGroupCheckMoreViewModel(
    private val interactionDelegate: ViewInteractionDelegate,
    private val addDirectGroupUseCase: AddDirectGroupUseCase
) : ViewModel() {

    /**
     * The unfiltered source list, replaced as a whole by setSearchedItems.
     */
    private val searchedItems = MutableLiveData<List<CheckMoreItem>>().apply {}
    private val filterString = MutableLiveData<String>()


    /**
     * Built from searchedItems and filterString, so it must stay declared after both; initializers
     * run in order, and placed earlier it would receive null.
     */
    val filteredList = createFilteredList(
        filterString = filterString,
        combinedMoreList = searchedItems
    )

    /**
     * Written only inside filterList, so it is true exactly when the latest filter run returned no
     * items.
     */
    private val _emptyState = MutableLiveData<Boolean>()
    val emptyState :LiveData<Boolean> =_emptyState.apply {
        asLiveData()
    }


    private val addGroupResultMutable = MutableLiveData<Event<String>>()
    val addGroupResult:LiveData<Event<String>> = addGroupResultMutable.apply { asLiveData() }


    /**
     * The flow is collected in viewModelScope, so it is cancelled when the ViewModel is cleared;
     * onCompletion hides progress after success, failure or cancellation alike.
     */
    fun addDirectGroup(userId:String){
        val request = AddDirectGroupRequest(PostDirectGroups(userId))
       addDirectGroupUseCase(request).onStart {
          interactionDelegate.showProgress()
       }.onEach { result ->
           when(result){
               is Result.Success -> {
                   result.data.let {
                       // Only the group id of the returned data is passed on to observers.
                       addGroupResultMutable.value = Event(it.groupId)
                   }
               }
               is Result.Failure -> {
                   // Walk the cause chain until the first API error code is handled
                   var cause: Throwable? = result.exception
                   // Example: a wrapper exception whose cause is a ChatApiException with an
                   // ApiErrorCode kind is handled on the second pass; if no such kind exists in
                   // the chain, nothing is reported and only the progress is hidden.
                   while (cause != null) {
                       if (cause is ChatApiException) {
                           val errorKind = cause.errorKind
                           if (errorKind is ChatErrorKind.ApiErrorCode) {
                               interactionDelegate.handleConnectionFailure(errorKind)
                               Timber.e(errorKind.message)
                               break
                           }
                       }
                       // Steps one level down the chain; the loop ends when a throwable has no
                       // cause.
                       cause = cause.cause
                   }
                   result
               }
           }
       }.onCompletion {
           interactionDelegate.hideProgress()
       }.launchIn(viewModelScope)
    }

    /** 필터링된 목록을 생성하는 함수 */
    private fun createFilteredList(
        filterString: MutableLiveData<String>,
        combinedMoreList: MutableLiveData<List<CheckMoreItem>>
    ): MediatorLiveData<List<CheckMoreItem>> {
        val result = MediatorLiveData<List<CheckMoreItem>>()
        // A single instance is shared by both observers, so filter changes and list changes filter
        // identically.
        val filterFunction = FilterFunction()

        /** filterString이 변경되었을 때 필터링된 결과를 업데이트 */
        result.addSource(filterString, FilterObserver(result, filterFunction, combinedMoreList))
        /** combinedMoreList가 변경되었을 때 필터링된 결과를 업데이트 */
        result.addSource(combinedMoreList, ListObserver(result, filterFunction, filterString))

        return result
    }

    fun setSearchedItems(searchedItem: List<CheckMoreItem>){
        searchedItems.value = searchedItem
    }

    /** 필터링을 담당하는 내부 클래스 */
    private inner class FilterFunction {
        /**
         * An empty filter keeps every item with its query cleared. Otherwise a name matches by
         * case-insensitive prefix, or when TextFormatter.removeAccents of it contains the filter
         * with case kept. For example, "jo" matches "John" through the prefix check.
         */
        fun filterList(filter: String, originalList: List<CheckMoreItem>): List<CheckMoreItem> {
            val items = if (filter.isEmpty()) {
                originalList.map { item -> highlightItem("",item) }
            } else {
                originalList
                    .filter {
                        it.displayName.startsWith(
                            filter,
                            ignoreCase = true
                        ) || TextFormatter.removeAccents(it.displayName).contains(filter)
                    }
                    .map { item ->
                        highlightItem(filter,item)
                    }
            }
                // Set on every run, whichever source triggered it.
                _emptyState.value = items.isEmpty()
            return  items
        }
    }

    /**
     * The when has no else branch, so a new CheckMoreItem subtype needs its own copy branch here.
     */
    private fun highlightItem(queryString: String,item: CheckMoreItem):CheckMoreItem = when(item){
        is FriendMoreItem -> {
            item.copy(
                queryString = queryString,
            )
        }

        is GroupMoreItem -> {
            item.copy(
                queryString = queryString
            )
        }
    }

    /** filterString이 변경되었을 때 처리하는 Observer */
    private class FilterObserver(
        private val mediator: MediatorLiveData<List<CheckMoreItem>>,
        private val filterFunction: FilterFunction,
        private val searchedItems: MutableLiveData<List<CheckMoreItem>>
    ) : Observer<String> {
        /**
         * Before setSearchedItems is called, the list counts as empty, so any filter yields an
         * empty result and sets the empty state to true.
         */
        override fun onChanged(filter: String) {
            mediator.value = filterFunction.filterList(filter, searchedItems.value ?: emptyList())
        }
    }

    /** searchedItem가 변경되었을 때 처리하는 Observer */
    private class ListObserver(
        private val mediator: MediatorLiveData<List<CheckMoreItem>>,
        private val filterFunction: FilterFunction,
        private val filterString: MutableLiveData<String>
    ) : Observer<List<CheckMoreItem>> {
        override fun onChanged(list: List<CheckMoreItem>) {
            // With no filter set yet, the empty string is used, which shows every item.
            mediator.value = filterFunction.filterList(filterString.value ?: "", list)
        }
    }

    /** filterString을 설정하는 함수 */
    fun setFilterString(filter: String) {
        // Setting a value triggers FilterObserver only while filteredList has an active observer.
        filterString.value = filter
    }

}
