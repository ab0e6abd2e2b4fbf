/*
 * Keeps the blocked-user list for the screen. At start it launches one block sync, whose failure
 * is only logged. Separately, it observes the stored list combined with the search query. Each
 * emission of either input keeps blocked users whose nickname contains the query, hands query and
 * users to BlacklistSectioner, and sets the state to Empty or Content. search only changes the
 * query StateFlow, which re-runs that pipeline.
 */
package app.ixretro.presentation.ui.main.personal.blacklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.data.user.DefaultUserRepository
import app.pelbebex.core.domain.user.ObserveBlacklistUseCase
import app.valtedex.android.interceptor.asLiveData
import app.valtedex.presentation.blacklist.BlacklistItem
import app.valtedex.presentation.blacklist.BlacklistSectioner
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The blocked users in A–Z sections, narrowed by the search query. The block list is fetched from
 * the server (GET /v1/users/blocks) when the screen opens; the stored users are observed.
 */
@HiltViewModel
class BlacklistViewModel @Inject constructor(
    observeBlacklistUseCase: ObserveBlacklistUseCase,
    userRepository: DefaultUserRepository,
) : ViewModel() {

    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object Empty : UiState()
        object Content : UiState()
    }

    private val query = MutableStateFlow("")

    /**
     * Loading until the first combined emission replaces it.
     */
    private val uiStateLiveData = MutableLiveData<UiState>(UiState.Loading)
    val uiState = uiStateLiveData.asLiveData()

    private val itemsLiveData = MutableLiveData<List<BlacklistItem>>()
    val items: LiveData<List<BlacklistItem>> = itemsLiveData.asLiveData()

    init {
        viewModelScope.launch {
            val result = userRepository.syncBlocks()
            if (result is Result.Failure) ErrorLogger.log(result.exception)
        }
        observeBlacklistUseCase.execute(Unit)
            .combine(query) { result, query ->
                val blocked = (result as? Result.Success)?.data.orEmpty().filter { it.blocked }
                // Case-insensitive substring match; an empty query keeps every blocked user.
                // Example: query "an" keeps "Hannah" and "ANNA" and drops "Bob".
                query to blocked.filter { query.isEmpty() || it.nickname.contains(query, ignoreCase = true) }
            }
            .onEach { (query, users) ->
                itemsLiveData.value = BlacklistSectioner.buildSections(query, users)
                // Empty also when blocked users exist but none matches the query.
                uiStateLiveData.value = if (users.isEmpty()) UiState.Empty else UiState.Content
            }
            .launchIn(viewModelScope)
    }

    fun search(query: String) {
        // Setting an equal string emits nothing, because StateFlow skips equal values.
        this.query.value = query
    }
}
