/*
 * Two group kinds with string keys, plus an integer lookup.
 */
package app.chat.message

enum class GroupType(val key: String) {
    Single("single"),
    Multiple("multiple");

    companion object Factory {
        fun fromValue(value: Int): GroupType {
            // Only 1 gives Single; any other value, e.g. 0 or 2, gives Multiple.
            return if (value == 1) Single else Multiple
        }
    }
}
