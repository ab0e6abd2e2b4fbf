/*
 * Declares the Retrofit endpoints for the current user's profile, avatar, password, contacts,
 * blocks, reports, groups, share data and notification settings. The /v1/users/me path is read
 * with GET, changed with PUT and deleted with DELETE. Blocks and contacts are added by POST with a
 * body and removed by DELETE with the user id in the path. Every call is a suspend function
 * returning Result around a typed ChatResponse or a ChatResponseEmpty.
 */
package app.pelbebex.api.service

import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.dto.request.PostNotification
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.request.PostPassword
import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.api.dto.request.PostSearchUserContact
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.api.dto.request.PutUpdateMe
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.common.Result
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface UserApi {
    @GET("/v1/users/me")
    suspend fun getCurrentUser(): Result<ChatResponse<User>>

    @GET("/v1/users/blocks")
    suspend fun getBlockedUsers(): Result<ChatResponse<List<User>>>

    /**
     * Pairs with blockUser: a block is created from a PostBlockUser body but removed by the id in
     * the URL.
     */
    @DELETE("/v1/users/blocks/{user_id}")
    suspend fun unblockUser(@Path("user_id") userId: String): Result<ChatResponseEmpty>

    @DELETE("/v1/users/me")
    suspend fun deleteCurrentUser(): Result<ChatResponseEmpty>

    @DELETE("/v1/users/contacts/{user_id}")
    suspend fun removeContact(@Path("user_id") userId: String): Result<ChatResponseEmpty>

    @GET("/v1/users/groups")
    suspend fun getUserGroups(): Result<ChatResponse<List<Group>>>

    /**
     * Sends a single multipart part. Its name embeds the quoted filename, so the header reads
     * name="image"; filename="image.jpg". The content type comes from the caller's RequestBody.
     */
    @POST("/v1/users/avatar")
    @Multipart
    suspend fun uploadAvatar(
        @Part("image\"; filename=\"image.jpg") image: RequestBody
    ): Result<ChatResponse<UploadAvatar>>


    @POST("/v1/users/report")
    suspend fun reportUser(@Body requestBody: PostReportInfo): Result<ChatResponseEmpty>

    @POST("/v1/users/blocks")
    suspend fun blockUser(@Body requestBody: PostBlockUser): Result<ChatResponseEmpty>

    /**
     * Unlike the other contact routes, this one sits under /v1/contacts rather than /v1/users, and
     * returns a single User instead of a list.
     */
    @POST("/v1/contacts/search")
    suspend fun searchUser(@Body requestBody: PostSearchUserContact): Result<ChatResponse<User>>

    @GET("/v1/users/contacts")
    suspend fun getContacts(): Result<ChatResponse<List<User>>>

    @POST("/v1/users/contacts")
    suspend fun addContact(@Body requestBody: PostUserContact): Result<ChatResponseEmpty>

    @POST("/v1/users/password")
    suspend fun changePassword(@Body requestBody: PostPassword): Result<ChatResponseEmpty>

    @GET("/v1/share")
    suspend fun  getShare(): Result<ChatResponse<Share>>

    /**
     * Returns the resulting User, whereas the DELETE on this same path replies with an empty
     * response.
     */
    @PUT("/v1/users/me")
    suspend fun updateCurrentUser(@Body body: PutUpdateMe): Result<ChatResponse<User>>

    @POST("/v1/notification/device")
    suspend fun registerDeviceNotification(@Body body: PostNotification): Result<ChatResponseEmpty>

    @POST("/v1/users/notify")
    suspend fun updateNotifySettings(@Body requestBody: PostNotify): Result<ChatResponseEmpty>


}
