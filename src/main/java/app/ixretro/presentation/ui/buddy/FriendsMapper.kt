/*
 * Adapts SearchResultBuilder.buildUserItems to the Function interface, so the view model's friend
 * LiveData map can turn each user list into indexed list items.
 */
package app.ixretro.presentation.ui.buddy

import androidx.arch.core.util.Function
import app.chat.message.UserEntity
import app.ixretro.chatlist.search.IndexedItem
import app.ixretro.chatlist.search.SearchResultBuilder

internal object FriendsMapper : Function<List<UserEntity>, List<IndexedItem>> {
    override fun apply(usersEntityList: List<UserEntity>): List<IndexedItem> {
        return SearchResultBuilder.buildUserItems(usersEntityList)
    }
}
