/*
 * Rows for the blacklist screen: section headers and user entries. BlacklistSectioner builds a
 * list of them.
 */
package app.valtedex.presentation.blacklist

import androidx.annotation.ColorRes

sealed class BlacklistItem {
    abstract val firstLetter: Char

    data class Header(
        override val firstLetter: Char,
        val headerText: Char,
        @ColorRes val backgroundColorResId: Int,
        @ColorRes val dividerColorResId: Int
    ) : BlacklistItem() {
        /**
         * The prefixes keep header and user ids distinct; a header for A gets the id header_A.
         */
        val itemId: String = "header_$headerText"
    }

    data class User(
        override val firstLetter: Char,
        val queryString: String,
        val userId: String,
        val userAvatar: String,
        val username: String,
        val userNickname: String
    ) : BlacklistItem() {
        val itemId: String = "user_$userId"
    }
}
