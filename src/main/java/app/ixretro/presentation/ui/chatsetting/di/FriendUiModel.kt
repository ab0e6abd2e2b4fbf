package app.ixretro.presentation.ui.chatsetting.di

/** What the friend settings screen shows of a friend. */
data class FriendUiModel(
    val username: String,
    val nickname: String,
    val avatar: String,
    val blocked: Boolean
)
