/*
 * Converts PostGroups to and from a JSON object with the keys name and display_name. fromJson
 * reads keys in any order, holds each value in a local, and builds the object only after the
 * closing brace, so both fields must be present and non-null. toJson writes both keys in a fixed
 * order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostGroupsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostGroups>() {
    /**
     * Indexes here must match the when branches in fromJson: 0 is name and 1 is display_name.
     */
    private val options = JsonReader.Options.of("name", "display_name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(${"PostGroups"})"

    override fun fromJson(reader: JsonReader): PostGroups {
        var name: String? = null
        var displayName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once, and a repeated key overwrites the earlier value.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                -1 -> {
                    // selectName returns -1 for keys not in options, so both the name and its
                    // value are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostGroups(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PostGroups?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.endObject()
    }
}
