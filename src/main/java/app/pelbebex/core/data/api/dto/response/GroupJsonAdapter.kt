/*
 * Converts a Group to and from a JSON object whose snake_case keys map onto Group's properties.
 * fromJson reads keys in any order into local nullable holders. It fails on an explicit null or a
 * missing key for every property except user_auth. It then builds the Group through its plain
 * constructor or, when user_auth was absent, through a reflectively found constructor that lets
 * Group supply its own default. toJson writes all sixteen keys in one fixed order, and the only
 * state kept between calls is the cached reflective constructor.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupJsonAdapter(moshi: Moshi) : JsonAdapter<Group>() {
  /**
   * The key order here fixes the indexes that selectName returns, so the n-th name must be handled
   * by branch n in fromJson; inserting a key in the middle shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "display_name",
      "icon", "icon_thumbnail", "type", "owner_id", "last_read", "last_message", "unread",
      "last_viewed", "member_count", "notify", "create_at", "update_at", "user_auth")

  /**
   * One String adapter is shared by every String property, not only id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Requested as the primitive int type and shared by type, unread, member_count and notify.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "type")

  private val messageAdapter: JsonAdapter<Message> = moshi.adapter(Message::class.java, emptySet(),
      "lastMessage")

  /**
   * Shared by create_at and update_at.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "createAt")

  private val userAuthAdapter: JsonAdapter<Group.UserAuth> =
      moshi.adapter(Group.UserAuth::class.java, emptySet(), "userAuth")

  @Volatile
  private var constructorRef: Constructor<Group>? = null

  /**
   * Consumes exactly one JSON object from reader; a key that appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): Group {
    var id: String? = null
    var name: String? = null
    var displayName: String? = null
    var icon: String? = null
    var iconThumbnail: String? = null
    var type: Int? = null
    var ownerId: String? = null
    var lastReadMessageId: String? = null
    var lastMessage: Message? = null
    var unread: Int? = null
    var lastViewedMessageId: String? = null
    var memberCount: Int? = null
    var notify: Int? = null
    var createAt: Long? = null
    var updateAt: Long? = null
    var userAuth: Group.UserAuth? = null
    // Starts with all bits set; a cleared bit marks a defaulted parameter whose value came from
    // JSON, and only bit 15, for userAuth, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Every property except user_auth rejects an explicit JSON null with unexpectedNull,
          // which names both the Kotlin property and the JSON key.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "display_name", reader)
        }
        3 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)
        }
        4 -> {
          iconThumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "iconThumbnail", "icon_thumbnail", reader)
        }
        5 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        6 -> {
          ownerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerId",
              "owner_id", reader)
        }
        7 -> {
          lastReadMessageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "lastReadMessageId", "last_read", reader)
        }
        8 -> {
          lastMessage = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastMessage",
              "last_message", reader)
        }
        9 -> {
          unread = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unread", "unread",
              reader)
        }
        10 -> {
          lastViewedMessageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "lastViewedMessageId", "last_viewed", reader)
        }
        11 -> {
          memberCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberCount",
              "member_count", reader)
        }
        12 -> {
          notify = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notify", "notify",
              reader)
        }
        13 -> {
          createAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt",
              "create_at", reader)
        }
        14 -> {
          updateAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt",
              "update_at", reader)
        }
        15 -> {
          // user_auth alone accepts null: {"user_auth": null} stores null and still clears bit 15,
          // so the Group gets null rather than its declared default.
          userAuth = userAuthAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 15).inv()
          mask0 = mask0 and 0xffff7fff.toInt()
        }
      }
    }
    // Absent keys are checked only after the whole object has been consumed, so a missing id is
    // reported after the reader has passed the closing brace.
    reader.endObject()
    // Example: if user_auth appeared, mask0 is -1 with bit 15 cleared, which equals 0xffff7fff,
    // and the plain constructor runs. If user_auth never appeared, mask0 stays -1 and the else
    // branch runs.
    if (mask0 == 0xffff7fff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Group(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          displayName = displayName ?: throw Util.missingProperty("displayName", "display_name",
              reader),
          icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
          iconThumbnail = iconThumbnail ?: throw Util.missingProperty("iconThumbnail",
              "icon_thumbnail", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          ownerId = ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
          lastReadMessageId = lastReadMessageId ?: throw Util.missingProperty("lastReadMessageId",
              "last_read", reader),
          lastMessage = lastMessage ?: throw Util.missingProperty("lastMessage", "last_message",
              reader),
          unread = unread ?: throw Util.missingProperty("unread", "unread", reader),
          lastViewedMessageId = lastViewedMessageId ?: throw Util.missingProperty(
              "lastViewedMessageId", "last_viewed", reader),
          memberCount = memberCount ?: throw Util.missingProperty("memberCount", "member_count",
              reader),
          notify = notify ?: throw Util.missingProperty("notify", "notify", reader),
          createAt = createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
          updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
          userAuth = userAuth
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Group> = this.constructorRef ?:
          Group::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              String::class.java, String::class.java, Message::class.java, Int::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
              Group.UserAuth::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stores the looked-up constructor so later calls skip getDeclaredConstructor. Its
        // parameter list must match Group's primary constructor in order and type, followed by the
        // int mask and the marker, or the lookup throws.
        this.constructorRef = it
      }
      // Arguments follow the lookup's order. mask0 still has bit 15 set, so userAuth takes its
      // declared default, and the trailing null fills the marker slot. Required properties are
      // still checked for absence first.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
          icon ?: throw Util.missingProperty("icon", "icon", reader),
          iconThumbnail ?: throw Util.missingProperty("iconThumbnail", "icon_thumbnail", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
          lastReadMessageId ?: throw Util.missingProperty("lastReadMessageId", "last_read",
              reader),
          lastMessage ?: throw Util.missingProperty("lastMessage", "last_message", reader),
          unread ?: throw Util.missingProperty("unread", "unread", reader),
          lastViewedMessageId ?: throw Util.missingProperty("lastViewedMessageId", "last_viewed",
              reader),
          memberCount ?: throw Util.missingProperty("memberCount", "member_count", reader),
          notify ?: throw Util.missingProperty("notify", "notify", reader),
          createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
          updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
          userAuth,
          mask0,
          null
      )
    }
  }

  /**
   * Writes a non-null Group as one object with all sixteen keys in the order of options. Null
   * input throws, and the message points callers to nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Group?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("display_name")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("icon_thumbnail")
    stringAdapter.toJson(writer, value_.iconThumbnail)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("owner_id")
    stringAdapter.toJson(writer, value_.ownerId)
    writer.name("last_read")
    stringAdapter.toJson(writer, value_.lastReadMessageId)
    writer.name("last_message")
    messageAdapter.toJson(writer, value_.lastMessage)
    writer.name("unread")
    intAdapter.toJson(writer, value_.unread)
    writer.name("last_viewed")
    stringAdapter.toJson(writer, value_.lastViewedMessageId)
    writer.name("member_count")
    intAdapter.toJson(writer, value_.memberCount)
    writer.name("notify")
    intAdapter.toJson(writer, value_.notify)
    writer.name("create_at")
    longAdapter.toJson(writer, value_.createAt)
    writer.name("update_at")
    longAdapter.toJson(writer, value_.updateAt)
    writer.name("user_auth")
    userAuthAdapter.toJson(writer, value_.userAuth)
    writer.endObject()
  }

  /**
   * Capacity 27 equals the length of the produced text: "GeneratedJsonAdapter(" (21) plus "Group"
   * (5) plus ")" (1).
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Group").append(')')
    }
}
