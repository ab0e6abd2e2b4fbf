/*
 * Delivery states of a message, each paired with a lowercase string key.
 */
package app.chat.message

enum class NotifiedState(val key: String) {
    Failure("failure"),
    Sending("sending"),
    Sent("sent");
}
