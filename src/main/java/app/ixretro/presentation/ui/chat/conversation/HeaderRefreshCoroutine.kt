/*
 * Suspend handler that runs the fragment's back-press handling through its static helper.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.valtedex.android.databinding.FragmentConversationBinding

suspend fun headerRefreshCoroutine(
    fragment: ConversationFragment,
    binding: FragmentConversationBinding
) {
    ConversationFragment.onBackPressedOf(fragment)
}
