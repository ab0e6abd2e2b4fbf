/*
 * Supplies a new, empty ConversationAdapter on each call, as a no-argument factory.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.conversation.adapter.ConversationAdapter

internal object DefaultFactoryProvider : () -> ConversationAdapter {
    override fun invoke(): ConversationAdapter {
        return ConversationAdapter()
    }
}
