/*
 * Converts MemberData to and from a JSON object with the string keys "group_id" and "user_id".
 * Both properties share one String adapter. The JSON names are used on the wire, and each error
 * helper receives both the Kotlin property name and the JSON key.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemberDataJsonAdapter(moshi: Moshi) : JsonAdapter<MemberData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("group_id", "user_id")
    /**
     * A single adapter serves both fields because both are plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "groupId")

    override fun toString() = "GeneratedJsonAdapter(MemberData)"

    override fun fromJson(reader: JsonReader): MemberData {
        var groupId: String? = null
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId", "group_id", reader)
                // A null user_id fails immediately, before any later keys are read.
                1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = MemberData(groupId=groupId ?: throw Util.missingProperty("groupId", "group_id", reader), userId=userId ?: throw Util.missingProperty("userId", "user_id", reader))
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MemberData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key names written here must stay in step with options so that the output can be read
        // back.
        writer.name("group_id")
        stringAdapter.toJson(writer, value_.groupId)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }
}
