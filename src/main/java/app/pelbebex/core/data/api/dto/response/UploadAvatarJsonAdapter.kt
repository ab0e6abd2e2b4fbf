/*
 * Converts an avatar upload response between JSON and UploadAvatar using the keys "avatar" and
 * "avatar_thumbnail". fromJson lets either key be absent or null, and toJson always writes both
 * keys.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UploadAvatarJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UploadAvatar>() {
  /**
   * selectName returns the index of a matched name, so 0 means "avatar", 1 means
   * "avatar_thumbnail" and -1 means any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "avatar_thumbnail")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): UploadAvatar {
    reader.beginObject()
    var avatar: String? = null
    var avatarThumbnail: String? = null
    // If a key appears twice, its last value wins, and a key that never appears leaves its
    // variable null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> avatar = stringAdapter.fromJson(reader)
        1 -> avatarThumbnail = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UploadAvatar(
        avatar = avatar,
        avatarThumbnail = avatarThumbnail
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value_: UploadAvatar?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("avatar_thumbnail")
    stringAdapter.toJson(writer, value_.avatarThumbnail)
    writer.endObject()
  }

  /**
   * The capacity of 34 is the exact output length: 21 characters of prefix, 12 of type name and 1
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("UploadAvatar").append(')') }
}
