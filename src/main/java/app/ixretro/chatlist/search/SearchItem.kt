/*
 * Defines the row types of a combined friend and group search result: section headers, a divider,
 * single friend or group hits, and footers holding the full hit list. SearchResultBuilder
 * assembles these rows in order. Friend and group hits can be written to and restored from a
 * Parcel. They also convert to CheckMoreItem entries that fill a footer's moreList.
 */
package app.ixretro.chatlist.search

import android.os.Parcel
import android.os.Parcelable
import app.ixretro.presentation.ui.chat.chatlist.ChatFriendAndGroupCheckMoreFragment.CheckMoreItem
import app.valtedex.android.interceptor.Searchable

sealed class SearchItem {

    data class Header(val stringResId: Int) : SearchItem()

    object Divider : SearchItem()

    data class FriendItem(
        override val firstLetter: Char,
        val userId: String,
        val nickname: String,
        val queryString: String,
        val photoUrl: String
    ) : SearchItem(), Parcelable, Searchable {

        /**
         * Copies firstLetter, id and photo into the CheckMoreItem, turns nickname into
         * displayName, and leaves queryString empty.
         */
        fun toCheckMoreItem(): CheckMoreItem =
            CheckMoreItem.FriendMoreItem(
                firstLetter = firstLetter,
                userId = userId,
                displayName = nickname,
                queryString = "",
                photoUrl = photoUrl
            )

        override fun describeContents(): Int = 0

        /**
         * Writes firstLetter as its Int code, then the four strings; createFromParcel must read
         * them back in this exact order or fields would swap.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(firstLetter.code)
            dest.writeString(userId)
            dest.writeString(nickname)
            dest.writeString(queryString)
            dest.writeString(photoUrl)
        }

        class FriendItemCreator : Parcelable.Creator<FriendItem> {
            /**
             * The !! reads hold because writeToParcel only writes non-null Strings, and the Int
             * read first turns back into the same Char.
             */
            override fun createFromParcel(source: Parcel): FriendItem =
                FriendItem(
                    firstLetter = source.readInt().toChar(),
                    userId = source.readString()!!,
                    nickname = source.readString()!!,
                    queryString = source.readString()!!,
                    photoUrl = source.readString()!!
                )

            override fun newArray(size: Int): Array<FriendItem?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FriendItem> = FriendItemCreator()
        }
    }

    data class GroupItem(
        override val firstLetter: Char,
        val groupId: String,
        val groupTitle: String,
        val queryString: String,
        val photoUrl: String
    ) : SearchItem(), Parcelable, Searchable {

        /**
         * groupTitle already ends with the member count in parentheses, as built by
         * SearchResultBuilder, so displayName carries the count too.
         */
        fun toCheckMoreItem(): CheckMoreItem =
            CheckMoreItem.GroupMoreItem(
                firstLetter = firstLetter,
                groupId = groupId,
                displayName = groupTitle,
                queryString = "",
                photoUrl = photoUrl
            )

        override fun describeContents(): Int = 0

        /**
         * Uses the same layout as FriendItem: char code first, then id, title, query and photo,
         * matched field by field in GroupItemCreator.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(firstLetter.code)
            dest.writeString(groupId)
            dest.writeString(groupTitle)
            dest.writeString(queryString)
            dest.writeString(photoUrl)
        }

        class GroupItemCreator : Parcelable.Creator<GroupItem> {
            override fun createFromParcel(source: Parcel): GroupItem =
                GroupItem(
                    firstLetter = source.readInt().toChar(),
                    groupId = source.readString()!!,
                    groupTitle = source.readString()!!,
                    queryString = source.readString()!!,
                    photoUrl = source.readString()!!
                )

            override fun newArray(size: Int): Array<GroupItem?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GroupItem> = GroupItemCreator()
        }
    }

    /**
     * moreList holds every sorted hit, including the ones already shown inline above the footer.
     */
    data class FriendFooter(
        val queryString: String,
        val moreList: List<CheckMoreItem>
    ) : SearchItem()

    data class GroupFooter(
        val queryString: String,
        val moreList: List<CheckMoreItem>
    ) : SearchItem()
}
