/*
 * Converts OauthLogin to and from JSON with the keys access_token, expires_in and token_type,
 * sharing one String adapter between the two string fields. No field has a default, so fromJson
 * collects values into nullable locals and calls the constructor directly, with no bitmask or
 * reflective constructor. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OauthLoginJsonAdapter(moshi: Moshi) : JsonAdapter<OauthLogin>() {
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires_in",
        "token_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "accessToken")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): OauthLogin {
        var accessToken: String? = null
        // Boxed and nullable so that an expires_in never seen can be told apart from a real 0.
        var expiresIn: Int? = null
        var tokenType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, while an absent key
                    // fails after the loop with missingProperty.
                    accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
                        "access_token", reader)
                }
                1 -> {
                    expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
                            "expires_in", reader)
                }
                2 -> {
                    tokenType = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("tokenType", "token_type", reader)
                }
            }
        }
        reader.endObject()
        // The fields are checked in declared order, so the error names the first one missing.
        return OauthLogin(
                accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
                expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
                tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OauthLogin?) {
        // Null is rejected instead of being written as JSON null; callers that want null written
        // must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("expires_in")
        intAdapter.toJson(writer, value.expiresIn)
        writer.name("token_type")
        stringAdapter.toJson(writer, value.tokenType)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("OauthLogin").append(')') }
}
