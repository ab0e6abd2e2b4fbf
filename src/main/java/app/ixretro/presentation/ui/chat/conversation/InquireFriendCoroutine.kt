/*
 * Suspend handler asking the view model to accept the stranger's friend request, keyed by
 * username.
 */
package app.ixretro.presentation.ui.chat.conversation

suspend fun inquireFriendCoroutine(
    fragment: ConversationFragment,
    contact: ConversationViewModel.ContactHeaderState.Stranger
) {
    ConversationFragment.obtainViewModel(fragment).agreeAddFriend(contact.username)
}
