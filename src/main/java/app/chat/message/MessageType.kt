/*
 * Lists message kinds, each paired with a lowercase string key.
 */
package app.chat.message

enum class MessageType(val key: String) {
    TEXT("text"),
    IMAGE("image"),
    RECOMMEND("recommend"),
    SYSTEM_EVENT("system_event");
}
