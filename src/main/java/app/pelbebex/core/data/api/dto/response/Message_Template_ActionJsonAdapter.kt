/*
 * Converts between an action JSON object with icon, label and url strings and
 * Message.Template.Action. All three constructor parameters have defaults, so fromJson clears bit
 * 0, 1 or 2 of mask0 as each key is read. It rejects an explicit null and skips unknown keys. With
 * all three keys present it calls the constructor directly; otherwise it uses the cached
 * reflective defaults constructor, so absent fields take their defaults.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Message_Template_ActionJsonAdapter(
  moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<Message.Template.Action>() {
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "label", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  @Volatile
  private var constructorRef: Constructor<Message.Template.Action>? = null

  override fun fromJson(reader: JsonReader): Message.Template.Action {
    var icon: String? = null
    var label: String? = null
    var url: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          icon = stringAdapter.fromJson(reader)
          if (icon == null) {
            throw Util.unexpectedNull("icon", "icon", reader)
          }
          mask0 = mask0 and (0xFFFFFFFEL.toInt())
        }
        1 -> {
          label = stringAdapter.fromJson(reader)
          if (label == null) {
            throw Util.unexpectedNull("label", "label", reader)
          }
          mask0 = mask0 and (0xFFFFFFFDL.toInt())
        }
        2 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
          mask0 = mask0 and (0xFFFFFFFBL.toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 has bits 0 to 2 cleared. With only icon and label present, bit 2 stays set, mask0
    // is 0xFFFFFFFC, and url comes from its default.
    if (mask0 == 0xFFFFFFF8L.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Message.Template.Action(
        icon = icon!!,
        label = label!!,
        url = url!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<Message.Template.Action>? = this.constructorRef
      if (localConstructor == null) {
        // Three String parameters, then the Int mask and the marker type; the result is stored in
        // constructorRef for later calls.
        localConstructor = Message.Template.Action::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // icon, label or url can be null here only when its bit is still set, so the synthetic
      // constructor replaces it with the default.
      return localConstructor!!.newInstance(icon, label, url, mask0, null)
    }
  }

  /**
   * A null action throws instead of writing JSON null; all three keys are always written.
   */
  override fun toJson(writer: JsonWriter, value: Message.Template.Action?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * 45 equals 21 prefix characters, 23 for Message.Template.Action and 1 parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("Message.Template.Action").append(')')
  }
}
