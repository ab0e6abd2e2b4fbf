package app.ixretro.presentation.ui.chat.conversation

import androidx.arch.core.util.Function
import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.valtedex.android.interceptor.TextFormatter
import app.valtedex.android.interceptor.formatThousands

/**
 * Builds the conversation title: direct messages show the plain title,
 * groups show a shortened title followed by the member count.
 */
class MessagePreviewMapper : Function<GroupEntity, String> {
    override fun apply(input: GroupEntity): String {
        // Exhaustive over GroupType with no else branch, so a new group type will not compile
        // until it gets a case here.
        return when (input.groupType) {
            GroupType.Single -> input.title
            GroupType.Multiple -> {
                val truncatedTitle = TextFormatter.truncate(input.title, 12)
                "$truncatedTitle(${input.memberCount.formatThousands()})"
            }
        }
    }
}
