/*
 * Converts a file's JSON object to and from the File type. Seven wire names are matched by
 * position in a fixed options table, and three shared delegate adapters read and write the string,
 * int and long values. Reading collects each field into a nullable local and skips unknown keys.
 * File is built only after the object closes, so keys may come in any order, but all seven must be
 * present and non-null. Writing emits the same seven keys in table order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<File>() {

    /**
     * selectName returns an index into this list, so 0 is "id" and 6 is "create_at"; reordering
     * entries without changing the when branches would put values into the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "id",
        "mimetype",
        "type",
        "size",
        "url",
        "thumb_url",
        "create_at"
    )

    /**
     * One String adapter is shared by all five string fields: id, mimetype, type, url and
     * thumb_url.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "size")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "createAt")

    override fun fromJson(reader: JsonReader): File {
        reader.beginObject()
        var id: String? = null
        var mimeType: String? = null
        var type: String? = null
        var size: Int? = null
        var url: String? = null
        var thumbUrl: String? = null
        var createAt: Long? = null

        // A repeated key overwrites the earlier value, since each branch simply reassigns its
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> mimeType =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mimeType",
                        "mimetype",
                        reader
                    )

                2 -> type =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                5 -> thumbUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbUrl", "thumb_url", reader)
                6 -> createAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt", "create_at", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A key that never appeared leaves its local null and throws here, naming both the
        // property and the JSON key; for example, an object lacking "thumb_url" fails on thumbUrl
        // even though every other key was read.
        return File(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimetype", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            thumbUrl = thumbUrl ?: throw Util.missingProperty("thumbUrl", "thumb_url", reader),
            createAt = createAt ?: throw Util.missingProperty("createAt", "create_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: File?) {
        // This adapter refuses null itself; callers wrap it with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("mimetype")
        stringAdapter.toJson(writer, value_.mimeType)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("size")
        intAdapter.toJson(writer, value_.size)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("thumb_url")
        stringAdapter.toJson(writer, value_.thumbUrl)
        writer.name("create_at")
        longAdapter.toJson(writer, value_.createAt)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(26) {
            append("GeneratedJsonAdapter(")
            append("File")
            append(')')
        }
}
