/*
 * Builds the blacklist screen's rows from users and a query. Each user becomes a User row keyed by
 * a first letter. Rows are split into digit and non-digit groups and each group is sorted by that
 * letter. The non-digit group gets a letter header before each run of equal letters. Then the
 * digit group follows under one hash header.
 */
package app.valtedex.presentation.blacklist

import app.chat.message.UserEntity
import app.valtedex.android.R
import app.valtedex.android.interceptor.TextFormatter

class BlacklistSectioner {
    companion object {
        fun buildSections(
            queryString: String,
            users: List<UserEntity>
        ): List<BlacklistItem> {
            val sections = mutableListOf<BlacklistItem>()
            val digitItems = mutableListOf<BlacklistItem>()
            val nonDigitItems = mutableListOf<BlacklistItem>()
            users.forEach {
                val item = BlacklistItem.User(
                    firstLetter = TextFormatter.firstLetterOf(it.nickname),
                    queryString = queryString,
                    userId = it.userId,
                    userAvatar = it.avatar,
                    username = it.username,
                    userNickname = it.nickname
                )
                // Char.isDigit accepts Unicode digits of any script, not only ASCII.
                if (item.firstLetter.isDigit()) {
                    digitItems.add(item)
                } else {
                    nonDigitItems.add(item)
                }
            }
            // sortWith is stable, so users that share a first letter keep their input order.
            if (digitItems.size > 1) {
                // Both comparators cast to User, so they may only see User rows, which is all
                // buildSections passes them.
                digitItems.sortWith(UserInitialComparator())
            }
            if (nonDigitItems.size > 1) {
                nonDigitItems.sortWith(UserInitialOrderComparator())
            }
            // Letter sections come first; the digit section is always last.
            sections.addAll(insertHeaders(nonDigitItems))
            sections.addAll(prependHeader(digitItems))
            return sections
        }

        class UserInitialComparator : Comparator<BlacklistItem> {
            override fun compare(firstUser: BlacklistItem, secondUser: BlacklistItem): Int {
                // Chars compare by code value, so B sorts before a, and a and A end up in separate
                // sections.
                return compareValues(
                    (firstUser as BlacklistItem.User).firstLetter,
                    (secondUser as BlacklistItem.User).firstLetter
                )
            }
        }

        class UserInitialOrderComparator : Comparator<BlacklistItem> {
            override fun compare(firstUser: BlacklistItem, secondUser: BlacklistItem): Int {
                return compareValues(
                    (firstUser as BlacklistItem.User).firstLetter,
                    (secondUser as BlacklistItem.User).firstLetter
                )
            }
        }

        /** prepend a hash header. */
        fun prependHeader(
            items: List<BlacklistItem>
        ): List<BlacklistItem> {
            val sectionsWithHeaders = mutableListOf<BlacklistItem>()
            // An empty list gives an empty result, so no hash header appears without digit users.
            if (items.isNotEmpty()) {
                sectionsWithHeaders.add(
                    BlacklistItem.Header(
                        firstLetter = '_',
                        headerText = '#',
                        backgroundColorResId = R.color.c_07_neutral_neutral_0,
                        dividerColorResId = R.color.transparent
                    )
                )
                sectionsWithHeaders.addAll(items)
            }
            return sectionsWithHeaders
        }

        /** insert letter headers before every section. */
        fun insertHeaders(
            items: List<BlacklistItem>
        ): List<BlacklistItem> {
            val sectionsWithHeaders = mutableListOf<BlacklistItem>()
            // The input must already be sorted by first letter; otherwise a letter that recurs
            // later gets a second header.
            items.forEachIndexed { index, userItem ->
                if (index == 0) {
                    sectionsWithHeaders.add(
                        index,
                        BlacklistItem.Header(
                            firstLetter = '_',
                            headerText = userItem.firstLetter,
                            backgroundColorResId = R.color.c_07_neutral_neutral_0,
                            dividerColorResId = R.color.transparent
                        )
                    )
                } else {
                    // This is never null here, since index is at least 1.
                    val prevItem = items.getOrNull(index - 1)
                    if (prevItem != null && prevItem.firstLetter != userItem.firstLetter) {
                        sectionsWithHeaders.add(
                            BlacklistItem.Header(
                                firstLetter = '_',
                                headerText = userItem.firstLetter,
                                backgroundColorResId = R.color.c_07_neutral_neutral_0,
                                dividerColorResId = R.color.transparent
                            )
                        )
                    }
                }
                sectionsWithHeaders.add(userItem)
            }
            return sectionsWithHeaders
        }
    }
}
