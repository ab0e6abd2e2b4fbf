package app.chat.more.model

import android.os.Parcelable
import androidx.annotation.StringRes
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment.CheckMoreItem
import app.valtedex.android.interceptor.Searchable
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime

/**
 * Rows of the chat page search: section headers, friend and group hits with their "more" footers,
 * dividers and chat-history hits.
 */
sealed class ChatListItem {

    data class HeaderItem(@StringRes val title: Int) : ChatListItem()

    data class FriendItem(
        override val firstLetter: Char,
        val id: String,
        val name: String,
        val keyword: String,
        val avatarUrl: String
    ) : ChatListItem(), Searchable

    /**
     * id is the search query; items holds every matched friend for the "more" list.
     */
    data class FriendFooterItem(val id: String, val items: List<CheckMoreItem>) : ChatListItem()

    data class GroupItem(
        override val firstLetter: Char,
        val id: String,
        val name: String,
        val keyword: String,
        val avatarUrl: String
    ) : ChatListItem(), Searchable

    /**
     * id is the search query; items holds every matched group for the "more" list.
     */
    data class GroupFooterItem(val id: String, val items: List<CheckMoreItem>) : ChatListItem()

    object DividerItem : ChatListItem()

    /**
     * One matched message; count is the group's member count, shown when hasCount (multiple-member
     * groups). Parcelable so a list of them can go to the chat-history "more" screen.
     */
    @Parcelize
    data class ChatHistorySingleItem(
        val defaultLocationMessageId: String,
        val groupId: String,
        val avatarUrl: String,
        val query: String,
        val lastMessage: String,
        val name: String,
        val count: Int,
        val hasCount: Boolean,
        override val time: LocalDateTime
    ) : ChatListItem(), ChatListBuilder.TimedItem, Parcelable

    /**
     * Several matched messages of one group, newest first.
     */
    data class ChatHistoryMultipleItem(
        val items: List<ChatHistorySingleItem>,
        val avatarUrl: String,
        val query: String,
        val name: String,
        override val time: LocalDateTime
    ) : ChatListItem(), ChatListBuilder.TimedItem
}
