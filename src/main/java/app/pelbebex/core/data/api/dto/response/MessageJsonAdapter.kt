/*
 * Converts between a message JSON object and a Message in both directions, using Moshi adapters
 * fetched once per field type when the adapter is built. fromJson reads keys in any order into
 * local variables and rejects an explicit null on every key except type. It also records in a bit
 * mask which defaulted constructor parameters it has seen. When the object ends, that mask decides
 * between calling Message's constructor directly and calling its synthetic defaults constructor by
 * reflection. toJson writes all eleven keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MessageJsonAdapter(
  moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<Message>() {
  /**
   * Names are matched by position: selectName returns the index into this list, so the order here
   * must stay in step with branches 0 to 10 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "user_id",
      "target_id", "group_id", "text", "template", "file_ids", "files", "update_at",
      "create_at")

  /**
   * One adapter serves every string field and may return null, so each branch in fromJson does its
   * own null check and reports both the property name and the JSON key.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * type is the only field read without a null check, so an explicit JSON null for it is kept as
   * null.
   */
  private val nullableTypeAdapter: JsonAdapter<Message.MessageType?> =
      moshi.adapter(Message.MessageType::class.java, emptySet(), "type")

  private val templateAdapter: JsonAdapter<Message.Template> =
      moshi.adapter(Message.Template::class.java, emptySet(), "template")

  private val fileIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "fileIds")

  private val filesAdapter: JsonAdapter<List<File>> = moshi.adapter(Types.newParameterizedType(List::class.java, File::class.java), emptySet(),
      "files")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "updateAt")

  /**
   * Caches the reflective constructor lookup across calls; volatile makes a value stored by one
   * thread visible to others, and a race between threads only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Message>? = null

  override fun fromJson(reader: JsonReader): Message {
    var id: String? = null
    var type: Message.MessageType? = null
    var userId: String? = null
    var targetId: String? = null
    var groupId: String? = null
    var text: String? = null
    var template: Message.Template? = null
    var fileIds: List<String>? = null
    var files: List<File>? = null
    var updateAt: Long? = null
    var createAt: Long? = null
    // Starts with all bits set, and bit n stands for constructor parameter n. Only the six
    // defaulted parameters clear a bit: type, targetId, text, template, fileIds and files, at bits
    // 1, 3, 5, 6, 7 and 8.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          type = nullableTypeAdapter.fromJson(reader)
          mask0 = mask0 and (0xFFFFFFFDL.toInt())
        }
        2 -> {
          userId = nullableStringAdapter.fromJson(reader)
          if (userId == null) {
            throw Util.unexpectedNull("userId", "user_id", reader)
          }
        }
        3 -> {
          targetId = nullableStringAdapter.fromJson(reader)
          if (targetId == null) {
            throw Util.unexpectedNull("targetId", "target_id", reader)
          }
          mask0 = mask0 and (0xFFFFFFF7L.toInt())
        }
        4 -> {
          groupId = nullableStringAdapter.fromJson(reader)
          if (groupId == null) {
            throw Util.unexpectedNull("groupId", "group_id", reader)
          }
        }
        5 -> {
          text = nullableStringAdapter.fromJson(reader)
          if (text == null) {
            throw Util.unexpectedNull("text", "text", reader)
          }
          mask0 = mask0 and (0xFFFFFFDFL.toInt())
        }
        6 -> {
          template = templateAdapter.fromJson(reader)
          if (template == null) {
            throw Util.unexpectedNull("template", "template", reader)
          }
          mask0 = mask0 and (0xFFFFFFBFL.toInt())
        }
        7 -> {
          fileIds = fileIdsAdapter.fromJson(reader)
          if (fileIds == null) {
            throw Util.unexpectedNull("fileIds", "file_ids", reader)
          }
          mask0 = mask0 and (0xFFFFFF7FL.toInt())
        }
        8 -> {
          files = filesAdapter.fromJson(reader)
          if (files == null) {
            throw Util.unexpectedNull("files", "files", reader)
          }
          mask0 = mask0 and (0xFFFFFEFFL.toInt())
        }

        // update_at and create_at have no default, so they touch no mask bit; if either is absent,
        // missingProperty reports it after the loop.
        9 -> updateAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt",
            "update_at", reader)

        10 -> createAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt",
            "create_at", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader on the next key, so extra fields
          // are ignored instead of failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFE15 is the mask with bits 1, 3, 5, 6, 7 and 8 cleared, meaning every defaulted key
    // appeared. If template and files were absent, bits 6 and 8 stay set, mask0 is 0xFFFFFF55, and
    // the reflective path runs.
    if (mask0 == 0xFFFFFE15L.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Message(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type,
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        targetId = targetId!!,
        groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
        text = text!!,
        template = template!!,
        fileIds = fileIds!!,
        files = files!!,
        updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
        createAt = createAt ?: throw Util.missingProperty("createAt", "create_at", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<Message>? = this.constructorRef
      // The types must match Message's constructor parameters in order, followed by the Int mask
      // and the marker type; if they drift apart, getDeclaredConstructor throws
      // NoSuchMethodException.
      if (localConstructor == null) {
        localConstructor = Message::class.java.getDeclaredConstructor(String::class.java,
            Message.MessageType::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Message.Template::class.java, List::class.java, List::class.java,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Unread defaulted fields are passed as null, and the mask's set bits tell the synthetic
      // constructor to use their defaults; the trailing null fills the marker parameter.
      return localConstructor!!.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        type,
        userId ?: throw Util.missingProperty("userId", "user_id", reader),
        targetId,
        groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
        text,
        template,
        fileIds,
        files,
        updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
        createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
        mask0,
        null
      )
    }
  }

  /**
   * A null Message throws rather than being written as JSON null; every key is written under the
   * same name fromJson reads.
   */
  override fun toJson(writer: JsonWriter, value: Message?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("type")
    nullableTypeAdapter.toJson(writer, value.type)
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value.userId)
    writer.name("target_id")
    nullableStringAdapter.toJson(writer, value.targetId)
    writer.name("group_id")
    nullableStringAdapter.toJson(writer, value.groupId)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("template")
    templateAdapter.toJson(writer, value.template)
    writer.name("file_ids")
    fileIdsAdapter.toJson(writer, value.fileIds)
    writer.name("files")
    filesAdapter.toJson(writer, value.files)
    writer.name("update_at")
    longAdapter.toJson(writer, value.updateAt)
    writer.name("create_at")
    longAdapter.toJson(writer, value.createAt)
    writer.endObject()
  }

  /**
   * 29 is exactly the result's length: 21 prefix characters, 7 for Message and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Message").append(')')
  }
}
