/*
 * Keeps the local chat database in step with the remote group, message and user APIs and with
 * websocket events, and exposes the database as flows. Websocket streams are turned into flows
 * that write to the DAOs, such as re-syncing a renamed group, deleting a left group or marking a
 * member as gone. Sync runs in a fixed order: the remote group list first prunes stale local
 * groups, then each group is mapped and upserted, its members are resolved to transceiver rows,
 * and missing unread messages are paged in. Messages point at sender and target transceivers, so
 * transceivers must exist before messages are stored. Network and database components are read
 * through getter functions each time they are used.
 */
package app.chat.repository

import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import app.pelbebex.core.di.network.PelbeBexWebSocketComponentProvider
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.dto.request.PostGroupReport
import app.pelbebex.core.data.api.dto.request.PutUpdateGroup
import app.pelbebex.core.data.api.dto.response.AddDirectGroup
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.pelbebex.core.data.db.DbTransactionRunner
import app.data.dao.GroupDao
import app.data.dao.GroupFtsDao
import app.data.dao.MessageDao
import app.data.dao.MessageFtsDao
import app.data.dao.SessionDao
import app.data.dao.TransceiverDao
import app.data.dao.UserDao
import app.data.dao.UserFtsDao
import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.chat.message.MessageEntity
import app.chat.message.TransceiverEntity
import app.chat.message.UserEntity
import app.pelbebex.core.data.db.entity.GroupWithLatestMessageAndTransceiverEntity
import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity
import app.pelbebex.core.data.mapper.GroupToGroupEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.conversation.repository.MessageCursor
import app.di.entry.entryPoint
import timber.log.Timber
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.successOrNull
import shared.core.util.time.clock.ClockProvider
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

/**
 * Implements ChatRepository over the Room-style DAOs and mappers it is given; the network and
 * websocket providers are only kept as entry points and read on demand.
 */
