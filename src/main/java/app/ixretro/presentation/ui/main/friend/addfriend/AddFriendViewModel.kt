/*
 * A view model for an add-friend screen. On creation it starts a contacts sync, loads the current
 * user's username and phone, and subscribes to a friends list; all three flows are collected in
 * viewModelScope. searchUser rejects input equal to the user's own username or phone. Otherwise it
 * runs a contact search and checks the found user against the cached friends list, which decides
 * the MemberRelation event it publishes. On a failed search it walks the exception's cause chain
 * looking for an API error code, then raises an alert and hands the error to the delegate.
 */
package app.ixretro.presentation.ui.main.friend.addfriend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.message.UserEntity
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.domain.user.SyncContactsUseCase
import app.pelbebex.core.domain.user.SearchContactsUseCase
import app.pelbebex.core.domain.user.ObserveFriendsExcludeMeUseCase
import app.pelbebex.core.domain.friend.FetchMeUseCase
import app.member.relation.MemberRelation
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.android.interceptor.searchFailedInterceptor
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class AddFriendViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    fetchMeUseCase: FetchMeUseCase,
    observeFriendsExcludeMeUseCase: ObserveFriendsExcludeMeUseCase,
    syncContactsUseCase: SyncContactsUseCase,
    private val searchContactsUseCase: SearchContactsUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Carries no payload; it only signals that a search failed with a ChatApiException whose
     * errorKind is an ApiErrorCode.
     */
    private val _alertEvent = MutableLiveData<Event<Unit>>()
    val alert: LiveData<Event<Unit>> = _alertEvent.asLiveData()

    /**
     * Set only by publishFriendResult, once for each successful search.
     */
    val friendResult = MutableLiveData<Event<MemberRelation>>()
    /**
     * Only ever set to true, when searchUser receives the user's own username or phone.
     */
    val invalidInput = MutableLiveData<Event<Boolean>>()

    /**
     * first is the username and second the phone. It stays null until fetchUserMe gets a Success,
     * so before then searchUser's self-check rejects nothing.
     */
    val userInfo = MutableLiveData<Pair<String, String>>()
    /**
     * Holds the latest Success emission of the friends flow; failures leave the previous list in
     * place. While it is still null, orEmpty makes every search result a NotFriendYet.
     */
    private val friends = MutableLiveData<List<UserEntity>>()

    init {
        // Progress is shown on start and hidden when the flow completes or throws; Failure results
        // are only logged.
        syncContactsUseCase.execute(Unit).onStart {
            viewInteractionDelegate.showProgress()
        }.onCompletion { cause ->
            if (cause == null) viewInteractionDelegate.hideProgress()
        }.catch {
            viewInteractionDelegate.hideProgress()
        }.onEach { result ->
            when (result) {
                is Result.Failure -> ErrorLogger.log(result.exception)
                else -> {
                }
            }
        }.launchIn(viewModelScope)

        fetchUserMe(fetchMeUseCase)
        observeContacts(observeFriendsExcludeMeUseCase)
    }

    /**
     * Looks for a cached friend whose userId equals user.id. For example, if the friends list
     * holds userId 7 and the search returns id 7, it publishes MemberFriend; any other id gives
     * NotFriendYet. Both variants are built from the same seven User fields.
     */
    private fun publishFriendResult(user: User) {
        val result = friends.value.orEmpty().find {
            it.userId == user.id
        }
        result?.let {
            friendResult.value = Event(
                MemberRelation.MemberFriend(
                    user.id,
                    user.username,
                    user.avatar,
                    user.nickname,
                    user.country,
                    user.phone,
                    user.avatarThumbnail
                )
            )
        } ?: run {
            friendResult.value = Event(
                MemberRelation.NotFriendYet(
                    user.id,
                    user.username,
                    user.avatar,
                    user.nickname,
                    user.country,
                    user.phone,
                    user.avatarThumbnail
                )
            )
        }
    }

    /**
     * This is called from init but is public. Each call launches another collector in
     * viewModelScope, which runs alongside the earlier ones.
     */
    fun fetchUserMe(fetchMeUseCase: FetchMeUseCase) {
        fetchMeUseCase.execute(Unit)
            .onEach {
                when (it) {
                    is Result.Success -> {
                        val data = it.data
                        userInfo.value = Pair(data.username, data.phone)
                    }
                    is Result.Failure -> ErrorLogger.log(it.exception)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * A Failure is ignored, so the friends list keeps its last good value.
     */
    fun observeContacts(observeFriendsExcludeMeUseCase: ObserveFriendsExcludeMeUseCase) {
        observeFriendsExcludeMeUseCase.execute(Unit).onEach {
            when (it) {
                is Result.Success -> friends.value = it.data
                is Result.Failure -> {
                }
            }
        }.launchIn(viewModelScope)
    }

    fun searchUser(inputString: String) {
        // Uses exact, case-sensitive string equality. The non-short-circuit or evaluates both
        // checks. For example, username "amy" rejects "amy" but not "Amy".
        if ((userInfo.value?.first?.let { inputString == it } == true) or
            (userInfo.value?.second?.let { inputString == it } == true)
        ) {
            invalidInput.value = Event(true)
        } else {
            searchContactsUseCase.searchContacts(inputString).onStart {
                viewInteractionDelegate.showProgress()
            }.onCompletion { cause ->
                if (cause == null) viewInteractionDelegate.hideProgress()
            }.catch {
                viewInteractionDelegate.hideProgress()
            }.onEach { result ->
                when (result) {
                    is Result.Success -> {
                        publishFriendResult(result.data.data!!)
                    }
                    is Result.Failure -> {
                        result.exception.apply {
                            // Checks the exception itself, then its cause, then that cause's
                            // cause, and so on. It stops at the first ChatApiException carrying an
                            // ApiErrorCode. If no such link exists, the loop ends at null and
                            // nothing is shown beyond the hidden progress.
                            var throwable: Throwable? = this
                            while (throwable != null) {
                                when (throwable) {
                                    is ChatApiException -> {
                                        val errorKind = throwable.errorKind
                                        if (errorKind is ChatErrorKind.ApiErrorCode) {
                                            // The alert event is posted before the delegate
                                            // receives the error and an interceptor built from the
                                            // search use case and the delegate.
                                            _alertEvent.value = Event(Unit)
                                            viewInteractionDelegate.handleConnectionFailure(
                                                errorKind,
                                                searchContactsUseCase.searchFailedInterceptor(
                                                    viewInteractionDelegate
                                                )
                                            )
                                            // log the error message
                                            Timber.e(errorKind.message)
                                            // Leaves only the while loop, so at most one error in
                                            // the chain is reported per failure.
                                            break
                                        } else {
                                            throwable = throwable.cause
                                        }

                                    }
                                    else -> {
                                        throwable = throwable?.cause
                                    }
                                }

                            }
                        }

                    }
                    else -> {

                    }
                }

            }.launchIn(viewModelScope)
        }
    }

}
