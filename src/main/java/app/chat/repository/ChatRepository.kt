/*
 * Declares the chat data contract in three kinds. Observers return a Flow, or a ReceiveChannel for
 * incoming messages. Lookups and searches suspend and return plain entities or lists. Syncs and
 * writes suspend and mostly wrap their outcome in Result, though syncTransceiver and
 * getTransceiverId return a bare Long.
 */
package app.chat.repository

import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.chat.message.MessageEntity
import app.chat.message.TransceiverEntity
import app.chat.message.UserEntity
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.dto.response.AddDirectGroup
import app.pelbebex.core.data.db.entity.GroupWithLatestMessageAndTransceiverEntity
import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity
import app.pelbebex.core.data.websocket.dto.MessageResult
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow

/**
 * The groups (chats) of the signed-in user: local database, REST API and websocket events.
 * Implemented by DefaultChatRepository.
 */
interface ChatRepository {

    /** Fields of a group to update; null leaves a field as stored. */
    data class UpdateGroupParams(
        val title: String? = null,
        val muted: Boolean? = null,
        val avatar: String? = null,
        val hidden: Boolean? = null,
    )

    /**
     * The event observers (display name, deletion, left group ids, joins, leaves, creation) emit
     * Result values, so each event carries its own success or failure as a value.
     */
    fun observeGroupDisplayName(): Flow<Result<String>>

    fun observeGroupDeleted(): Flow<Result<Unit>>

    fun observeLeftGroupIds(): Flow<Result<String>>

    /**
     * The user, member and group observers emit plain entities with no Result wrapper.
     */
    fun observeUser(memberId: String): Flow<UserEntity>

    fun observeGroupMembers(groupId: String): Flow<List<TransceiverEntity>>

    fun observeGroups(): Flow<List<GroupWithLatestMessageAndTransceiverEntity>>

    fun observeMemberJoined(): Flow<Result<Unit>>

    /**
     * Returned as a channel, so each MessageResult is received by just one consumer, and it must
     * be read from a coroutine.
     */
    fun observeMessages(): ReceiveChannel<MessageResult>

    fun observeMemberLeft(): Flow<Result<Unit>>

    fun observeGroupCreated(): Flow<Result<Unit>>

    /**
     * Unlike syncGroupMembers, which returns Result<Unit>, this returns a Long inside its Result.
     */
    suspend fun syncGroupMember(groupId: String, userId: String): Result<Long>

    fun observeGroupsByType(groupType: GroupType): Flow<List<GroupEntity>>

    suspend fun getGroup(groupId: String): GroupEntity?

    suspend fun queryUsers(query: String): List<UserEntity>

    suspend fun queryGroups(query: String): List<GroupEntity>

    suspend fun queryMessages(query: String): List<MessageWithTransceiverAndGroupEntity>

    suspend fun reportGroup(groupId: String, reason: Int): Result<Unit>

    suspend fun syncBriefGroup(groupId: String): Result<Unit>

    suspend fun syncBriefGroups(): Result<Unit>

    suspend fun syncGroups(): Result<Unit>

    suspend fun syncGroup(groupId: String): Result<Unit>

    suspend fun updateGroup(
        groupId: String,
        updateGroupParams: UpdateGroupParams,
        isRemote: Boolean,
    ): Result<Unit>

    suspend fun syncGroupMembers(groupId: String): Result<Unit>

    suspend fun syncTransceiver(
        groupId: String,
        userEntity: UserEntity,
        memberLastViewedMessageTimestamp: Long = -1L,
        memberDeleteLocalMessageTimestamp: Long = -1L,
    ): Long

    suspend fun getTransceiverId(
        groupId: String,
        userId: String,
        forceRemote: Boolean,
    ): Long

    suspend fun addDirectGroup(postDirectGroups: PostDirectGroups): Result<AddDirectGroup>

    /**
     * The Long is carried inside Result, so callers must check for Failure before using it.
     */
    suspend fun insertMessageIfNotExist(messageEntity: MessageEntity): Result<Long>

    suspend fun deleteMessage(groupId: String, deleteRemote: Boolean): Result<Unit>

    suspend fun leaveGroup(groupId: String): Result<Unit>
}
