/*
 * Turns user and group entities into list rows of two kinds: a search result list of SearchItem
 * rows and alphabetically indexed lists of IndexedItem rows. Search results place the group
 * section before the friend section, and each section is capped at three inline hits with a footer
 * for the rest. The indexed builders map entities to rows and split them with SearchListUtils. The
 * first part gets a header per letter, and the second part follows it under a single '#' header.
 */
package app.ixretro.chatlist.search

import app.chat.message.GroupEntity
import app.chat.message.UserEntity
import app.valtedex.android.R
import app.valtedex.android.interceptor.SearchListUtils
import app.valtedex.android.interceptor.TextFormatter

object SearchResultBuilder {

    /**
     * Example: 2 groups and 0 users give [Header(group), g1, g2].
     */
    fun buildSearchResults(
        queryString: String,
        userSearch: List<UserEntity>,
        groupSearch: List<GroupEntity>
    ): List<SearchItem> {
        val items = mutableListOf<SearchItem>()

        items += buildGroupSection(queryString = queryString, groups = groupSearch)

        // The divider is skipped when either section is empty, so it never leads or trails the
        // list.
        if (groupSearch.isNotEmpty() && userSearch.isNotEmpty()) {
            items += SearchItem.Divider
        }

        items += buildFriendSection(queryString = queryString, users = userSearch)

        return items
    }

    /**
     * queryString is left empty for indexed rows, and the result lists the lettered sections first
     * and the '#' section last.
     */
    fun buildUserItems(users: List<UserEntity>): List<IndexedItem> {
        val result = mutableListOf<IndexedItem>()
        val userItems = users.map { user ->
            IndexedItem.ItemUserSubLayer(
                firstLetter = TextFormatter.firstLetterOf(user.nickname),
                queryString = "",
                userId = user.userId,
                userAvatar = user.avatar,
                username = user.username,
                userNickname = user.nickname
            )
        }
        val (nonSharpItems, sharpItems) = SearchListUtils.splitByLetter(userItems)
        result += addLetterHeaders(nonSharpItems)
        result += prependSharpHeader(sharpItems)
        return result
    }

    fun buildGroupItems(groups: List<GroupEntity>): List<IndexedItem> {
        val result = mutableListOf<IndexedItem>()
        val groupItems = groups.map { group ->
            IndexedItem.ItemGroupSubLayer(
                firstLetter = TextFormatter.firstLetterOf(group.title),
                queryString = "",
                groupId = group.groupId,
                groupAvatar = group.avatar,
                groupName = group.title,
                groupMemberCount = group.memberCount
            )
        }
        val (nonSharpItems, sharpItems) = SearchListUtils.splitByLetter(groupItems)
        result += addLetterHeaders(nonSharpItems)
        result += prependSharpHeader(sharpItems)
        return result
    }

    /**
     * Returns an empty list when there are no users, so buildSearchResults adds nothing for this
     * section.
     */
    fun buildFriendSection(
        queryString: String,
        users: List<UserEntity>
    ): List<SearchItem> {
        val items = mutableListOf<SearchItem>()

        if (users.isNotEmpty()) {
            items += SearchItem.Header(R.string.friend)

            val mapped = users.map { user ->
                SearchItem.FriendItem(
                    firstLetter = TextFormatter.firstLetterOf(user.nickname),
                    userId = user.userId,
                    nickname = user.nickname,
                    queryString = queryString,
                    photoUrl = user.avatar
                )
            }

            // Sorting happens after mapping, so the order follows the computed firstLetter rather
            // than the input order.
            val sorted = SearchListUtils.sortByLetter(mapped)

            // At most three results are shown inline; the footer carries the full list.
            if (sorted.size <= 3) {
                items += sorted
            } else {
                // Example: 5 users give a Header, the first three sorted items, and a FriendFooter
                // whose moreList has all 5.
                items += sorted.subList(0, 3)

                // The footer list is mapped from all sorted items, not only the hidden ones.
                val moreItems = sorted.map { it.toCheckMoreItem() }
                items += SearchItem.FriendFooter(
                    queryString = queryString,
                    moreList = moreItems
                )
            }
        }

        return items
    }

    fun buildGroupSection(
        queryString: String,
        groups: List<GroupEntity>
    ): List<SearchItem> {
        val items = mutableListOf<SearchItem>()

        if (groups.isNotEmpty()) {
            items += SearchItem.Header(R.string.group)

            val mapped = groups.map { group ->
                SearchItem.GroupItem(
                    firstLetter = TextFormatter.firstLetterOf(group.title),
                    groupId = group.groupId,
                    groupTitle = group.title + "(" + group.memberCount + ")",
                    queryString = queryString,
                    photoUrl = group.avatar
                )
            }

            val sorted = SearchListUtils.sortByLetter(mapped)

            // At most three results are shown inline; the footer carries the full list.
            if (sorted.size <= 3) {
                items += sorted
            } else {
                items += sorted.subList(0, 3)

                val moreItems = sorted.map { it.toCheckMoreItem() }
                items += SearchItem.GroupFooter(
                    queryString = queryString,
                    moreList = moreItems
                )
            }
        }

        return items
    }

    /**
     * Sorts by firstLetter and then uses groupBy, which keeps first-seen key order, so headers
     * come out in letter order. Example: letters B, A, B give [Header A, A, Header B, B, B]. The
     * sort is stable, so items sharing a letter keep their input order.
     */
    fun addLetterHeaders(sortedItems: List<IndexedItem>): List<IndexedItem> {
        val result = mutableListOf<IndexedItem>()
        val grouped = sortedItems
            .sortedWith(FirstLetterComparator())
            .groupBy { it.firstLetter }

        for ((letter, items) in grouped) {
            result.add(
                IndexedItem.Header(
                    firstLetter = '_',
                    headerText = letter,
                    backgroundColorResId = R.color.c_07_neutral_neutral_0,
                    dividerColorResId = R.color.transparent
                )
            )
            result.addAll(items)
        }
        return result
    }

    fun prependSharpHeader(items: List<IndexedItem>): List<IndexedItem> {
        val result = items.toMutableList()
        // Empty input yields an empty list with no '#' header.
        if (result.isNotEmpty()) {
            result.add(
                0,
                IndexedItem.Header(
                    firstLetter = '_',
                    headerText = '#',
                    backgroundColorResId = R.color.c_07_neutral_neutral_0,
                    dividerColorResId = R.color.transparent
                )
            )
        }
        return result
    }

    /**
     * compareValues on Char orders by code point, so '#' sorts before uppercase letters and
     * uppercase letters sort before lowercase ones.
     */
    class FirstLetterComparator : Comparator<IndexedItem> {
        override fun compare(a: IndexedItem, b: IndexedItem): Int =
            compareValues(a.firstLetter, b.firstLetter)
    }
}
