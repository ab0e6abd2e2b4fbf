/*
 * Converts between JSON objects and `User` values using Moshi. `fromJson` reads the sixteen known
 * keys into local variables and rejects a JSON null for every key except `blocked`. After the
 * object ends it builds `User` in one of two ways. If `join_at`, `leave_at` and `blocked` were all
 * read, it calls the normal constructor. Otherwise it calls the constructor that fills in Kotlin
 * defaults, which it finds once by reflection and caches. `toJson` writes the same sixteen keys in
 * a fixed order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class UserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<User>() {
  /**
   * The position of each name here is the index that `selectName` returns, so the `when` branches
   * in `fromJson` must keep this exact order. For example, `"join_at"` is index 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "username", "nickname",
      "avatar", "avatar_thumbnail", "country", "phone", "create_at", "update_at", "join_at",
      "leave_at", "blocked", "notify", "notify_detail", "sound", "vibration")

  /**
   * One adapter per value type is shared by every property of that type. For example,
   * `stringAdapter` serves all seven string keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createAt")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "blocked")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "notify")

  /**
   * Holds the reflective defaults constructor once it has been found. If two threads race, both
   * may look it up, and each stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<User>? = null

  /**
   * Throws at once on a JSON null for a non-null property. Throws after the object ends if a
   * required key never appeared. When a key is repeated, the last value read wins.
   */
  override fun fromJson(reader: JsonReader): User {
    // Every bit starts set, and a set bit tells the defaults constructor to use the property's
    // default. Reading `join_at`, `leave_at` or `blocked` clears bit 9, 10 or 11.
    var _mask0 = -1
    reader.beginObject()
    var id: String? = null
    var username: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var avatarThumbnail: String? = null
    var country: String? = null
    var phone: String? = null
    var createAt: Long? = null
    var updateAt: Long? = null
    // These zeros are only placeholders. When the matching mask bit is still set, the defaults
    // constructor ignores the value passed and uses the property's default.
    var joinAt: Long = 0
    var leaveAt: Long = 0
    var blocked: Boolean? = null
    var notify: Int? = null
    var notifyDetail: Int? = null
    var sound: Int? = null
    var vibration: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
        }
        2 -> {
          nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
              "nickname", reader)
        }
        3 -> {
          avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar",
              reader)
        }
        4 -> {
          avatarThumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "avatarThumbnail", "avatar_thumbnail", reader)
        }
        5 -> {
          country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country",
              reader)
        }
        6 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
              reader)
        }
        7 -> {
          createAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createAt",
              "create_at", reader)
        }
        8 -> {
          updateAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAt",
              "update_at", reader)
        }
        9 -> {
          // joinAt has a default value; clear its bit in the mask once it is read.
          joinAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("joinAt", "join_at",
              reader)
          // Clears bit 9, value 0x200.
          _mask0 = _mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // leaveAt has a default value; clear its bit in the mask once it is read.
          leaveAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leaveAt", "leave_at",
              reader)
          // Clears bit 10, value 0x400.
          _mask0 = _mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // `blocked` accepts a JSON null. Its bit is still cleared, so an explicit null replaces
          // the default.
          blocked = booleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          notify = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notify", "notify",
              reader)
        }
        13 -> {
          notifyDetail = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notifyDetail",
              "notify_detail", reader)
        }
        14 -> {
          sound = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sound", "sound", reader)
        }
        15 -> {
          vibration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vibration",
              "vibration", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is -1 with bits 9, 10 and 11 all cleared. For example, a body with `join_at` but
    // no `leave_at` leaves the mask at 0xfffffdff, which does not match, so the reflective path
    // runs.
    if (_mask0 == 0xfffff1ff.toInt()) {
      // All parameters with reflection defaults are present.
      return User(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          username = username ?: throw Util.missingProperty("username", "username", reader),
          nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
          avatar = avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
          avatarThumbnail = avatarThumbnail ?: throw Util.missingProperty("avatarThumbnail",
              "avatar_thumbnail", reader),
          country = country ?: throw Util.missingProperty("country", "country", reader),
          phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
          createAt = createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
          updateAt = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
          joinAt = joinAt,
          leaveAt = leaveAt,
          blocked = blocked,
          notify = notify ?: throw Util.missingProperty("notify", "notify", reader),
          notifyDetail = notifyDetail ?: throw Util.missingProperty("notifyDetail", "notify_detail",
              reader),
          sound = sound ?: throw Util.missingProperty("sound", "sound", reader),
          vibration = vibration ?: throw Util.missingProperty("vibration", "vibration", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<User> = this.constructorRef ?:
          User::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also {
              // The lookup lists the sixteen property types, then one more int for the mask and
              // the marker class. This matches the signature Kotlin gives a defaults constructor.
              this.constructorRef = it
          }
      // Arguments follow the constructor's declared order. `_mask0` tells the constructor which of
      // `joinAt`, `leaveAt` and `blocked` to replace with defaults. The final null fills the
      // marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          username ?: throw Util.missingProperty("username", "username", reader),
          nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
          avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
          avatarThumbnail ?: throw Util.missingProperty("avatarThumbnail", "avatar_thumbnail",
              reader),
          country ?: throw Util.missingProperty("country", "country", reader),
          phone ?: throw Util.missingProperty("phone", "phone", reader),
          createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
          updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
          joinAt,
          leaveAt,
          blocked,
          notify ?: throw Util.missingProperty("notify", "notify", reader),
          notifyDetail ?: throw Util.missingProperty("notifyDetail", "notify_detail", reader),
          sound ?: throw Util.missingProperty("sound", "sound", reader),
          vibration ?: throw Util.missingProperty("vibration", "vibration", reader),
          _mask0,
          null
      )
    }
  }

  /**
   * A null `User` is rejected here instead of being written as JSON null. Every key is written,
   * including those that have defaults, so the output always holds all sixteen names.
   */
  override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("nickname")
    stringAdapter.toJson(writer, value_.nickname)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("avatar_thumbnail")
    stringAdapter.toJson(writer, value_.avatarThumbnail)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("create_at")
    longAdapter.toJson(writer, value_.createAt)
    writer.name("update_at")
    longAdapter.toJson(writer, value_.updateAt)
    writer.name("join_at")
    longAdapter.toJson(writer, value_.joinAt)
    writer.name("leave_at")
    longAdapter.toJson(writer, value_.leaveAt)
    writer.name("blocked")
    booleanAdapter.toJson(writer, value_.blocked)
    writer.name("notify")
    intAdapter.toJson(writer, value_.notify)
    writer.name("notify_detail")
    intAdapter.toJson(writer, value_.notifyDetail)
    writer.name("sound")
    intAdapter.toJson(writer, value_.sound)
    writer.name("vibration")
    intAdapter.toJson(writer, value_.vibration)
    writer.endObject()
  }

  /**
   * The capacity of 26 equals the result's length: 21 characters for `GeneratedJsonAdapter(`, 4
   * for `User` and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')')
    }
}
