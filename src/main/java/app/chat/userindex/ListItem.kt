/*
 * Rows of the letter-indexed user list, each a section header or a user. Every row carries a
 * mutable letterMappingIndex, which is its section number counted from 0 and is assigned after
 * construction by LetterIndexMapper.
 */
package app.chat.userindex

import androidx.annotation.ColorRes

sealed class ListItem {
    data class Header(
        val headerText: Char,
        @ColorRes val backgroundColorResId: Int,
        @ColorRes val dividerColorResId: Int,
        override var letterMappingIndex: Int
    ) : ListItem()

    data class ItemUser(
        val firstLetter: Char,
        val userId: String,
        val userAvatar: String,
        val username: String,
        val userNickname: String,
        override var letterMappingIndex: Int
    ) : ListItem()

    abstract var letterMappingIndex: Int
}
