/*
 * Maps a group to its draft message text, which may be null.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.arch.core.util.Function
import app.chat.message.GroupEntity

class MessageToIdMapper : Function<GroupEntity, String?> {
    override fun apply(input: GroupEntity): String? {
        return input.draftMessage
    }
}
