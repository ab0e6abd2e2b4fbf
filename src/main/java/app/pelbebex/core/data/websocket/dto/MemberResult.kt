/*
 * Event wrapper whose payload is a MemberData, handled by MemberResultJsonAdapter.
 */
package app.pelbebex.core.data.websocket.dto

import app.model.base.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberResult(
    override val event: String,
    override val data: MemberData
) : GenericEvent<MemberData>()
