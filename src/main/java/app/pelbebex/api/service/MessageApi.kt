/*
 * Declares Retrofit endpoints to send a text message, upload an image as a message, list a group's
 * messages and fetch one message. Each returns a Result wrapping a ChatResponse.
 */
package app.pelbebex.api.service

import app.pelbebex.core.data.api.dto.request.PostMessage
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.common.Result
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageApi {
    @POST("/v1/messages")
    suspend fun sendMessage(@Body body: PostMessage): Result<ChatResponse<Message>>

    /**
     * Posts to the same path as sendMessage, but as multipart. The part name embeds the quoted
     * filename, so the part header reads name="file"; filename="image.jpg", followed by a separate
     * group_id part.
     */
    @Multipart
    @POST("/v1/messages")
    suspend fun uploadMessageImage(
        @Part("file\"; filename=\"image.jpg") image: RequestBody,
        @Part("group_id") groupId: RequestBody
    ): Result<ChatResponse<Message>>

    @GET("/v1/groups/{group_id}/messages")
    suspend fun listMessages(
        @Path("group_id") groupId: String,
        @Query("timestamp") timestamp: Long?,
        @Query("msg_id") messageId: String?,
        @Query("direction") direction: String?,
        @Query("limit") limit: Int?,
    ): Result<ChatResponse<List<Message>>>

    @GET("/v1/groups/{group_id}/messages/{message_id}")
    suspend fun getMessage(
            @Path("group_id") groupId: String,
            @Path("message_id") messageId: String
    ): Result<ChatResponse<Message>>
}