class DefaultChatRepository internal constructor(
    networkComponentManager: PelbeBexNetworkComponentProvider,
    webSocketComponentManager: PelbeBexWebSocketComponentProvider,
    private val roomTransactionRunner: DbTransactionRunner,
    private val sessionDao: SessionDao,
    private val groupDao: GroupDao,
    private val groupFtsDao: GroupFtsDao,
    private val userDao: UserDao,
    private val userFtsDao: UserFtsDao,
    private val transceiverDao: TransceiverDao,
    private val messageDao: MessageDao,
    private val messageFtsDao: MessageFtsDao,
    private val groupToGroupEntityMapper: GroupToGroupEntityMapper,
    private val userToUserEntityMapper: UserToUserEntityMapper,
    private val groupIdAndUserEntityToTransceiverMapper: GroupIdAndUserEntityToTransceiverMapper,
    private val messageToMessageEntityMapper: MessageToMessageEntityMapper,
) : ChatRepository {

    /**
     * Holders for the network and websocket components; their value is only read inside
     * getChatComponent and getWebSocketComponent.
     */
    private val chatComponentLazy = networkComponentManager.entryPoint()
    private val webSocketComponentLazy = webSocketComponentManager.entryPoint()

    /**
     * Each display-name event fetches the group again through syncBriefGroup and emits the group
     * id on success, or passes that sync's failure on.
     */
    override fun observeGroupDisplayName(): Flow<Result<String>> {
        return getChatSocketApi().getGroupDisplayNameEvents().consumeAsFlow().map { it.data.groupId }.map { groupId ->
            when (val result = syncBriefGroup(groupId)) {
                is Result.Success -> Result.Success(groupId)
                is Result.Failure -> result
            }
        }
    }

    /**
     * A group-left event deletes the matching local group if it is stored; the flow always emits
     * success, even when no local row existed.
     */
    override fun observeGroupDeleted(): Flow<Result<Unit>> {
        return getChatSocketApi().getGroupLeftEvents().consumeAsFlow().map { it.data.groupId }.map { groupId ->
            groupDao.getGroupById(groupId)?.let {
                groupDao.delete(it)
            }
            Result.Success(Unit)
        }
    }

    override fun observeLeftGroupIds(): Flow<Result<String>> {
        // The ids of the groups this user left, as the websocket reports them.
        return getChatSocketApi().getGroupLeftEvents().consumeAsFlow().map { it.data.groupId }.map { groupId ->
            Result.Success(groupId)
        }
    }

    /**
     * Drops null emissions, so nothing is emitted while the user row is missing.
     */
    override fun observeUser(memberId: String): Flow<UserEntity> {
        return userDao.observeUser(memberId).filterNotNull()
    }

    override fun observeGroupMembers(groupId: String): Flow<List<TransceiverEntity>> = transceiverDao.observeActiveByGroup(groupId)

    override fun observeGroups(): Flow<List<GroupWithLatestMessageAndTransceiverEntity>> = groupDao.getGroupsWithLatestMessageAndTransceiverList()

    /**
     * Each join event fetches the new member and upserts the user; the result of syncGroupMember
     * is discarded, so the flow emits success even when that fetch fails.
     */
    override fun observeMemberJoined(): Flow<Result<Unit>> {
        return getChatSocketApi().getMemberJoinEvents().consumeAsFlow()
            .map { memberResult -> memberResult.data }
            .onEach { memberData ->
                syncGroupMember(memberData.groupId, memberData.userId)
            }
            .map { Result.Success(Unit) }
    }

    /**
     * Hands back the raw websocket channel; messages from it are not written to the database here.
     */
    override fun observeMessages(): ReceiveChannel<MessageResult> = getChatSocketApi().getMessageEvents()

    /**
     * For each member-left event, the group's member count is lowered by one and that member's
     * transceiver gets a leave time of now, so observeActiveByGroup can leave them out.
     */
    override fun observeMemberLeft(): Flow<Result<Unit>> {
        return getChatSocketApi().getMemberLeftEvents().consumeAsFlow()
            .onEach { memberResult ->
                val data = memberResult.data
                val groupId = data.groupId
                val userId = data.userId
                // Throws IllegalArgumentException, which ends the flow, if the group is not stored
                // locally.
                val groupEntity = requireNotNull(groupDao.getGroupById(groupId)) {
                    "specific group is NULL (shouldn't happened)"
                }
                groupDao.update(groupEntity.copy(memberCount = groupEntity.memberCount - 1))

                val transceiverEntity = transceiverDao.findByGroupAndUser(groupId, userId)
                if (transceiverEntity != null) {
                    transceiverDao.update(transceiverEntity.copy(leaveAt = ClockProvider.now()))
                }
            }
            .map { Result.Success(Unit) }
    }

    /**
     * Runs the full syncGroup for each newly added group and emits its result.
     */
    override fun observeGroupCreated(): Flow<Result<Unit>> {
        return getChatSocketApi().getGroupAddEvents().consumeAsFlow().map { it.data.groupId }.map { groupId ->
            syncGroup(groupId)
        }
    }

    /**
     * Fetches one member remotely and upserts it as a user; on success the result carries the
     * value returned by userDao.upsert, otherwise the API failure.
     */
    override suspend fun syncGroupMember(groupId: String, userId: String): Result<Long> {
        return when (val response = getChatApi().getGroupMember(groupId, userId)) {
            is Result.Success -> {
                // Throws if a successful response has a null body.
                val userDto = response.data.data!!
                val memberUserEntity = userToUserEntityMapper.map(UserToUserEntityMapper.UserFetchRequest(userDto))
                Result.Success(userDao.upsert(memberUserEntity))
            }
            is Result.Failure -> response
        }
    }

    override fun observeGroupsByType(groupType: GroupType): Flow<List<GroupEntity>> = groupDao.getGroupsFilterAsc(groupType.key)

    fun getLatestMessage(groupId: String) = messageDao.observeLastMessage(groupId)

    override suspend fun getGroup(groupId: String): GroupEntity? = groupDao.getGroupById(groupId)

    override suspend fun queryUsers(query: String): List<UserEntity> = userFtsDao.searchFriends(query)

    override suspend fun queryGroups(query: String): List<GroupEntity> = groupFtsDao.search(query)

    override suspend fun queryMessages(query: String): List<MessageWithTransceiverAndGroupEntity> = messageFtsDao.search(query)

    /**
     * The numeric reason is sent as its decimal string, for example 3 becomes "3".
     */
    override suspend fun reportGroup(groupId: String, reason: Int): Result<Unit> {
        return when (val result = getChatApi().reportGroup(groupId, PostGroupReport(reason.toString()))) {
            is Result.Success -> Result.Success(Unit)
            is Result.Failure -> result
        }
    }

    /**
     * Fetches one group and stores it through processGroup without touching members or messages;
     * whether processGroup wrote anything is ignored.
     */
    override suspend fun syncBriefGroup(groupId: String): Result<Unit> {
        return when (val result = getChatApi().getGroup(groupId)) {
            is Result.Success -> {
                val group = result.data.data!!
                processGroup(group = group)
                Result.Success(Unit)
            }
            is Result.Failure -> result
        }
    }

    /**
     * Same steps as syncGroups but without prefetchMessages, so only groups and members are
     * refreshed.
     */
    override suspend fun syncBriefGroups(): Result<Unit> {
        // The session and its user row must already be stored; a missing one throws
        // IllegalArgumentException before any network call.
        val currentSession = requireNotNull(sessionDao.getSession()) {
            "current session is NULL (shouldn't happened)"
        }
        val currentUserProfile = requireNotNull(userDao.getUserById(currentSession.userId)) {
            "user with current session is NULL (shouldn't happened)"
        }

        return when (val result = getUserApi().getUserGroups()) {
            is Result.Success -> {
                val groups = result.data.data!!

                // Stale local groups are removed before the loop, so groups no longer on the
                // server do not survive a sync.
                syncLocalAndRemoteGroups(groups)

                for (group in groups) {
                    val modified = processGroup(group = group)

                    // Members are refreshed only when processGroup reports a change or the group
                    // is a single group.
                    if (modified) {
                        processGroupMembers(
                            group = group,
                            currentUserEntity = currentUserProfile,
                        )
                    }
                }

                Result.Success(Unit)
            }
            is Result.Failure -> result
        }
    }

    /**
     * Full sync of every group of the current user: prune stale groups, store each group, refresh
     * members where needed, then page in unread messages.
     */
    override suspend fun syncGroups(): Result<Unit> {
        val currentSession = requireNotNull(sessionDao.getSession()) {
            "current session is NULL (shouldn't happened)"
        }
        val currentUserProfile = requireNotNull(userDao.getUserById(currentSession.userId)) {
            "user with current session is NULL (shouldn't happened)"
        }

        return when (val result = getUserApi().getUserGroups()) {
            is Result.Success -> {
                val groups = result.data.data!!

                syncLocalAndRemoteGroups(groups)

                for (group in groups) {
                    val modified = processGroup(group = group)

                    if (modified) {
                        processGroupMembers(
                            group = group,
                            currentUserEntity = currentUserProfile,
                        )
                    }
                    // Runs for every group, changed or not; prefetchMessages itself decides
                    // whether a fetch is needed.
                    prefetchMessages(group)
                }

                Result.Success(Unit)
            }
            is Result.Failure -> result
        }
    }

    /**
     * Syncs one group the same way syncGroups does for each item: store it, refresh members if
     * needed, then prefetch its messages.
     */
    override suspend fun syncGroup(groupId: String): Result<Unit> {
        val currentSession = requireNotNull(sessionDao.getSession()) {
            "current session is NULL (shouldn't happened)"
        }
        val userEntity = requireNotNull(userDao.getUserById(currentSession.userId)) {
            "user with current session is NULL (shouldn't happened)"
        }

        val result = getChatApi().getGroup(groupId)
        if (result is Result.Failure) {
            return result
        }
        // Errors were returned above, so successOrNull() holds a success here.
        val group = requireNotNull(result.successOrNull()!!.data)

        val modified = processGroup(group = group)

        if (modified) {
            processGroupMembers(
                group = group,
                currentUserEntity = userEntity,
            )
        }

        prefetchMessages(group)

        return Result.Success(Unit)
    }

    /**
     * Fetches history only when the group's last message differs from the last viewed one and is
     * not yet stored; for example, lastViewedMessageId "a" and lastMessage.id "b" with no local
     * "b" starts a fetch, while a stored "b" skips it.
     */
    suspend fun prefetchMessages(group: Group) {
        val hasUnviewedMessages = group.lastViewedMessageId != group.lastMessage.id
        val latestMessage = messageDao.getMessageByMessageId(group.lastMessage.id)
        if (hasUnviewedMessages && latestMessage == null) {
            fetchGroupMessages(
                groupId = group.id,
                lastViewedMessageId = group.lastViewedMessageId,
                unreadCount = group.unread,
            )
        }
    }

    /**
     * Changes a local group, and with isRemote also the server; on the server path nothing is
     * written locally if the remote call fails.
     */
    override suspend fun updateGroup(
        groupId: String,
        updateGroupParams: ChatRepository.UpdateGroupParams,
        isRemote: Boolean,
    ): Result<Unit> {
        val title = updateGroupParams.title
        val muted = updateGroupParams.muted
        val avatar = updateGroupParams.avatar
        val hidden = updateGroupParams.hidden

        // All reads and writes run in one transaction, and the remote call is made inside it.
        return roomTransactionRunner.runInTransaction {
            val groupByIdEntity = requireNotNull(groupDao.getGroupById(groupId)) {
                "specific group is NULL (shouldn't happened)"
            }
            // Maps the optional mute flag to the server code: false becomes 1, true becomes 2,
            // null stays null and leaves muting unchanged.
            val muteStatus: Int? = when (muted) {
                false -> 1
                true -> 2
                else -> null
            }

            if (isRemote) {
                // The server request only carries title and mute status, so a remote update with
                // neither is refused; avatar and hidden changes are only ever stored locally.
                if (title == null && muted == null) {
                    return@runInTransaction Result.Failure(IllegalArgumentException("title and muted both are NULL"))
                }

                val response = getChatApi().updateGroup(
                    groupId,
                    PutUpdateGroup(title, muteStatus),
                )
                if (response is Result.Failure) {
                    return@runInTransaction response
                }
            }

            // Each null parameter keeps the stored value; for example muted = true sets muted to
            // true because muteStatus is 2.
            groupDao.update(
                groupByIdEntity.copy(
                    title = title ?: groupByIdEntity.title,
                    avatar = avatar ?: groupByIdEntity.avatar,
                    muted = if (muteStatus == null) groupByIdEntity.muted else muteStatus == 2,
                    isHidden = hidden ?: groupByIdEntity.isHidden,
                ),
            )
            Result.Success(Unit)
        }
    }

    /**
     * Stores a group's last message unless its id is empty or the message is already stored.
     */
    suspend fun processLatestMessage(
        group: Group,
        currentUserEntity: UserEntity,
    ) {
        val groupId = group.id
        val remoteMessageDto = group.lastMessage
        val messageId = remoteMessageDto.id
        if (messageId.isNotEmpty()) {
            val existingMessage = messageDao.getMessageByMessageId(messageId)
            if (existingMessage != null) {
                return
            }

            // The current user's transceiver is created or refreshed first and serves as both
            // sender and target when those are the current user.
            val ownTransceiverId = syncTransceiver(
                groupId = groupId,
                userEntity = currentUserEntity,
            )

            var senderTransceiverId = ownTransceiverId
            var targetTransceiverId = ownTransceiverId

            // Any other sender or target is looked up remotely (forceRemote is true); a failed
            // lookup leaves the id at -1.
            if (remoteMessageDto.userId != currentUserEntity.userId) {
                senderTransceiverId = getTransceiverId(groupId, remoteMessageDto.userId, true)
            }

            if (remoteMessageDto.targetId != currentUserEntity.userId) {
                targetTransceiverId = getTransceiverId(groupId, remoteMessageDto.targetId, true)
            }

            val messageEntity = messageToMessageEntityMapper.map(
                MessageToMessageEntityMapper.From(
                    remoteMessageDto,
                    senderTransceiverId,
                    targetTransceiverId,
                    null,
                ),
            )
            messageDao.insert(messageEntity)
        }
    }

    /**
     * Maps a remote group to an entity and upserts it only when it counts as modified; the
     * returned flag tells callers whether to refresh members.
     */
    suspend fun processGroup(
        group: Group,
        muted: Boolean? = null,
    ): Boolean {
        val groupType = GroupType.fromValue(group.type)
        // multiple groups carry their own title and avatar, single groups only the mute state
        val extra = if (groupType == GroupType.Multiple) {
            GroupToGroupEntityMapper.From.Options(title = group.displayName, avatar = group.icon)
        } else {
            GroupToGroupEntityMapper.From.Options()
        }

        val currentGroupEntity = groupDao.getGroupById(group.id)
        val groupEntity = groupToGroupEntityMapper.map(GroupToGroupEntityMapper.From(group, extra))
        // Counts as modified when the mapped entity has id 0 or its latestMessageId differs from
        // the stored row; with no stored row, the stored id reads as null, which never equals a
        // String value.
        val modified = groupEntity.id == 0L || currentGroupEntity?.latestMessageId != groupEntity.latestMessageId
        if (modified) {
            groupDao.upsert(groupEntity)
        }
        // members of a single group are always processed
        return modified || groupType == GroupType.Single
    }

    /**
     * Pages backwards through a group's messages until the last viewed message is reached, nothing
     * is left unread, or a page is empty.
     */
    suspend fun fetchGroupMessages(
        groupId: String,
        lastViewedMessageId: String,
        unreadCount: Int,
        timestamp: Long? = null,
    ): Result<Unit> {
        // The first page starts from the current time unless a timestamp was given; the cursor
        // asks for messages before it.
        val result = syncGroupMessages(
            groupId = groupId,
            timestamp = timestamp ?: ClockProvider.currentInstant().toEpochMilliseconds(),
            messageId = null,
            cursor = MessageCursor.Before,
            unreadCount = unreadCount,
            lastViewedMessageId = lastViewedMessageId,
        )
        if (result is Result.Failure) {
            Timber.e(result.exception)
            return result
        }
        val processedMessageResult = result.successOrNull()!!
        val processMessages = processedMessageResult.processMessages
        val meetLastViewedMessage = processedMessageResult.meetLastViewedMessage
        val unread = processedMessageResult.unread
        // Example: unreadCount 450 and a first page of 200 messages without the last viewed one
        // leave unread 250, so the method calls itself again starting at the oldest message of
        // that page.
        if (meetLastViewedMessage || unread == 0 || processMessages.isEmpty()) {
            return Result.Success(Unit)
        }
        // processMessages is sorted oldest first, so the first element's createAt is the earliest
        // time reached so far.
        val firstMessage = processMessages.firstOrNull()
        return fetchGroupMessages(
            groupId = groupId,
            lastViewedMessageId = lastViewedMessageId,
            unreadCount = unread,
            timestamp = firstMessage?.createAt,
        )
    }

    /**
     * Fetches up to 200 messages around the timestamp, stores the ones after the last viewed
     * message, and reports how many unread ones remain.
     */
    suspend fun syncGroupMessages(
        groupId: String,
        timestamp: Long?,
        messageId: String?,
        cursor: MessageCursor,
        unreadCount: Int,
        lastViewedMessageId: String,
    ): Result<ProcessedMessageResult> {
        val response = getMessageApi().listMessages(groupId, timestamp, messageId, cursor.value, 200)
        if (response is Result.Failure) {
            Timber.e(response.exception)
            return response
        }
        // Sorting by createAt makes the list oldest first; a null body is treated as an empty
        // page.
        var messages = (response as Result.Success).data.data?.sortedBy { it.createAt } ?: emptyList()

        val lastViewedMessage = messages.firstOrNull { it.id == lastViewedMessageId }
        // keep only the messages after the last viewed one
        val lastViewedIndex = messages.indexOf(lastViewedMessage)
        // If the last viewed message is at index 3 of 10, only indices 4 to 9 are kept; when it is
        // absent the whole page is kept.
        if (lastViewedIndex > -1) {
            messages = messages.subList(lastViewedIndex + 1, messages.size)
        }

        if (messages.isNotEmpty()) {
            try {
                // Caches target transceiver ids for this call only, so each target is resolved at
                // most once per page.
                val targetTransceiverIds = LinkedHashMap<String, Long>()
                // Grouping by sender means each sender's transceiver is resolved once and its
                // messages are inserted in one batch.
                for ((senderId, senderMessages) in messages.groupBy { it.userId }) {
                    // A stored transceiver is used when present; otherwise the member is fetched
                    // remotely, which can yield -1 if that fetch fails.
                    val senderTransceiverId = transceiverDao.findByGroupAndUser(groupId, senderId)?.id
                        ?: getTransceiverId(groupId, senderId, true)

                    val messageEntities = senderMessages.map { message ->
                        val targetId = message.targetId
                        val targetTransceiverId = targetTransceiverIds[targetId]
                            ?: (transceiverDao.findByGroupAndUser(groupId, targetId)?.id
                                ?: getTransceiverId(groupId, targetId, true)).also {
                                targetTransceiverIds[targetId] = it
                            }
                        messageToMessageEntityMapper.map(
                            MessageToMessageEntityMapper.From(
                                message,
                                senderTransceiverId,
                                targetTransceiverId,
                                null,
                            ),
                        )
                    }
                    messageDao.insertOrReplace(messageEntities)
                }
            } catch (e: Exception) {
                return Result.Failure(e)
            }
        }

        // unread is the given count minus the stored messages; for example 250 - 200 gives 50.
        return Result.Success(
            ProcessedMessageResult(
                processMessages = messages,
                meetLastViewedMessage = lastViewedMessage != null,
                unread = unreadCount - messages.size,
            ),
        )
    }

    /**
     * Resolves both members of a one-to-one group and names the group after the other member.
     */
    suspend fun processSingleGroupMember(
        group: Group,
        currentUserEntity: UserEntity,
        groupId: String,
    ) {
        val response = getChatApi().getGroupMembers(groupId)
        if (response is Result.Failure) {
            Timber.e(response.exception)
            return
        }

        // A failed member fetch is only logged, and the group keeps its stored title and avatar.
        val users = (response as Result.Success).data.data ?: emptyList()

        val currentUserId = currentUserEntity.userId
        // Throws IllegalStateException if the current user is not in the member list.
        val currentUser = users.firstOrNull {
            it.id == currentUserId
        } ?: error("couldn't find own user")

        // With no other member, the current user is used, so the group then takes the current
        // user's nickname and avatar.
        val otherUser = users.firstOrNull {
            it.id != currentUserId
        } ?: currentUser

        // The current user's own join time is passed as the last-viewed timestamp of their
        // transceiver.
        syncTransceiver(
            groupId = groupId,
            userEntity = currentUserEntity,
            memberLastViewedMessageTimestamp = currentUser.joinAt,
        )

        if (otherUser != currentUser) {
            // The other user's row and transceiver are written in one transaction so neither
            // exists without the other.
            roomTransactionRunner.runInTransaction {
                val otherUserEntity = userToUserEntityMapper.map(UserToUserEntityMapper.UserFetchRequest(otherUser))
                userDao.upsert(otherUserEntity)
                syncTransceiver(
                    groupId,
                    otherUserEntity,
                    otherUser.joinAt,
                    otherUser.leaveAt,
                )
            }
        }

        // Rewrites the group row with the other member's nickname and avatar as title and icon.
        groupDao.update(
            groupToGroupEntityMapper.map(
                GroupToGroupEntityMapper.From(
                    group,
                    GroupToGroupEntityMapper.From.Options(title = otherUser.nickname, avatar = otherUser.avatar),
                ),
            ),
        )
    }

    /**
     * Dispatches member sync by group type; other group types get no member processing.
     */
    suspend fun processGroupMembers(
        group: Group,
        currentUserEntity: UserEntity,
    ) {
        val groupId = group.id
        when (GroupType.fromValue(group.type)) {
            GroupType.Single -> {
                processSingleGroupMember(
                    group = group,
                    currentUserEntity = currentUserEntity,
                    groupId = groupId,
                )
            }

            GroupType.Multiple -> {
                processMultipleGroupMembers(
                    groupId = groupId,
                )
            }

            else -> {
            }
        }
    }

    /**
     * Upserts every remote member and its transceiver in one transaction; a failed fetch is only
     * logged.
     */
    suspend fun processMultipleGroupMembers(groupId: String) {
        when (val response = getChatApi().getGroupMembers(groupId)) {
            is Result.Failure -> Timber.e(response.exception)
            is Result.Success -> {
                val users = response.data.data ?: emptyList()
                roomTransactionRunner.runInTransaction {
                    for (user in users) {
                        val userEntity = userToUserEntityMapper.map(UserToUserEntityMapper.UserFetchRequest(user))
                        userDao.upsert(userEntity)
                        syncTransceiver(
                            groupId,
                            userEntity,
                            user.joinAt,
                            user.leaveAt,
                        )
                    }
                }
            }
        }
    }

    /**
     * Adds members that are on the server but have no active local transceiver; for example remote
     * [a, b, c] against local [a] writes b and c only.
     */
    override suspend fun syncGroupMembers(groupId: String): Result<Unit> {
        return when (val response = getChatApi().getGroupMembers(groupId)) {
            is Result.Failure -> response
            is Result.Success -> {
                // Throws if a successful response has a null body.
                val users = response.data.data!!

                val localTransceivers = transceiverDao.findActiveByGroup(groupId)
                val remoteUserIds = users.map { it.id }
                val localUserIds = localTransceivers.map { it.userId }
                val newUserIds = remoteUserIds.subtract(localUserIds)

                roomTransactionRunner.runInTransaction {
                    for (user in users) {
                        if (newUserIds.contains(user.id)) {
                            val userEntity = userToUserEntityMapper.map(UserToUserEntityMapper.UserFetchRequest(user))
                            userDao.upsert(userEntity)
                            syncTransceiver(
                                groupId,
                                userEntity,
                                user.joinAt,
                                user.leaveAt,
                            )
                        }
                    }
                }
                Result.Success(Unit)
            }
        }
    }

    /**
     * Deletes local groups whose ids are missing from the given remote list.
     */
    suspend fun syncLocalAndRemoteGroups(groups: List<Group>) {
        val localGroups = groupDao.getAll()
        val localGroupIds = localGroups.map { it.groupId }
        val remoteGroupIds = groups.map { it.id }
        // Local groups absent from the remote list are deleted. An empty remote list deletes every
        // group returned by getAll.
        val staleGroupIds = localGroupIds.subtract(remoteGroupIds)

        if (staleGroupIds.isNotEmpty()) {
            groupDao.delete(
                localGroups.filter {
                    staleGroupIds.contains(it.groupId)
                },
            )
        }
    }

    /**
     * Creates or refreshes the transceiver row that links a user to a group, returning the stored
     * row id.
     */
    override suspend fun syncTransceiver(
        groupId: String,
        userEntity: UserEntity,
        memberLastViewedMessageTimestamp: Long,
        memberDeleteLocalMessageTimestamp: Long,
    ): Long {
        val existingTransceiver = transceiverDao.findByGroupAndUser(groupId, userEntity.userId)
        var transceiverEntity = groupIdAndUserEntityToTransceiverMapper.map(
            GroupIdAndUserEntityToTransceiverMapper.From(
                groupId,
                userEntity,
                memberLastViewedMessageTimestamp,
                memberDeleteLocalMessageTimestamp,
            ),
        )
        if (existingTransceiver != null) {
            // Reusing the existing id makes the upsert update that row instead of adding a second
            // one for the same group and user.
            transceiverEntity = transceiverEntity.copy(id = existingTransceiver.id)
        }
        // an unchanged row is not written again
        if (existingTransceiver != null && existingTransceiver == transceiverEntity) {
            return existingTransceiver.id
        }
        // Returns the value of transceiverDao.upsert for new or changed rows.
        return transceiverDao.upsert(transceiverEntity)
    }

    /**
     * Resolves a member of a group to a transceiver id, from the local user row unless forceRemote
     * is set, otherwise from the server.
     */
    override suspend fun getTransceiverId(
        groupId: String,
        userId: String,
        forceRemote: Boolean,
    ): Long {
        // -1 means the member couldn't be resolved
        if (userId.isEmpty()) return -1L
        // With forceRemote true the local user is skipped, so the member is always fetched again,
        // including joinAt and leaveAt.
        val localUser = if (forceRemote) null else userDao.getUserById(userId)
        if (localUser != null) {
            return syncTransceiver(
                groupId = groupId,
                userEntity = localUser,
            )
        }

        val response = getChatApi().getGroupMember(groupId, userId)
        if (response is Result.Failure) {
            return -1L
        }
        // Throws if a successful response has a null body.
        val user = (response as Result.Success).data.data!!
        val userEntity = userToUserEntityMapper.map(UserToUserEntityMapper.UserFetchRequest(user))
        userDao.upsert(userEntity)
        return syncTransceiver(
            groupId,
            userEntity,
            user.joinAt,
            user.leaveAt,
        )
    }

    /**
     * Creates a one-to-one group remotely, then stores it locally named after the target user,
     * with transceivers for both members.
     */
    override suspend fun addDirectGroup(postDirectGroups: PostDirectGroups): Result<AddDirectGroup> {
        // The target user must already be stored; otherwise this throws before any network call.
        val targetUserEntity = requireNotNull(userDao.getUserById(postDirectGroups.userId)) {
            "cant find target user (shouldn't happened)"
        }

        val response = getChatApi().createDirectGroup(postDirectGroups)
        if (response is Result.Failure) {
            return response
        }
        val addDirectGroup = (response as Result.Success).data.data!!

        // An existing row keeps its other fields and gets the new creation time, target title and
        // avatar, cleared last-viewed id and is unhidden; otherwise a new row starts with 2
        // members and no messages.
        val groupEntity = groupDao.getGroupById(addDirectGroup.groupId)?.copy(
            createdAt = Instant.parse(addDirectGroup.createdAt).toLocalDateTime(ClockProvider.zone),
            title = targetUserEntity.nickname,
            avatar = targetUserEntity.avatar,
            lastViewedMessageId = "",
            isHidden = false,
        ) ?: GroupEntity(
            createdAt = Instant.parse(addDirectGroup.createdAt).toLocalDateTime(ClockProvider.zone),
            updatedAt = Instant.parse(addDirectGroup.updatedAt).toLocalDateTime(ClockProvider.zone),
            groupId = addDirectGroup.groupId,
            groupType = GroupType.fromValue(addDirectGroup.type),
            title = targetUserEntity.nickname,
            avatar = targetUserEntity.avatar,
            lastViewedMessageId = "",
            latestMessageId = "",
            lastReadMessageId = "",
            wallpaper = "",
            muted = false,
            unreadMessageCount = 0,
            memberCount = 2,
        )
        groupDao.upsert(groupEntity)

        // The session is only checked after the group has been upserted, so a missing session
        // throws with the group already stored.
        val currentSession = requireNotNull(sessionDao.getSession()) {
            "current session is NULL (shouldn't happened)"
        }
        val currentUserEntity = requireNotNull(userDao.getUserById(currentSession.userId)) {
            "user with current session is NULL (shouldn't happened)"
        }

        syncTransceiver(
            groupId = addDirectGroup.groupId,
            userEntity = currentUserEntity,
        )
        syncTransceiver(
            groupId = addDirectGroup.groupId,
            userEntity = targetUserEntity,
        )

        return Result.Success(addDirectGroup)
    }

    /**
     * Inserts a message and updates its group in one transaction; both failures leave the database
     * unchanged.
     */
    override suspend fun insertMessageIfNotExist(messageEntity: MessageEntity): Result<Long> {
        return roomTransactionRunner.runInTransaction {
            if (messageDao.getMessageByMessageId(messageEntity.messageId) != null) {
                return@runInTransaction Result.Failure(IllegalStateException("insert message but it is exist"))
            }
            val groupEntity = groupDao.getGroupById(messageEntity.groupId)
                ?: return@runInTransaction Result.Failure(IllegalStateException("message's group is not exist"))

            val insertedId = messageDao.insert(messageEntity)
            // The group now points at this message, gains one unread message and is unhidden; for
            // example 4 unread becomes 5.
            groupDao.update(
                groupEntity.copy(
                    latestMessageId = messageEntity.messageId,
                    unreadMessageCount = groupEntity.unreadMessageCount + 1,
                    isHidden = false,
                ),
            )
            Result.Success(insertedId)
        }
    }

    /**
     * Clears the group on the server, then marks local messages as deleted; the deleteRemote flag
     * is not read.
     */
    override suspend fun deleteMessage(groupId: String, deleteRemote: Boolean): Result<Unit> {
        // The time is taken before the network call and used as the local deletion mark.
        val now = ClockProvider.now()
        val deleteMessageResponse = getChatApi().clearGroup(groupId)
        if (deleteMessageResponse is Result.Failure) {
            return deleteMessageResponse
        }

        // Local messages are only marked when the server call succeeded.
        roomTransactionRunner.runInTransaction {
            messageDao.markLocalDeleted(
                groupId,
                now,
            )
        }
        return Result.Success(Unit)
    }

    /**
     * Removes the current user from the group on the server, and only then deletes the local
     * group.
     */
    override suspend fun leaveGroup(groupId: String): Result<Unit> {
        val currentSession = requireNotNull(sessionDao.getSession()) {
            "current session is NULL (shouldn't happened)"
        }
        val response = getChatApi().removeGroupMember(groupId, currentSession.userId)
        if (response is Result.Failure) {
            return response
        }
        groupDao.getGroupById(groupId)?.let {
            groupDao.delete(it)
        }
        return Result.Success(Unit)
    }

    /**
     * Reads the network component each time; the API getters below go through it.
     */
    fun getChatComponent() = chatComponentLazy.value

    fun getChatApi() = getChatComponent().getGroupApi()

    fun getMessageApi() = getChatComponent().getMessageApi()

    fun getUserApi() = getChatComponent().getUserApi()

    /**
     * Reads the websocket component each time; every observe method gets its event source through
     * getChatSocketApi.
     */
    fun getWebSocketComponent() = webSocketComponentLazy.value

    fun getChatSocketApi() = getWebSocketComponent().getEventSource()

    /**
     * Result of one page in syncGroupMessages: the stored messages, whether the last viewed
     * message was on the page, and the remaining unread count that fetchGroupMessages uses to
     * decide whether to page further.
     */
    data class ProcessedMessageResult(
        val processMessages: List<Message>,
        val meetLastViewedMessage: Boolean,
        val unread: Int,
    )
}
