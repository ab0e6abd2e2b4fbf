/*
 * Adapts SearchResultBuilder.buildGroupItems to the Function interface, so the view model's group
 * LiveData map can turn each group list into indexed list items.
 */
package app.ixretro.presentation.ui.buddy

import androidx.arch.core.util.Function
import app.chat.message.GroupEntity
import app.ixretro.chatlist.search.IndexedItem
import app.ixretro.chatlist.search.SearchResultBuilder

internal object GroupsMapper : Function<List<GroupEntity>, List<IndexedItem>> {
    override fun apply(groupsEntityList: List<GroupEntity>): List<IndexedItem> {
        return SearchResultBuilder.buildGroupItems(groupsEntityList)
    }
}
