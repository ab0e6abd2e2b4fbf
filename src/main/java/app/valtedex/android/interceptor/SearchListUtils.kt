package app.valtedex.android.interceptor

/**
 * Orders [Searchable] items for lists with letter headers: letters first, everything else after
 * them under one '#' header.
 */
object SearchListUtils {

    /**
     * The items in letter order, split into those whose first letter is a letter and the rest.
     * Items with the same letter keep their order.
     */
    fun <T : Searchable> splitByLetter(items: List<T>): Pair<List<T>, List<T>> {
        return items.sortedBy { it.firstLetter }.partition { it.firstLetter.isLetter() }
    }

    /**
     * The items in letter order, the ones not starting with a letter last.
     */
    fun <T : Searchable> sortByLetter(items: List<T>): List<T> {
        val (letterItems, otherItems) = splitByLetter(items)
        return letterItems + otherItems
    }
}
