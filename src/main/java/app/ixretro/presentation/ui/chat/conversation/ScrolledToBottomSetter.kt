/*
 * Callable wrapper that stores whether the list is at its bottom, through setValue, so it must run
 * on the main thread.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.MutableLiveData

internal class ScrolledToBottomSetter(
    private val listScrolledToBottomMutable: MutableLiveData<Boolean>
) {
    operator fun invoke(atBottom: Boolean) {
        listScrolledToBottomMutable.value = atBottom
    }
}
