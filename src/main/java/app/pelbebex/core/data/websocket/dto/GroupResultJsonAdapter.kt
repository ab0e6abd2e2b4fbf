/*
 * Maps GroupResult to a JSON object holding "event" and "data", with the nested payload handled by
 * a GroupData adapter looked up from Moshi at construction. fromJson fills both fields in one pass
 * over the object and builds the result only after endObject. Both keys are therefore required,
 * but their order is free.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupResultJsonAdapter(moshi: Moshi) : JsonAdapter<GroupResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "event")
    private val groupDataAdapter: JsonAdapter<GroupData> = moshi.adapter(GroupData::class.java, emptySet(), "data")

    override fun toString() = "GeneratedJsonAdapter(GroupResult)"

    override fun fromJson(reader: JsonReader): GroupResult {
        var event: String? = null
        var data: GroupData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, its later value overwrites the earlier one, since each branch only
            // reassigns.
            when (reader.selectName(options)) {
                0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                1 -> data = groupDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys throw here, after the whole object has been consumed; for example,
        // {"event":"x"} fails on data.
        val result = GroupResult(event=event ?: throw Util.missingProperty("event", "event", reader), data=data ?: throw Util.missingProperty("data_", "data", reader))
        return result
    }

    override fun toJson(writer: JsonWriter, value_: GroupResult?) {
        // Callers that need null support must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("data")
        groupDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
