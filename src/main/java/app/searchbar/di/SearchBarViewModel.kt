package app.searchbar.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import javax.inject.Inject

/**
 * State of one CustomSearchBar: whether it is in search mode, whether its field has focus, and
 * the query typed.
 */
class SearchBarViewModel @Inject constructor() {

    private val searchMode = MutableLiveData(false)

    private val focusState = MutableLiveData(false)

    private val query = MutableLiveData("")

    private val clearVisible = query.map { it.isNotEmpty() }

    fun searchModeData(): LiveData<Boolean> = searchMode

    fun focusStateData(): LiveData<Boolean> = focusState

    fun queryData(): LiveData<String> = query

    /** The clear button shows while there is text to clear. */
    fun clearVisibleData(): LiveData<Boolean> = clearVisible

    fun setFocusState(hasFocus: Boolean) {
        focusState.value = hasFocus
    }

    /** Enters search mode (a no-op while already in it). */
    fun showSuggestions() {
        if (searchMode.value != true) searchMode.value = true
    }

    fun updateQuery(text: String) {
        if (query.value != text) query.value = text
    }
}
