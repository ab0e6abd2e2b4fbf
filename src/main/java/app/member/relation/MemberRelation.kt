/*
 * Models a member in one of six relation kinds, each a data class with the same eight string
 * fields, and carries it between screens as a Parcelable. writeToParcel writes the class's simple
 * name, then the eight fields in a fixed order. CREATOR reads that name, then eight strings, and
 * picks the subclass by the name. The writer and the reader must keep the same field order and the
 * same name strings, so renaming a subclass or reordering the field list changes what a parcel
 * decodes to.
 */
package app.member.relation

import android.os.Parcel
import android.os.Parcelable

/**
 * A user as the member page shows them, and how the signed-in user stands to them. Passed between
 * screens as a Parcelable argument.
 */
sealed class MemberRelation : Parcelable {
    /**
     * These eight fields are shared by every kind, and their order here matches the write order in
     * writeToParcel and the f indexes in CREATOR.
     */
    abstract val id: String
    abstract val name: String
    abstract val avatar: String
    abstract val nickname: String
    abstract val country: String
    abstract val phone: String
    abstract val avatarThumbnail: String
    abstract val memo: String

    /**
     * country, phone, avatarThumbnail and memo default to empty, so only id, name, avatar and
     * nickname must be given; the other five kinds have the same shape.
     */
    data class Block(
        override val id: String, override val name: String, override val avatar: String, override val nickname: String,
        override val country: String = "", override val phone: String = "", override val avatarThumbnail: String = "",
        override val memo: String = ""
    ) : MemberRelation()

    data class MemberFriend(
        override val id: String, override val name: String, override val avatar: String, override val nickname: String,
        override val country: String = "", override val phone: String = "", override val avatarThumbnail: String = "",
        override val memo: String = ""
    ) : MemberRelation()

    data class MemberNewFriend(
        override val id: String, override val name: String, override val avatar: String, override val nickname: String,
        override val country: String = "", override val phone: String = "", override val avatarThumbnail: String = "",
        override val memo: String = ""
    ) : MemberRelation()

    data class NotFriendYet(
        override val id: String, override val name: String, override val avatar: String, override val nickname: String,
        override val country: String = "", override val phone: String = "", override val avatarThumbnail: String = "",
        override val memo: String = ""
    ) : MemberRelation()

    data class CanNotBeFriend(
        override val id: String, override val name: String, override val avatar: String, override val nickname: String,
        override val country: String = "", override val phone: String = "", override val avatarThumbnail: String = "",
        override val memo: String = ""
    ) : MemberRelation()

    data class UserMe(
        override val id: String, override val name: String, override val avatar: String, override val nickname: String,
        override val country: String = "", override val phone: String = "", override val avatarThumbnail: String = "",
        override val memo: String = ""
    ) : MemberRelation()

    /**
     * Nothing written holds file descriptors, so there are no content flags to report.
     */
    override fun describeContents(): Int = 0

    /** The kind goes first, then the fields in constructor order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For a nested class the simple name is just its own name, for example "MemberFriend", and
        // this is the tag that CREATOR matches on.
        dest.writeString(javaClass.simpleName)
        // Each field is written as a string, in the order CREATOR reads back into f[0] to f[7].
        listOf(id, name, avatar, nickname, country, phone, avatarThumbnail, memo).forEach(dest::writeString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberRelation> = object : Parcelable.Creator<MemberRelation> {
            override fun createFromParcel(source: Parcel): MemberRelation {
                // The tag comes first, and it is null if the parcel held a null string there.
                val kind = source.readString()
                // Reads exactly eight strings in write order, and any null read becomes an empty
                // string.
                val f = List(8) { source.readString().orEmpty() }
                // A tag not listed below, including "UserMe" itself and a null tag, falls through
                // to UserMe.
                return when (kind) {
                    "Block" -> Block(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])
                    "MemberFriend" -> MemberFriend(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])
                    "MemberNewFriend" -> MemberNewFriend(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])
                    "NotFriendYet" -> NotFriendYet(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])
                    "CanNotBeFriend" -> CanNotBeFriend(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])
                    else -> UserMe(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])
                }
            }

            // The framework fills this array, and its entries start as null.
            override fun newArray(size: Int): Array<MemberRelation?> = arrayOfNulls(size)
        }
    }
}
