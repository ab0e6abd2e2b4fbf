/*
 * One side-index entry: a letter, its header's list index, and whether it is selected.
 */
package app.chat.userindex

data class LetterVO(
    val letter: Char,
    val jumpToHeaderPosition: Int,
    var isSelected: Boolean
)
