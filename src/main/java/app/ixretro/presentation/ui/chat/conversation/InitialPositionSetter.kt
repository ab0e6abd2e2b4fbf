/*
 * Callable wrapper that writes a list position through setValue, so it must run on the main
 * thread.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.MutableLiveData

internal class InitialPositionSetter(private val positionLiveData: MutableLiveData<Int>) {
    operator fun invoke(position: Int) {
        positionLiveData.value = position
    }
}
