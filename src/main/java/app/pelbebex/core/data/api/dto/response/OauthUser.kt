/*
 * Holds an OAuth user profile read from JSON: the id, nickname and username strings, plus an extra
 * list of Extra elements that declare no properties.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OauthUser(
    @Json(name = "extra")
    val extra: List<Extra>,
    @Json(name = "id")
    val id: String,
    @Json(name = "nickname")
    val nickname: String,
    @Json(name = "username")
    val username: String
) {
    class Extra
}
