/*
 * Reads and writes PostMessage as a JSON object keyed type, group_id and text. fromJson accepts
 * keys in any order, skips unknown ones and constructs the message after the object closes. It
 * throws if any of the three keys is absent or JSON null. toJson emits all three keys in that
 * order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostMessage>() {
    /**
     * Positions here are the numbers matched in fromJson: type is 0, group_id is 1 and text is 2.
     */
    private val options =
        JsonReader.Options.of(
            "type",
            "group_id",
            "text",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(${"PostMessage"})"

    override fun fromJson(reader: JsonReader): PostMessage {
        var type: String? = null
        var groupId: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here, while an absent key fails later at construction.
                // Repeated keys keep the last value.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId", "group_id", reader)
                2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostMessage(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PostMessage?,
    ) {
        // Nulls are rejected rather than written, so callers that need null output wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("group_id")
        stringAdapter.toJson(writer, value.groupId)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }
}
