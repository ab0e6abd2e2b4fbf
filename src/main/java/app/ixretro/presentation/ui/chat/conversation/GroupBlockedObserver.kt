/*
 * On each new value, treats it as the befriend flag, pairs it with the current blocked value
 * (false if unset), and hands both to the combiner.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class GroupBlockedObserver(
    private val uiStateCombiner: UiStateCombiner,
    private val groupBlockedLiveData: LiveData<Boolean>
) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        val blocked = groupBlockedLiveData.value ?: false
        val befriend = t
        uiStateCombiner(blocked, befriend)
    }
}
