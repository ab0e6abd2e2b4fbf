/*
 * Backs a screen for picking a contact to start a direct group chat. At creation it starts a
 * contact sync under a progress indicator and subscribes to the friends flow, which feeds the
 * contacts LiveData. A MediatorLiveData merges the contacts with the search text: whenever either
 * changes, one of two observers filters the list, sets the empty flag and rebuilds the
 * letter-indexed sections. Picking a user sends a create request and publishes the returned group
 * id wrapped in an Event. Failures are searched along their cause chain for an API error code,
 * which is reported to the view and logged.
 */
package app.ixretro.presentation.ui.chat.adddirectgroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.valtedex.android.interceptor.TextFormatter
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.chat.userindex.LetterIndexMapper
import app.chat.userindex.LetterVO
import app.chat.userindex.ListItem
import app.chat.message.UserEntity
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.user.ObserveFriendsUseCase
import app.pelbebex.core.domain.user.SyncContactsUseCase
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.exception.ChatApiException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.error.ErrorLogger

class AddDirectGroupViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    syncContactsUseCase: SyncContactsUseCase,
    observeFriendsUseCase: ObserveFriendsUseCase,
    private val addDirectGroupUseCase: AddDirectGroupUseCase
) : ViewModel() {

    private val contacts = MutableLiveData<List<UserEntity>>()
    private val filterText = MutableLiveData<String>()
    /**
     * contacts and filterText are declared above this line, so both exist when combineSections
     * registers them as sources.
     */
    val sections: LiveData<UpdateAdapterUi> = contacts.combineSections(filterText)

    private val emptyState = MutableLiveData<Boolean>()
    val isEmpty: LiveData<Boolean> = emptyState.asLiveData()

    private val groupIdEvent = MutableLiveData<Event<String>>()
    val groupIdResult: LiveData<Event<String>> = groupIdEvent.asLiveData()

    init {
        // Failure results from the sync go to handleFailure. Successful sync results are not read
        // here, because the friends flow below is what updates contacts.
        syncContactsUseCase.execute(Unit)
            .onStart {
                viewInteractionDelegate.showProgress()
            }
            .onCompletion {
                viewInteractionDelegate.hideProgress()
            }
            .catch {
            }
            .onEach { result ->
                if (result is Result.Failure) handleFailure(result.exception)
            }
            .launchIn(viewModelScope)
        // Only Success results replace contacts, so any other result leaves the previous list on
        // screen.
        observeFriendsUseCase.execute(Unit).onEach { result ->
            if (result is Result.Success) {
                contacts.value = result.data
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Throws IllegalStateException when sections has no value yet, and IndexOutOfBoundsException
     * when stickyIndex is outside stickyItems.
     */
    fun getStickyItemAt(stickyIndex: Int): Int =
        checkNotNull(sections.value?.stickyItems?.get(stickyIndex)).letterMappingIndex

    /**
     * The new text reaches FilterTextObserver, which filters the current contacts again.
     */
    fun setFilter(filter: String) { filterText.value = filter }

    fun addDirectGroup(vo: ListItem.ItemUser) {
        addDirectGroupUseCase.execute(
            AddDirectGroupUseCase.AddDirectGroupRequest(PostDirectGroups(vo.userId))
        )
            .onStart {
                // Progress is shown before the request starts; onCompletion hides it whether the
                // flow completes normally or throws.
                viewInteractionDelegate.showProgress()
            }
            .onCompletion {
                viewInteractionDelegate.hideProgress()
            }
            .catch {
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> groupIdEvent.value = Event(result.data.groupId)
                    is Result.Failure -> handleFailure(result.exception)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Handle failure types.
     *
     * @param exception The exception to handle.
     */
    private fun handleFailure(exception: Exception) {
        // Walks outward through the cause chain and stops at the first ChatApiException whose
        // errorKind is an ApiErrorCode. For example, a wrapper whose cause is such an exception is
        // reported once, through its inner error. If no level matches, nothing is reported or
        // logged.
        var throwable: Throwable? = exception
        while (throwable != null) {
            if (throwable is ChatApiException) {
                val error = throwable.errorKind
                if (error is ChatErrorKind.ApiErrorCode) {
                    viewInteractionDelegate.handleConnectionFailure(error)
                    ErrorLogger.log(error.message)
                    break
                }
            }
            throwable = throwable.cause
        }
    }

    /**
     * 联系人列表排序接口: 搜索
     * @receiver 联系人列表
     * @param filterStringLiveData 用户输入的搜索框文字 LiveData
     */
    fun MutableLiveData<List<UserEntity>>.combineSections(filterStringLiveData: MutableLiveData<String>): LiveData<UpdateAdapterUi> {
        return MediatorLiveData<UpdateAdapterUi>().apply {
            // Each observer reads the other LiveData's current value, so a change on either side
            // recomputes the result from both inputs.
            addSource(this@combineSections, ContactsFilterObserver((this), this@AddDirectGroupViewModel, filterStringLiveData))
            addSource(filterStringLiveData, FilterTextObserver((this), this@AddDirectGroupViewModel, this@combineSections))
        }
    }

    /**
     * Runs when the search text changes and filters the latest contact list, treating an unset
     * list as empty.
     */
    private class FilterTextObserver(
        private val filter: MediatorLiveData<UpdateAdapterUi>,
        private val viewModel: AddDirectGroupViewModel,
        private val contacts: MutableLiveData<List<UserEntity>>
    ) : Observer<String> {
        override fun onChanged(string: String) {
            val source = contacts.value.orEmpty()
            // An empty query keeps every contact. Otherwise a contact matches when its nickname
            // starts with the query, ignoring case, or when its accent-stripped nickname contains
            // the query, which is case-sensitive. For example, the query "an" matches "Anna"
            // through the case-insensitive prefix check.
            val target = if (string.isEmpty()) {
                viewModel.emptyState.value = source.isEmpty()
                source
            } else source.filter {
                it.nickname.startsWith(string, ignoreCase = true)
                        || TextFormatter.removeAccents(it.nickname).contains(string)
            }.also { viewModel.emptyState.value = it.isEmpty() }
            // emptyState has already been set from this same list, so the empty flag and the
            // sections always describe the same result.
            filter.value = LetterIndexMapper.buildLetterIndex(target)
        }
    }

    /**
     * Runs when the contact list changes and applies the same matching rules as
     * FilterTextObserver, using the current search text and treating an unset value as no filter.
     */
    private class ContactsFilterObserver(
        private val filter: MediatorLiveData<UpdateAdapterUi>,
        private val viewModel: AddDirectGroupViewModel,
        private val filterText: MutableLiveData<String>
    ) : Observer<List<UserEntity>> {
        override fun onChanged(contacts: List<UserEntity>) {
            val string = filterText.value.orEmpty()
            val target = if (string.isEmpty()) {
                viewModel.emptyState.value = contacts.isEmpty()
                contacts
            } else {
                contacts.filter {
                    it.nickname.startsWith(string, ignoreCase = true)
                            || TextFormatter.removeAccents(it.nickname).contains(string)
                }.also { viewModel.emptyState.value = it.isEmpty() }
            }
            filter.value = LetterIndexMapper.buildLetterIndex(target)
        }
    }

    /**
     * Holds the two lists produced together by LetterIndexMapper.buildLetterIndex; getStickyItemAt
     * reads from stickyItems.
     */
    data class UpdateAdapterUi(val stickyItems: List<ListItem>, val letterItems: List<LetterVO>)
}
