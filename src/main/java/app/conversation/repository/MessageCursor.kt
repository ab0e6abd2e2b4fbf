package app.conversation.repository

/**
 * Direction of a message page from its anchor, as the messages endpoint's "direction" takes it.
 */
enum class MessageCursor(val value: String) {
    Before("before"),
    After("after"),
}
