/*
 * Suspend handler that unblocks message input through the fragment's helper.
 */
package app.ixretro.presentation.ui.chat.conversation

suspend fun reloadMessagesCoroutine(fragment: ConversationFragment) {
    ConversationFragment.setInputBlockedOf(fragment, false)
}
