/*
 * Orders items by createAt ascending, casting each to Message, so other types throw
 * ClassCastException.
 */
package app.chat.repository

import app.pelbebex.core.data.api.dto.response.Message

private class MessageComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Message).createAt, (b as Message).createAt)
    }
}
