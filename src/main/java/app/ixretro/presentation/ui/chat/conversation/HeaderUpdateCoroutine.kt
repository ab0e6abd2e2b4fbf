/*
 * Suspend handler that fetches the fragment's view model and asks it to dispatch its group event.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.valtedex.android.databinding.FragmentConversationBinding

suspend fun headerUpdateCoroutine(
    fragment: ConversationFragment,
    binding: FragmentConversationBinding
) {
    ConversationFragment.obtainViewModel(fragment).dispatchGroupEvent()
}
