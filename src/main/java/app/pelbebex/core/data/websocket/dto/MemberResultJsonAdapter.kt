/*
 * Serializes MemberResult as an object with "event" and a nested "data" object. The data object
 * goes to a MemberData adapter from Moshi, so it keeps that adapter's group_id and user_id rules.
 * Parsing collects both fields in nullable locals during one scan of the object and constructs the
 * result only once the object is closed.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemberResultJsonAdapter(moshi: Moshi) : JsonAdapter<MemberResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "event")
    /**
     * Resolved through Moshi, so whatever adapter Moshi supplies for MemberData is the one used.
     */
    private val memberDataAdapter: JsonAdapter<MemberData> = moshi.adapter(MemberData::class.java, emptySet(), "data")

    override fun toString() = "GeneratedJsonAdapter(MemberResult)"

    override fun fromJson(reader: JsonReader): MemberResult {
        var event: String? = null
        var data: MemberData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                // Errors inside the nested object, such as a missing group_id, surface from
                // memberDataAdapter before this null check.
                1 -> data = memberDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = MemberResult(event=event ?: throw Util.missingProperty("event", "event", reader), data=data ?: throw Util.missingProperty("data_", "data", reader))
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MemberResult?) {
        // Null input is rejected rather than written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("data")
        memberDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
