package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A new group. Read and written by PostGroupsJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class PostGroups(
    @Json(name = "name")
    val name: String,
    @Json(name = "display_name")
    val displayName: String,
)
