/*
 * Declares the Retrofit endpoints for chat groups: creating a direct group, reading a group, its
 * files and members, marking it viewed, updating, clearing, reporting and removing a member. Group
 * and member ids go into the URL through @Path. Retrofit URL-encodes each String and substitutes
 * it for the matching brace placeholder. Every call returns a Result wrapping a typed ChatResponse
 * or a ChatResponseEmpty.
 */
package app.pelbebex.api.service

import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.dto.request.PostGroupReport
import app.pelbebex.core.data.api.dto.request.PostViewGroupMessages
import app.pelbebex.core.data.api.dto.request.PutUpdateGroup
import app.pelbebex.core.data.api.dto.response.AddDirectGroup
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.File
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.common.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface GroupApi {
    @POST("/v1/groups/direct")
    suspend fun createDirectGroup(@Body body: PostDirectGroups): Result<ChatResponse<AddDirectGroup>>

    @GET("/v1/groups/{group_id}")
    suspend fun getGroup(@Path("group_id") groupId: String): Result<ChatResponse<Group>>

    /**
     * Both ids are required, since the file is addressed under its group's path.
     */
    @GET("/v1/groups/{group_id}/files/{file_id}")
    suspend fun getGroupFile(
        @Path("group_id") groupId: String,
        @Path("file_id") fileId: String,
    ): Result<ChatResponse<File>>

    @GET("/v1/groups/{group_id}/members")
    suspend fun getGroupMembers(@Path("group_id") groupId: String): Result<ChatResponse<List<User>>>

    @GET("/v1/groups/{group_id}/members/{member_id}")
    suspend fun getGroupMember(
        @Path("group_id") groupId: String,
        @Path("member_id") memberId: String
    ): Result<ChatResponse<User>>

    /**
     * Posts a PostViewGroupMessages body to the view sub-path. The reply carries a String payload
     * rather than an empty response.
     */
    @POST("/v1/groups/{group_id}/view")
    suspend fun markGroupViewed(
        @Path("group_id") groupId: String, @Body requestBody: PostViewGroupMessages
    ): Result<ChatResponse<String>>

    /**
     * Uses PUT on the same path that getGroup reads with GET, and replies with an empty response
     * rather than the updated Group.
     */
    @PUT("/v1/groups/{group_id}")
    suspend fun updateGroup(
        @Path("group_id") groupId: String, @Body  body: PutUpdateGroup
    ): Result<ChatResponseEmpty>

    @POST("/v1/groups/{group_id}/clear")
    suspend fun clearGroup(
        @Path("group_id") groupId: String
    ): Result<ChatResponseEmpty>

    @POST("/v1/groups/{group_id}/report")
    suspend fun reportGroup(
        @Path("group_id") groupId: String, @Body requestBody: PostGroupReport
    ): Result<ChatResponseEmpty>

    /**
     * The second placeholder is named user_id here, while getGroupMember names it member_id. Both
     * address a user under the group's members path.
     */
    @DELETE("/v1/groups/{group_id}/members/{user_id}")
    suspend fun removeGroupMember(@Path("group_id") groupId: String, @Path("user_id") userId: String): Result<ChatResponseEmpty>
}
