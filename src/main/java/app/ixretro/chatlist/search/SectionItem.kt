/*
 * Describes the rows of a sectioned list: sticky headers, whose sub-layer adapter is optional, and
 * content rows, which require one. Both kinds carry the BuddyListViewModel layout state.
 */
package app.ixretro.chatlist.search

import app.buddy.toplayer.BuddySubLayerAdapter
import app.ixretro.presentation.ui.buddy.BuddyListViewModel

sealed class SectionItem {

    abstract val layoutState: BuddyListViewModel.LayoutState

    data class StickyHeader(
        val title: String,
        val subLayerAdapter: BuddySubLayerAdapter? = null,
        override val layoutState: BuddyListViewModel.LayoutState
    ) : SectionItem()

    data class ItemContent(
        val tagName: String,
        val subLayerAdapter: BuddySubLayerAdapter,
        override val layoutState: BuddyListViewModel.LayoutState
    ) : SectionItem()
}
