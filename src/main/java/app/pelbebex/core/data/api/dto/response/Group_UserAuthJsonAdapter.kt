/*
 * Converts Group.UserAuth to and from a JSON object with the keys role and permissions. Both are
 * optional and nullable, so fromJson never throws for absent or null values. Instead it tracks
 * which keys appeared in a bitmask. It uses the plain constructor only when both keys appeared,
 * and otherwise a cached reflective constructor that applies UserAuth's own defaults.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Group_UserAuthJsonAdapter(moshi: Moshi) : JsonAdapter<Group.UserAuth>() {
  private val options: JsonReader.Options = JsonReader.Options.of("role", "permissions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "role")

  /**
   * Built from MutableMap with boxed Boolean values; the reflective lookup below names the raw Map
   * class for the same parameter.
   */
  private val permissionsAdapter: JsonAdapter<Map<String, Boolean>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Boolean::class.javaObjectType), emptySet(), "permissions")

  @Volatile
  private var constructorRef: Constructor<Group.UserAuth>? = null

  override fun fromJson(reader: JsonReader): Group.UserAuth {
    var role: String? = null
    var permissions: Map<String, Boolean>? = null
    // Bit 0 stands for role and bit 1 for permissions, and each is cleared when its key is read,
    // even if the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          role = stringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          permissions = permissionsAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with both low bits cleared. Example: JSON with only role gives 0xfffffffe
    // (-2), so the defaults constructor supplies permissions.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Group.UserAuth(
          role = role,
          permissions = permissions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Group.UserAuth> = this.constructorRef ?:
          Group.UserAuth::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          role,
          permissions,
          mask0,
          null
      )
    }
  }

  /**
   * Writes both keys every time, passing null values on to their adapters.
   */
  override fun toJson(writer: JsonWriter, value_: Group.UserAuth?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.name("permissions")
    permissionsAdapter.toJson(writer, value_.permissions)
    writer.endObject()
  }

  /**
   * Capacity 36 is 21 for the prefix plus 14 for "Group.UserAuth" plus 1 for ")".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Group.UserAuth").append(')')
    }
}
