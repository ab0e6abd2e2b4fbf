/*
 * Converts a group icon upload response between JSON and UploadGroupIcon, requiring both "icon"
 * and "icon_thumbnail". fromJson reads the two strings in a single pass over the object. It
 * rejects an explicit null as soon as it is read, and rejects a missing key only after endObject.
 * toJson writes both keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadGroupIconJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UploadGroupIcon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "icon_thumbnail")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): UploadGroupIcon {
    reader.beginObject()
    var icon: String? = null
    var iconThumbnail: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key throws at once through Util.unexpectedNull, which names both
        // the Kotlin property and the JSON key.
        0 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        1 -> iconThumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconThumbnail", "icon_thumbnail", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run after the whole object is read, so only a key absent from the entire object
    // reaches Util.missingProperty.
    return UploadGroupIcon(
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        iconThumbnail = iconThumbnail ?: throw Util.missingProperty("iconThumbnail",
            "icon_thumbnail", reader)
    )
  }

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value_: UploadGroupIcon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("icon_thumbnail")
    stringAdapter.toJson(writer, value_.iconThumbnail)
    writer.endObject()
  }

  /**
   * 37 is the exact output length: 21 characters for the prefix, 15 for the type name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("UploadGroupIcon").append(')') }
}
