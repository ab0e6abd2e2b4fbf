/*
 * Suspend handler that opens the conversation search UI with an empty query through the fragment's
 * helper.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.valtedex.android.databinding.FragmentConversationBinding

suspend fun headerNameCoroutine(
    fragment: ConversationFragment,
    binding: FragmentConversationBinding
) {
    ConversationFragment.showSearchOf(fragment, binding, "")
}
