package app.ixretro.main.detail.hilt

/** A row of the group member list; [queryString] is the name filter that is highlighted. */
data class MemberListItem(
    val memberId: String,
    val avatar: String,
    val nickname: String,
    val queryString: String,
)
