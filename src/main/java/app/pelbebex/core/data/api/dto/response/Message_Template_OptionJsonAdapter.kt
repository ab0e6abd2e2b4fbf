/*
 * Converts Message.Template.Option to and from a JSON object with the string fields text and
 * color, reading both through one shared String adapter. While reading, fromJson clears one bit in
 * a mask for each field it sees. If both fields arrive, it calls the primary constructor directly.
 * Otherwise it passes the mask to a defaults constructor found by reflection, so absent fields
 * take their declared defaults. Writing always emits both fields.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Message_Template_OptionJsonAdapter(moshi: Moshi) : JsonAdapter<Message.Template.Option>() {
    /**
     * Indexes here match the when branches in fromJson: 0 is text and 1 is color.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "color")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "text")

    /**
     * Looked up only the first time an object lacks a field, then reused; volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<Message.Template.Option>? = null

    override fun fromJson(reader: JsonReader): Message.Template.Option {
        // Starts with every bit set; each bit still set tells the defaults constructor to use the
        // declared default for that parameter.
        var result = -1

        var text: String? = null
        var color: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                    // Clears bit 0; a repeated text key simply overwrites the earlier value.
                    result = result and 0xfffffffeL.toInt()
                }
                1 -> {
                    color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color",
                        "color", reader)
                    result = result and 0xfffffffdL.toInt()
                }
            }
        }
        reader.endObject()
        // Example: with both keys present, -1 loses bits 0 and 1 and becomes 0xfffffffc, so both
        // locals are non-null and the !! checks cannot fail; a missing color leaves bit 1 set and
        // takes the else branch.
        return if (result == 0xfffffffcL.toInt()) {
            Message.Template.Option(
                text = text!!,
                color = color!!
            )
        } else {
            val localConstructor = constructorRef ?:
                    Message.Template.Option::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
            // Null fields passed here are placeholders that get replaced because their bits are
            // still set; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                text,
                color,
                result,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Message.Template.Option?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Message.Template.Option").append(')') }
}
