/*
 * Shows a two-button confirmation for blacklisting a stranger: confirming calls the view model's
 * addBlacklist with the contact's userId and then closes the dialog, while cancel only dismisses
 * it.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.valtedex.android.R
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.valtedex.android.interceptor.DismissClickListener

suspend fun inquireFriendDialogCoroutine(
    fragment: ConversationFragment,
    contact: ConversationViewModel.ContactHeaderState.Stranger
) {
    // The view model is looked up when the confirm button is clicked, not when the dialog is
    // built.
    fragment.requireContext()
        .showTwoButtonDialog(action = {
            setMessage(R.string.add_blacklist_hint)
            setPositiveButton(
                R.string.sure
            ) { di, _ ->
                ConversationFragment.obtainViewModel(fragment).addBlacklist(contact.userId)
                di.dismiss()
            }
            setNegativeButton(
                R.string.cancel,
                DismissClickListener
            )
        })
}
