/*
 * A divider row carrying localDateTime; as a data class it compares by every field.
 */
package app.ixretro.presentation.widget.conversation.item

import kotlinx.datetime.LocalDateTime

data class DateDividerItem(
    override val id: String,
    val localDateTime: LocalDateTime,
) : ChatListItem()
