/*
 * Turns matched users, groups and messages into one flat, sectioned row list for chat search.
 * searchAll joins three sections in a fixed order: friends, groups, then chat history. Each
 * section opens with a header row and is left out entirely when its input is empty. Friend and
 * group sections show at most three rows plus a footer, then a divider. Message hits are collapsed
 * per conversation and ordered newest first.
 */
package app.chat.more.model

import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.chat.message.MessageEntity
import app.chat.message.UserEntity
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment.CheckMoreItem
import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity
import app.valtedex.android.R
import app.valtedex.android.interceptor.SearchListUtils
import app.valtedex.android.interceptor.TextFormatter
import app.valtedex.android.interceptor.formatThousands
import java.time.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime

object ChatListBuilder {

    /**
     * Maps one message hit to a single-history row. Avatar, title, member count and the
     * multi-member flag come from the group, and the notification time is converted to java.time
     * so the comparators can order it.
     */
    fun toMessageItem(keyword: String, group: GroupEntity, messageEntity: MessageEntity): ChatListItem.ChatHistorySingleItem {
        return ChatListItem.ChatHistorySingleItem(
            messageEntity.messageId,
            messageEntity.groupId,
            group.avatar,
            keyword,
            messageEntity.content,
            group.title,
            group.memberCount,
            group.groupType == GroupType.Multiple,
            messageEntity.notifiedAt.toJavaLocalDateTime()
        )
    }

    fun searchAll(queryString: String,
                           userSearch: List<UserEntity>,
                           groupSearch: List<GroupEntity>,
                           messageSearch: List<MessageWithTransceiverAndGroupEntity>): List<ChatListItem> {

        // The section order here is the display order, and the history section gets no divider
        // after it.
        val items = ArrayList<ChatListItem>()
        // 联系人
        items.addAll(userResults(queryString, userSearch))
        // 群聊
        items.addAll(groupResults(queryString, groupSearch))
        // 聊天记录
        items.addAll(messageResults(queryString, messageSearch))
        return items
    }

    fun messageResults(queryString: String,
                          messageSearch: List<MessageWithTransceiverAndGroupEntity>): List<ChatListItem> {
        // No hits means no header either, so the section disappears instead of showing a bare
        // title.
        if (messageSearch.isNullOrEmpty()) return ArrayList()

        val items = ArrayList<ChatListItem>()
        items.add(ChatListItem.HeaderItem(R.string.chat_history))

        // Hits are bucketed by their group object, so each conversation yields exactly one row.
        // That row is a single-history row when the conversation has one hit, and a collapsed
        // multi-hit row otherwise.
        val messagesItems = messageSearch.groupBy { it.transceiverWithGroup.group }
            .mapValues { (_, messageWithTransceiverAndGroupEntities) ->
                messageWithTransceiverAndGroupEntities.map {
                    it.message
                }
            }.map { (group, messages) ->
                when {
                    messages.size == 1 -> {
                        val message = messages.first()
                        toMessageItem(queryString, group, message)
                    }
                    else -> {
                        val single = messages.map {
                            toMessageItem(queryString, group, it)
                        }
                        // Sorting newest first makes sorted.first() the latest hit, which supplies
                        // the collapsed row's time. For example, hits at 09:00 and 10:00 give a
                        // row timed 10:00.
                        val sorted = single.sortedWith(TimeDescComparator())
                        ChatListItem.ChatHistoryMultipleItem(
                            items = sorted,
                            avatarUrl = group.avatar,
                            query = queryString,
                            name = group.title,
                            time = sorted.first().time
                        )
                    }
                }
            }

        // Conversation rows are then ordered newest first by that time, whether they are single or
        // collapsed.
        val sortedItems = MessageSorter.sortByTime(messagesItems)
        items.addAll(sortedItems)
        return items
    }

    fun userResults(queryString: String,
                            userItems: List<UserEntity>): List<ChatListItem> {

        if (userItems.isNullOrEmpty()) return ArrayList()

        val items = ArrayList<ChatListItem>()
        items.add(ChatListItem.HeaderItem(R.string.friend))

        val friendListItems = userItems.map {
            ChatListItem.FriendItem(
                TextFormatter.firstLetterOf(it.nickname),
                it.userId,
                it.nickname,
                queryString,
                it.avatar)
        }
        // split into two groups and join them back in order
        val (first, second) = SearchListUtils.splitByLetter(friendListItems)
        val orderedItems = first + second
        // at most three results are shown, the rest behind a footer
        if (orderedItems.size <= 3) {
            items.addAll(orderedItems)
        } else {
            items.addAll(orderedItems.subList(0, 3))
            // The footer receives every result, including the three already shown. For example,
            // five friends give three visible rows and a footer listing all five.
            val moreItems = orderedItems.map { CheckMoreItem.FriendMoreItem(it.firstLetter, it.id, it.name, it.keyword, it.avatarUrl) }
            items.add(ChatListItem.FriendFooterItem(queryString, moreItems))
        }
        // The divider is reached only for a non-empty section, because the early return skips it.
        items.add(ChatListItem.DividerItem)
        return items
    }

    fun groupResults(queryString: String,
                            groupItems: List<GroupEntity>): List<ChatListItem> {
        if (groupItems.isNullOrEmpty()) return ArrayList()

        val items = ArrayList<ChatListItem>()
        items.add(ChatListItem.HeaderItem(R.string.group))

        val groupListItems = groupItems.map {
            // The member-count suffix is added after TextFormatter.truncate runs on the bare title
            // with 12, so the count itself is never shortened.
            val countSuffix = "(${it.memberCount.formatThousands()})"
            val title = TextFormatter.truncate(it.title, 12) + countSuffix

            // firstLetter is taken from the raw title, not from the suffixed display title.
            ChatListItem.GroupItem(
                TextFormatter.firstLetterOf(it.title),
                it.groupId,
                title,
                queryString,
                it.avatar)
        }
        // split into two groups and join them back in order
        val (first, second) = SearchListUtils.splitByLetter(groupListItems)
        val orderedItems = first + second
        // at most three results are shown, the rest behind a footer
        if (orderedItems.size <= 3) {
            items.addAll(orderedItems)
        } else {
            items.addAll(orderedItems.subList(0, 3))
            // As with friends, the footer holds all groups, and each group's name is the suffixed
            // display title.
            val moreItems = orderedItems.map { CheckMoreItem.GroupMoreItem(it.firstLetter, it.id, it.name, it.keyword, it.avatarUrl) }
            items.add(ChatListItem.GroupFooterItem(queryString, moreItems))
        }
        items.add(ChatListItem.DividerItem)
        return items
    }

    /**
     * The arguments are swapped in compareValues, which gives descending time order. Every element
     * must be a ChatHistorySingleItem for the cast to succeed.
     */
    class TimeDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int =
            compareValues((b as ChatListItem.ChatHistorySingleItem).time, (a as ChatListItem.ChatHistorySingleItem).time)
    }

    /**
     * Lets MessageSorter order any row type that exposes a java.time timestamp.
     */
    interface TimedItem {
        val time: LocalDateTime
    }

    object MessageSorter {
        fun <T : TimedItem> sortByTime(messages: List<T>): List<T> {
            return messages.sortedWith(ItemTimeDescComparator())
        }

        /**
         * Uses the same descending order as TimeDescComparator but casts to TimedItem, so single
         * and collapsed history rows sort in one pass.
         */
        class ItemTimeDescComparator<T> : Comparator<T> {
            override fun compare(a: T, b: T): Int =
                compareValues((b as TimedItem).time, (a as TimedItem).time)
        }
    }
}
