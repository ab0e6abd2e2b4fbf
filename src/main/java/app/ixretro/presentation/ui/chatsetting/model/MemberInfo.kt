package app.ixretro.presentation.ui.chatsetting.model

/** The member shown on the chat settings screen: id, display name, avatar URL and blocked state. */
data class MemberInfo(
    val id: String,
    val name: String,
    val avatar: String,
    val isBlocked: Boolean,
)
