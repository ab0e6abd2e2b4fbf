/*
 * Turns a blocked flag and a befriend flag into the contact header state and publishes it to the
 * mediator through setValue, on the main thread. Both observers call it as a plain function.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.chat.message.UserEntity
import app.ixretro.presentation.ui.chat.conversation.ConversationViewModel.ContactHeaderState

internal class UiStateCombiner(
    private val mediator: MediatorLiveData<ContactHeaderState>,
    private val userLiveData: LiveData<UserEntity>
) : (Boolean, Boolean) -> Unit {
    override fun invoke(p1: Boolean, p2: Boolean) {
        val blocked = p1
        val befriend = p2
        val user = userLiveData.value
        val state = when {
            blocked || befriend -> {
                when {
                    // Befriend is checked first, so (true, true) yields Friend.
                    befriend -> ContactHeaderState.Friend
                    blocked -> ContactHeaderState.Blocked
                    else -> throw IllegalStateException("shouldn't happened.")
                }
            }
            else -> {
                // With neither flag set, builds the stranger header from the current user. Any
                // missing field, or a user not yet loaded, becomes an empty string.
                ContactHeaderState.Stranger(
                    user?.userId ?: "",
                    user?.username ?: "",
                    user?.avatar ?: ""
                )
            }
        }
        mediator.value = state
    }
}
