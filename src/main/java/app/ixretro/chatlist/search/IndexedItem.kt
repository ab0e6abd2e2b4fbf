/*
 * Models the rows of an alphabetically indexed list: user and group entries, plus Header rows that
 * show a letter. Every row exposes firstLetter, which SearchResultBuilder uses to sort and group
 * entries.
 */
package app.ixretro.chatlist.search

import app.valtedex.android.interceptor.Searchable

sealed class IndexedItem {

    abstract val firstLetter: Char

    data class ItemUserSubLayer(
        override val firstLetter: Char,
        val queryString: String,
        val userId: String,
        val userAvatar: String,
        val username: String,
        val userNickname: String
    ) : IndexedItem(), Searchable

    data class ItemGroupSubLayer(
        override val firstLetter: Char,
        val queryString: String,
        val groupId: String,
        val groupAvatar: String,
        val groupName: String,
        val groupMemberCount: Int
    ) : IndexedItem(), Searchable

    /**
     * headerText carries the section letter, while the builders set this row's own firstLetter to
     * '_'.
     */
    data class Header(
        override val firstLetter: Char,
        val headerText: Char,
        val backgroundColorResId: Int,
        val dividerColorResId: Int
    ) : IndexedItem()
}
