/*
 * Builds a user list grouped under letter headers, plus a side index that jumps to each header.
 * buildLetterIndex takes each nickname's first letter through TextFormatter and splits users into
 * digit and non-digit groups. It sorts each group, adds headers to the non-digit group with
 * insertHeaders, and then appends one '#' section for all digit users with addHeader. toLetterVOs
 * then records where each header sits in the final list. letterMappingIndex is a section number
 * counted from 0, and each item shares it with its header.
 */
package app.chat.userindex

import app.chat.message.UserEntity
import app.ixretro.presentation.ui.chat.adddirectgroup.AddDirectGroupViewModel
import app.valtedex.android.R
import app.valtedex.android.interceptor.TextFormatter

object LetterIndexMapper {

    /**
     * Returns an empty list when there are no digit users. Otherwise the '#' section takes the
     * number after the last letter section. For example, letter sections 0 to 2 give
     * headerPosition 2, so '#' gets 3; with no letter items it gets 0.
     */
    internal fun addHeader(
        alphaItemEmpty: Boolean,
        headerPosition: Int,
        digitItems: List<ListItem.ItemUser>
    ): List<ListItem> {
        val result: MutableList<ListItem> = mutableListOf()
        if (digitItems.isNotEmpty()) {
            val position = if (alphaItemEmpty) {
                // 没有字母，只有一项，这一个头放在第一个，指向0
                0
            } else {
                headerPosition + 1
            }
            val header = ListItem.Header(
                headerText = '#',
                backgroundColorResId = R.color.c_07_neutral_neutral_0,
                dividerColorResId = R.color.transparent,
                letterMappingIndex = position
            )
            digitItems.forEach {
                it.letterMappingIndex = position
            }
            result.add(header)
            result.addAll(digitItems)
        }
        return result
    }

    /**
     * Expects items sorted by firstLetter; an unsorted run would get a second header for the same
     * letter. For example, A, A, B becomes H(A,0), A(0), A(0), H(B,1), B(1).
     */
    internal fun insertHeaders(items: List<ListItem.ItemUser>): List<ListItem> {
        val result = mutableListOf<ListItem>()
        var mappingIndex = 0
        // 遍历并总是将第一项及发现不相等的 firstLetter 时，添加header
        // mappingIndex 是key字母对应的 header 序号
        items.forEachIndexed { index, item ->
            if (index == 0) {
                val header = ListItem.Header(
                    headerText = item.firstLetter,
                    backgroundColorResId = R.color.c_07_neutral_neutral_0,
                    dividerColorResId = R.color.transparent,
                    letterMappingIndex = mappingIndex
                )
                result.add(index, header)
            } else {
                items.getOrNull(index - 1)?.let {
                    if (it.firstLetter != item.firstLetter) {
                        // 添加 header
                        val header = ListItem.Header(
                            headerText = item.firstLetter,
                            backgroundColorResId = R.color.c_07_neutral_neutral_0,
                            dividerColorResId = R.color.transparent,
                            letterMappingIndex = ++mappingIndex
                        )
                        result.add(header)
                    }
                }
            }
            // This is set after any increment, so each item carries its own header's section
            // number.
            item.letterMappingIndex = mappingIndex
            result.add(item)
        }
        return result
    }


    /**
     * jumpToHeaderPosition is the header's index in the whole list, not its section number. For
     * example, the list A, A, B above gives A→0 and B→3. Every entry starts unselected.
     */
    internal fun toLetterVOs(items: List<ListItem>): List<LetterVO> {
        val result = mutableListOf<LetterVO>()
        items.forEachIndexed { index, item ->
            if (item is ListItem.Header) {
                result.add(LetterVO(item.headerText, index, false))
            }
        }
        return result
    }

    fun buildLetterIndex(users: List<UserEntity>): AddDirectGroupViewModel.UpdateAdapterUi {
        val letterVOs: MutableList<LetterVO> = mutableListOf()
        val listItems: MutableList<ListItem> = mutableListOf()

        val digitItems = mutableListOf<ListItem.ItemUser>()
        val alphabetAndChineseItems = mutableListOf<ListItem.ItemUser>()
        // The 0 given to letterMappingIndex here is replaced later by insertHeaders or addHeader.
        users.map {
            val firstLetter =
                TextFormatter.firstLetterOf(it.nickname)
            ListItem.ItemUser(
                firstLetter = firstLetter,
                userId = it.userId,
                userAvatar = it.avatar,
                username = it.username,
                userNickname = it.nickname,
                letterMappingIndex = 0
            )
        }.forEach {
            // Only a digit starts the '#' section; letters, Chinese characters and other symbols
            // all go to the lettered sections.
            if (it.firstLetter.isDigit()) {
                digitItems.add(it)
            } else {
                alphabetAndChineseItems.add(it)
            }
        }
        if (digitItems.size > 1) {
            digitItems.sortWith(DigitLetterComparator())
        }
        if (alphabetAndChineseItems.size > 1) {
            alphabetAndChineseItems.sortWith(AlphaLetterComparator())
        }
        if (alphabetAndChineseItems.isNotEmpty()) {
            listItems.addAll(insertHeaders(alphabetAndChineseItems))
            // The last row here is a user row whose letterMappingIndex is the highest letter
            // section number.
            val headerIndex = listItems[listItems.size - 1].letterMappingIndex
            listItems.addAll(addHeader(alphabetAndChineseItems.isEmpty(), headerIndex, digitItems))

        } else {
            // 全是 digitItems
            listItems.addAll(addHeader(alphabetAndChineseItems.isEmpty(), 0, digitItems))
        }
        letterVOs.addAll(toLetterVOs(listItems))
        return AddDirectGroupViewModel.UpdateAdapterUi(listItems, letterVOs)
    }

    /**
     * Casts both arguments to ItemUser, so it fails on any other type. It orders by the
     * firstLetter Char code.
     */
    class DigitLetterComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val letter1 = (o1 as ListItem.ItemUser).firstLetter
            val letter2 = (o2 as ListItem.ItemUser).firstLetter
            return compareValues(letter1, letter2)
        }
    }

    /**
     * Orders by the raw Char code the same way, so Chinese first letters sort by code point.
     */
    class AlphaLetterComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val letter1 = (o1 as ListItem.ItemUser).firstLetter
            val letter2 = (o2 as ListItem.ItemUser).firstLetter
            return compareValues(letter1, letter2)
        }
    }
}
