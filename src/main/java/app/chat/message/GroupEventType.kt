/*
 * Lists group event kinds; each constant's key is its name in lowercase, e.g. GROUP_MEMBER_LEFT →
 * "group_member_left".
 */
package app.chat.message

enum class GroupEventType(val key: String) {
    UNKNOWN("unknown"),
    GROUP_CREATED("group_created"),
    GROUP_DISPLAY_NAME_CHANGED("group_display_name_changed"),
    GROUP_ICON_CHANGED("group_icon_changed"),
    GROUP_INVITED_MEMBER("group_invited_member"),
    GROUP_KICKED_OUT_MEMBER("group_kicked_out_member"),
    GROUP_MEMBER_JOINED("group_member_joined"),
    GROUP_MEMBER_LEFT("group_member_left")
}
