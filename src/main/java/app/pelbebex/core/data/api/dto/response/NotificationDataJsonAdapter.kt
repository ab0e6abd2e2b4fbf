/*
 * Converts NotificationData to and from JSON, handing the nested data object to a Data adapter and
 * the three integer fields to one Int adapter. fromJson records in a bitmask which of sound, type
 * and vibration it read. If all three arrived, it calls the primary constructor; otherwise a
 * cached defaults constructor fills the absent ones with 1, 0 and 1. data has no default, so a
 * missing data fails on either path. toJson writes all four fields in a fixed order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.pelbebex.core.data.api.dto.response.NotificationData.Data
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "sound", "type",
        "vibration")

    private val dataAdapter: JsonAdapter<Data> = moshi.adapter(Data::class.java, emptySet(), "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "sound")

    @Volatile
    private var constructorRef: Constructor<NotificationData>? = null

    override fun fromJson(reader: JsonReader): NotificationData {
        // Bits 1, 2 and 3 stand for sound, type and vibration; bit 0 is never cleared because data
        // has no default.
        var result = -1
        // These are only placeholders: any field still unread is passed with its bit set, so the
        // defaults constructor replaces the 0 with the declared value.
        var sound = 0
        var type = 0
        var vibration = 0

        var data: Data? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Unlike the other branches, this clears no bit; whether data is present is
                    // checked after the loop instead.
                    data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                }
                1 -> {
                    sound = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sound",
                            "sound", reader)
                    result = result and 0xfffffffdL.toInt()
                }
                2 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                    result = result and 0xfffffffbL.toInt()
                }
                3 -> {
                    vibration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vibration",
                            "vibration", reader)
                    result = result and 0xfffffff7L.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 is -1 with bits 1 to 3 cleared. Example: JSON with only data and sound gives
        // 0xfffffffd, so the else branch runs and type and vibration become 0 and 1.
        return if (result == 0xfffffff1L.toInt()) {
            NotificationData(
                    data = data ?: throw Util.missingProperty("data_", "data", reader),
                    sound = sound,
                    type = type,
                    vibration = vibration
            )
        } else {
            val localConstructor = constructorRef ?:
                    NotificationData::class.java.getDeclaredConstructor(Data::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Arguments follow the declared parameter order, then the mask and a null marker.
            localConstructor.newInstance(
                    data ?: throw Util.missingProperty("data_", "data", reader),
                    sound,
                    type,
                    vibration,
                    result,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: NotificationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("sound")
        intAdapter.toJson(writer, value.sound)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("vibration")
        intAdapter.toJson(writer, value.vibration)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("NotificationData").append(')') }
}
