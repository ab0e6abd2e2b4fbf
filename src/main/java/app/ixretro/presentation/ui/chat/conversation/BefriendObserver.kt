/*
 * On each new value, treats it as the blocked flag, pairs it with the current befriend value
 * (false if unset), and hands both to the combiner.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class BefriendObserver(
    private val uiStateCombiner: UiStateCombiner,
    private val befriendLiveData: LiveData<Boolean>
) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        val blocked = t
        val befriend = befriendLiveData.value ?: false
        uiStateCombiner(blocked, befriend)
    }
}
