package app.ixretro.main.detail.hilt

/** An entry of the group detail member row: a member's avatar, or the member count that ends the row. */
sealed class MemberItem {
    data class Avatar(val userId: String, val avatar: String) : MemberItem()
    data class Count(val count: Int) : MemberItem()
}
