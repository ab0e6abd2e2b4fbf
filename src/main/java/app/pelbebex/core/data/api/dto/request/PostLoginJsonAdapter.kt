/*
 * Reads and writes PostLogin as a JSON object with five string keys. fromJson collects values into
 * locals and uses an Int mask to record whether grant_type was seen. If it was, the ordinary
 * constructor is called; otherwise a constructor found by reflection applies the Kotlin default
 * for grantType. The other four fields are required either way, and toJson always writes all five
 * keys.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostLoginJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostLogin>() {
    private val options =
        JsonReader.Options.of(
            "country",
            "phone",
            "password",
            "device_id",
            "grant_type",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

    /**
     * Caches the defaults constructor after its first lookup. Volatile makes the cached reference
     * visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PostLogin>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"PostLogin"})"

    override fun fromJson(reader: JsonReader): PostLogin {
        var country: String? = null
        var phone: String? = null
        var password: String? = null
        var deviceId: String? = null
        var grantType: String? = null
        // Starts with every bit set, and a set bit tells the defaults constructor to use that
        // parameter's default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                3 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
                4 -> {
                    grantType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantType", "grant_type", reader)
                    // Clears bit 4, which belongs to grantType, the fifth parameter, so -1
                    // (0xFFFFFFFF) becomes 0xFFFFFFEF. This happens only after a non-null read.
                    mask = mask and 0xffffffef.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals this only when grant_type was read, so grantType is non-null here and
        // the cast holds.
        if (mask == 0xffffffef.toInt()) {
            return PostLogin(
                country = country ?: throw Util.missingProperty("country", "country", reader),
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                grantType = grantType as String,
            )
        }
        // Kotlin compiles parameter defaults into a constructor that takes the five values, the
        // Int mask and a marker argument. It is looked up once and then reused.
        val localConstructor: Constructor<PostLogin> =
            this.constructorRef
                ?: PostLogin::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
        // With the mask still -1, grantType is null and ignored, and the constructor fills in the
        // declared default. Missing required keys still throw.
        return localConstructor.newInstance(
            country ?: throw Util.missingProperty("country", "country", reader),
            phone ?: throw Util.missingProperty("phone", "phone", reader),
            password ?: throw Util.missingProperty("password", "password", reader),
            deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            grantType,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PostLogin?,
    ) {
        // A null value throws instead of writing JSON null; nullSafe() gives an adapter that
        // accepts null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("grant_type")
        stringAdapter.toJson(writer, value.grantType)
        writer.endObject()
    }
}
