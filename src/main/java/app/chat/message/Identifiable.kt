/*
 * Contract for types exposing a Long id, as GroupEntity does.
 */
package app.chat.message

interface Identifiable {
    val id: Long
}
