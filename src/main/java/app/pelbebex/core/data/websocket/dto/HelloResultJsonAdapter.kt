/*
 * Reads and writes HelloResult as a JSON object whose one known key, "event", must hold a non-null
 * string. Any other keys in the input are skipped, so extra fields from the sender do not break
 * parsing. Output contains only the event key.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HelloResultJsonAdapter(moshi: Moshi) : JsonAdapter<HelloResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "event")

    override fun toString() = "GeneratedJsonAdapter(HelloResult)"

    override fun fromJson(reader: JsonReader): HelloResult {
        var event: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only index 0 exists because options lists a single name.
                0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with event still null and throws a
        // missing-property error.
        val result = HelloResult(event=event ?: throw Util.missingProperty("event", "event", reader))
        return result
    }

    override fun toJson(writer: JsonWriter, value_: HelloResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.endObject()
    }
}
