/*
 * Describes a message as Moshi decodes it from JSON. The top-level Message holds ids, timestamps,
 * text and files, and a nested Template carries structured fields plus an Option and an Action. A
 * property with a default takes that default when its key is absent. MessageType maps the type
 * string to an enum constant.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter requires id, userId, groupId, updateAt and createAt because they have no
 * default, so a missing key or a JSON null for any of them fails parsing.
 */
@JsonClass(generateAdapter = true)
data class Message (
    @Json(name = "id")          val id: String,
    @Json(name = "type")        val type: MessageType? = null,
    @Json(name = "user_id")     val userId: String,
    @Json(name = "target_id")   val targetId: String  = "",
    @Json(name = "group_id")    val groupId: String,
    @Json(name = "text")        val text: String  = "",
    @Json(name = "template")    val template: Template  = Template(),
    @Json(name = "file_ids")    val fileIds: List<String>  = listOf(),
    @Json(name = "files")       val files: List<File> = listOf(),
    @Json(name = "update_at")   val updateAt: Long,
    @Json(name = "create_at")   val createAt: Long
){
    /**
     * Every Template field has a default, so an absent template key yields a Template whose
     * strings are all empty.
     */
    @JsonClass(generateAdapter = true)
    data class Template(
        @Json(name = "game")        val game: String =  "",
        @Json(name = "freq")        val frequency: String =  "",
        @Json(name = "num")         val number: String =  "",
        @Json(name = "bet_type")    val betType: String =  "",
        @Json(name = "option")      val option: Template.Option = Template.Option(),
        @Json(name = "description") val description: String = "",
        @Json(name = "action")      val action: Template.Action = Template.Action()
    ) {
        @JsonClass(generateAdapter = true)
        data class Option(
            @Json(name = "text")  val text: String = "" ,
            @Json(name = "color") val color: String = ""
        )
        @JsonClass(generateAdapter = true)
        data class Action(
            @Json(name = "icon")  val icon: String  = "",
            @Json(name = "label") val label: String = "" ,
            @Json(name = "url")   val url: String   = ""
        )
    }
    @JsonClass(generateAdapter = false)
    enum class MessageType (val value: String) {
        @Json(name = "text")                    TEXT("text"),
        @Json(name = "image")                   IMAGE("image"),
        @Json(name = "recommand")               RECOMMEND("recommand"),
        @Json(name = "group_create")            GROUP_CREATE("group_create"),
        @Json(name = "group_displayname")       GROUP_DISPLAY_NAME("group_displayname"),
        @Json(name = "group_icon")              GROUP_ICON("group_icon"),
        @Json(name = "invite_member")           INVITE_MEMBER("invite_member"),
        @Json(name = "remove_member")           REMOVE_MEMBER("remove_member"),
        @Json(name = "member_join")             MEMBER_JOIN("member_join"),
        @Json(name = "member_left")             MEMBER_LEFT("member_left");
    }
}
