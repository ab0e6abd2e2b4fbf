package app.valtedex.android.interceptor

/**
 * A list item indexed by the first letter of its name.
 */
interface Searchable {
    val firstLetter: Char
}
