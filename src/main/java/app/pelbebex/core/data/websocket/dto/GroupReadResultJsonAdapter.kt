/*
 * Converts GroupReadResult to and from a JSON object with keys "event" and "data". The string goes
 * through a String adapter and the nested object through a GroupReadData adapter, both taken from
 * the Moshi instance passed to the constructor. Reading accepts the keys in any order and skips
 * unknown ones, while writing always emits event before data.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupReadResultJsonAdapter(moshi: Moshi) : JsonAdapter<GroupReadResult>() {
    /**
     * The order of these names matters: selectName returns 0 for "event" and 1 for "data",
     * matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("event", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "event")
    private val groupReadDataAdapter: JsonAdapter<GroupReadData> = moshi.adapter(GroupReadData::class.java, emptySet(), "data")

    override fun toString() = "GeneratedJsonAdapter(GroupReadResult)"

    override fun fromJson(reader: JsonReader): GroupReadResult {
        var event: String? = null
        var data: GroupReadData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                // A JSON null here fails at once, whereas an absent key is only caught after the
                // loop.
                1 -> data = groupReadDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name must be
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = GroupReadResult(event=event ?: throw Util.missingProperty("event", "event", reader), data=data ?: throw Util.missingProperty("data_", "data", reader))
        return result
    }

    override fun toJson(writer: JsonWriter, value_: GroupReadResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("data")
        groupReadDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
