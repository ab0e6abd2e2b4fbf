/*
 * Converts between a template JSON object and Message.Template, reading seven keys and writing
 * them back under the same names. Every constructor parameter has a default, so fromJson clears
 * one mask bit for each key it sees. After the object closes, it calls the constructor directly if
 * all seven keys were present, and otherwise calls the synthetic defaults constructor by
 * reflection, caching it in constructorRef. An explicit JSON null for any key is rejected, while a
 * missing key falls back to its default.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Message_TemplateJsonAdapter(
  moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<Message.Template>() {
  /**
   * freq, num and bet_type are read into frequency, number and betType; the position in this list
   * is the selectName index each branch handles.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game", "freq", "num", "bet_type",
      "option", "description", "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "game")

  /**
   * This adapter can yield null, but fromJson rejects a null option value read from JSON.
   */
  private val nullableOptionAdapter: JsonAdapter<Message.Template.Option?> =
      moshi.adapter(Message.Template.Option::class.java, emptySet(), "option")

  private val actionAdapter: JsonAdapter<Message.Template.Action> =
      moshi.adapter(Message.Template.Action::class.java, emptySet(), "action")

  @Volatile
  private var constructorRef: Constructor<Message.Template>? = null

  override fun fromJson(reader: JsonReader): Message.Template {
    var game: String? = null
    var frequency: String? = null
    var number: String? = null
    var betType: String? = null
    var option: Message.Template.Option? = null
    var description: String? = null
    var action: Message.Template.Action? = null
    // Bit n is cleared when the key for parameter n is read; bits 0 to 6 cover all seven
    // parameters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          game = nullableStringAdapter.fromJson(reader)
          if (game == null) {
            throw Util.unexpectedNull("game", "game", reader)
          }
          mask0 = mask0 and (0xFFFFFFFEL.toInt())
        }
        1 -> {
          frequency = nullableStringAdapter.fromJson(reader)
          if (frequency == null) {
            throw Util.unexpectedNull("frequency", "freq", reader)
          }
          mask0 = mask0 and (0xFFFFFFFDL.toInt())
        }
        2 -> {
          number = nullableStringAdapter.fromJson(reader)
          if (number == null) {
            throw Util.unexpectedNull("number", "num", reader)
          }
          mask0 = mask0 and (0xFFFFFFFBL.toInt())
        }
        3 -> {
          betType = nullableStringAdapter.fromJson(reader)
          if (betType == null) {
            throw Util.unexpectedNull("betType", "bet_type", reader)
          }
          mask0 = mask0 and (0xFFFFFFF7L.toInt())
        }
        4 -> {
          option = nullableOptionAdapter.fromJson(reader)
          if (option == null) {
            throw Util.unexpectedNull("option", "option", reader)
          }
          mask0 = mask0 and (0xFFFFFFEFL.toInt())
        }
        5 -> {
          description = nullableStringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
          mask0 = mask0 and (0xFFFFFFDFL.toInt())
        }
        6 -> {
          action = actionAdapter.fromJson(reader)
          if (action == null) {
            throw Util.unexpectedNull("action", "action", reader)
          }
          mask0 = mask0 and (0xFFFFFFBFL.toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF80 has the low seven bits cleared, so it matches only when every key appeared. A
    // template without description leaves bit 5 set, making mask0 0xFFFFFFA0, and the reflective
    // path lets the default supply it.
    if (mask0 == 0xFFFFFF80L.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Message.Template(
        game = game!!,
        frequency = frequency!!,
        number = number!!,
        betType = betType!!,
        option = option!!,
        description = description!!,
        action = action!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<Message.Template>? = this.constructorRef
      if (localConstructor == null) {
        // Seven field types, then the Int mask and the marker type; this list must stay in step
        // with Message.Template's constructor parameters, or the lookup throws.
        localConstructor = Message.Template::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java,
            Message.Template.Option::class.java, String::class.java, Message.Template.Action::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Missing fields arrive as null alongside the mask, whose set bits select their defaults;
      // the final null fills the marker slot.
      return localConstructor!!.newInstance(
        game,
        frequency,
        number,
        betType,
        option,
        description,
        action,
        mask0,
        null
      )
    }
  }

  /**
   * A null template throws; all seven keys are written, with frequency, number and betType under
   * the short JSON names freq, num and bet_type.
   */
  override fun toJson(writer: JsonWriter, value: Message.Template?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game")
    nullableStringAdapter.toJson(writer, value.game)
    writer.name("freq")
    nullableStringAdapter.toJson(writer, value.frequency)
    writer.name("num")
    nullableStringAdapter.toJson(writer, value.number)
    writer.name("bet_type")
    nullableStringAdapter.toJson(writer, value.betType)
    writer.name("option")
    nullableOptionAdapter.toJson(writer, value.option)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("action")
    actionAdapter.toJson(writer, value.action)
    writer.endObject()
  }

  /**
   * 38 is the exact length: 21 prefix characters, 16 for Message.Template and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("Message.Template").append(')')
  }
}
