/*
 * An event carrying only its name, with no payload field.
 */
package app.pelbebex.core.data.websocket.dto

import app.model.base.BaseEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelloResult(
    override val event: String,
) : BaseEvent()
