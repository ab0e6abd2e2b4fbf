/*
 * Keeps a group chat's local database in step with the server's REST API and reads the realtime
 * socket's group events. Sending a message first inserts a local row in the Sending state and
 * passes its row id to the caller. It then posts the text or uploads the image, and either
 * overwrites that row with the server's copy or marks it as Failure. Resending takes a stored row
 * through the same path. Reads are mostly thin delegations to the DAOs, as one-shot suspend calls,
 * Flows or a PagingSource. The REST and socket APIs are fetched from their entry points through
 * `.value` on each use.
 */
package app.conversation.repository

import app.pelbebex.core.di.network.PelbeBexNetworkComponentProvider
import app.pelbebex.core.di.network.PelbeBexWebSocketComponentProvider
import app.pelbebex.api.service.GroupApi
import app.pelbebex.api.service.MessageApi
import app.pelbebex.core.data.api.dto.request.PostMessage
import app.pelbebex.core.data.api.dto.request.PostViewGroupMessages
import app.data.dao.GroupDao
import app.data.dao.MessageDao
import app.data.dao.MessageFtsDao
import app.data.dao.SessionDao
import app.data.dao.TransceiverDao
import app.data.dao.UserDao
import app.chat.message.GroupEntity
import app.chat.message.MessageEntity
import app.chat.message.MessageType
import app.chat.message.NotifiedState
import app.chat.message.TransceiverEntity
import app.pelbebex.core.data.db.entity.GroupWithTransceiversEntity
import app.pelbebex.core.data.db.entity.MessageWithTransceiverAndGroupEntity
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.websocket.dto.GroupReadResult
import app.di.entry.DependencyGraph
import app.di.entry.RealtimeProvider
import app.di.entry.entryPoint
import androidx.paging.PagingSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDateTime
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.flatMap
import shared.core.util.time.clock.ClockProvider
import java.io.File

/**
 * Of the constructor parameters, only the ones marked `private val` are kept as fields. The two
 * component providers are only used to build the entry points below.
 */
class DefaultConversationRepository internal constructor(
    networkComponentManager: PelbeBexNetworkComponentProvider,
    webSocketComponentManager: PelbeBexWebSocketComponentProvider,
    userDao: UserDao,
    private val groupDao: GroupDao,
    private val transceiverDao: TransceiverDao,
    private val messageDao: MessageDao,
    private val messageFtsDao: MessageFtsDao,
    private val sessionDao: SessionDao,
    private val messageToMessageEntityMapper: MessageToMessageEntityMapper,
    userToUserEntityMapper: UserToUserEntityMapper,
    groupIdAndUserEntityToTransceiverMapper: GroupIdAndUserEntityToTransceiverMapper,
) {

    /**
     * Only the entry points are held here. The API objects come from their `.value` each time an
     * API is needed.
     */
    private val networkApiProvider = networkComponentManager.entryPoint()
    private val webSocketApiProvider = webSocketComponentManager.entryPoint()

    // normal chat message (texts and images)
    suspend fun sendMessages(
        groupId: String,
        messageContent: Any?,
        messageType: MessageType,
        callback: suspend (messageId: Long) -> Unit
    ): Result<Unit> {
        // Stays null until the local insert succeeds. The catch block uses it to decide whether
        // there is a row to mark as failed.
        var insertedRowId: Long? = null
        return try {
        // A failed check throws IllegalStateException. The catch below wraps it in another
        // IllegalStateException, so callers get a Failure and no exception.
        check(messageType == MessageType.TEXT || messageType == MessageType.IMAGE) {
            "messageTypes other than TEXT and IMAGE are not supported."
        }

        // The content must match the type: TEXT needs a String and IMAGE needs a File. For
        // example, IMAGE with a String fails here, before anything is written to the database.
        check(
            (messageType == MessageType.TEXT && messageContent is String) ||
            (messageType == MessageType.IMAGE && messageContent is File)
        ) { "pass wrong type for messageContent"}

        // The session supplies the current user id. Together with groupId it picks the transceiver
        // whose id the new row is stored under.
        val curSession = requireNotNull(sessionDao.getSession()) {
            "missing current session entity (shouldn't happen)"
        }
        val transceiver = requireNotNull(transceiverDao.findByGroupAndUser(groupId, curSession.userId)) {
            "cant find transceiver with $groupId and ${curSession.userId}"
        }

        // One timestamp is shared by createAt, updateAt and notifiedAt, so a new row has all three
        // equal.
        val currentTime = ClockProvider.now()
        // After the checks above, exactly one of messageText and messageImage is non-null. A text
        // row stores a null image path, and an image row stores empty content.
        val messageText = if (messageType == MessageType.TEXT) messageContent as String else null
        val messageImage =
            if (messageType == MessageType.IMAGE) messageContent as File else null

        // step 1.
        // store message to local database

        val messageEntity = MessageEntity(
            createAt = currentTime,
            updateAt = currentTime,
            groupId = groupId,
            transceiverId = transceiver.id,
            messageType = messageType,
            content = messageText ?: "",
            extra = MessageEntity.Extra(
                image = MessageEntity.Extra.Image(
                    path = messageImage?.absolutePath
                )
            ),
            isRead = false,
            readAt = null,
            notifiedState = NotifiedState.Sending, // we will do request to server in next step ...
            notifiedAt = currentTime,
            remoteDeleted = false,
            isLocalDeleted = false
        )

        // The generated row id is saved before the callback runs. A throw from the callback or the
        // network step can then still mark this row as failed.
        val messageRowId = messageDao.insert(messageEntity)
        insertedRowId = messageRowId

        // Runs after the local insert and before any network call, so the caller knows the row id
        // while the request is still in flight.
        callback(messageRowId)

        // step 2.
        // attempting to send request to server
        val messageResponseResult = if (messageType == MessageType.TEXT) {
            // The `!!` cannot fail here, because the type check guarantees a String for TEXT.
            messageApi().sendMessage(
                body = PostMessage(
                    type = messageType.key,
                    groupId = groupId,
                    text = messageText!!
                )
            )
        } else {
            // The file is sent as a request body with the multipart/form-data media type, and the
            // group id goes as a separate plain body part.
            val requestBodyOfMessageImage = messageImage!!
                .asRequestBody("multipart/form-data".toMediaTypeOrNull())

            messageApi().uploadMessageImage(
                image = requestBodyOfMessageImage,
                groupId =  groupId.toRequestBody()
            )
        }

        when (messageResponseResult) {
            is Result.Success -> {
                // The mapper gets messageEntityId = messageRowId, so the update below overwrites
                // the pending local row instead of adding a second one.
                val sentMessage = messageResponseResult.data.data!!

                // step 3.
                // update original (temporary message)
                messageDao.update(
                    messageToMessageEntityMapper.map(
                        input = MessageToMessageEntityMapper.From(
                            message = sentMessage,
                            transceiverId = transceiver.id,
                            messageEntityId = messageRowId
                        )
                    )
                )

                // step 4.
                // to ensure we always have correct latestMessageId for group
                groupDao.getGroupById(groupId)?.let { group ->
                    groupDao.update(
                        group.copy(
                            latestMessageId = sentMessage.id
                        )
                    )
                }

                // If the group row is missing, the latestMessageId update is skipped and the send
                // still counts as a success.
                Result.Success(Unit)
            }
            is Result.Failure -> {
                // step 3.
                // set the message as SendFailure
                updateMessageWithIdAsSendFailure(messageRowId)

                // The API's exception is passed on unwrapped here. The catch path wraps its
                // exception in IllegalStateException instead.
                Result.Failure(messageResponseResult.exception)
            }
        }

    } catch (unknownErr: Throwable) {
        // Every throw in the body lands here, including the two checks, a missing session or
        // transceiver, and a null response body. A cancellation is rethrown; otherwise the original
        // throwable becomes the cause of the IllegalStateException.
        insertedRowId?.let { rowId ->
            withContext(NonCancellable) { updateMessageWithIdAsSendFailure(rowId) }
        }
        // NonCancellable lets the Failure write above finish even when the coroutine is being
        // cancelled. The cancellation is then rethrown, not turned into a Result.
        if (unknownErr is CancellationException) throw unknownErr
        Result.Failure(IllegalStateException(unknownErr))
    }
    }

    /**
     * The server is told first. If that call fails, the local group is left unchanged. If the
     * server succeeds but the group row is missing locally, a Failure is still returned.
     */
    suspend fun syncViewGroupMessages(
        groupId: String,
        lastReadMessageId: String
    ): Result<Unit> {
        val markViewedResult = groupApi()
            .markGroupViewed(groupId, PostViewGroupMessages(lastReadMessageId))

        if (markViewedResult is Result.Failure)
            return Result.Failure(markViewedResult.exception)

        // store the last viewed message of the group and reset its unread count
        groupDao.getGroupById(groupId)?.let { group ->
            groupDao.update(group.copy(lastViewedMessageId = lastReadMessageId, unreadMessageCount = 0))
        } ?: return Result.Failure(
            IllegalStateException("viewed messages of group but that is not exist ?!")
        )

        return Result.Success(Unit)
    }

    /**
     * Purely local: messageDao.updateRead gets the group, the time and `true`, and no request is
     * sent.
     */
    suspend fun markMessagesRead(groupId: String, readAt: LocalDateTime) {
        messageDao.updateRead(groupId, readAt, true)
    }

    /**
     * Does nothing if the row no longer exists. Otherwise it sets the state to Failure and stamps
     * notifiedAt with the current time. Both send paths, both catch blocks and resend use it.
     */
    suspend fun updateMessageWithIdAsSendFailure(messageRowId: Long) {
        messageDao.getMessageById(messageRowId)?.let { message ->
            messageDao.update(
                message.copy(
                    notifiedState = NotifiedState.Failure,
                    notifiedAt = ClockProvider.now()
                )
            )
        }
    }

    /**
     * Deletes only the local row and sends no request to the server.
     */
    suspend fun deleteMessage(messageId: Long) {
        messageDao.deleteById(messageId)
    }

    /**
     * Returns whatever messageDao.getLastSentMessage yields for the group.
     */
    suspend fun getMessage(groupId: String) = messageDao.getLastSentMessage(groupId)

    suspend fun fetchGroup(groupId: String) = groupApi().getGroup(groupId = groupId)

    /**
     * Fetches a single message from the API by group and message id. The result is returned and
     * not written to the database.
     */
    suspend fun createMessage(
        groupId: String,
        messageId: String
    ) = messageApi().getMessage(groupId, messageId)

    fun observeMessagesPaged(groupId: String) : PagingSource<Int, MessageEntity> =
        messageDao.getMessagePagingSource(groupId)

    suspend fun fetchTransceivers(groupId: String) =
        transceiverDao.findActiveByGroup(groupId)

    suspend fun getAllGroups() = groupDao.getAll()

    /**
     * Resolves an image in this order: a local file, then a cached URL, then the server. That is
     * why the success value is either a File or a String. Example: a row whose image id is set and
     * whose url is null skips the first two steps and queries the server.
     */
    suspend fun fetchMessageImageSource(
        messageId: Long,
        realMessageId: String
    ): Result<Any> {
        val messageEntity = messageDao.getMessageById(messageId)
            ?: return Result.Failure(IllegalStateException("couldn't find message by primary id"))

        // an image without remote id is served from its local file, if that still exists
        if (messageEntity.extra.image.id.isEmpty()) {
            File(messageEntity.extra.image.path ?: "").also { imageFile ->
                if (imageFile.exists()) {
                    return Result.Success(imageFile)
                }
            }
        }

        // A cached URL is returned without any network call.
        if (messageEntity.extra.image.url != null)
            return Result.Success(messageEntity.extra.image.url)

        // flatMap runs the block only on success, so an API failure is returned as it is and
        // nothing is cached.
        return groupApi().getGroupFile(
            groupId = messageEntity.groupId,
            fileId = realMessageId
        ).flatMap { fileInfoResult ->
            val imageFileInfo = fileInfoResult.data!!

            // The url and thumbnail are cached in the row, so the next call for this message
            // returns at the cached-URL step above.
            messageDao.update(
                messageEntity.copy(
                    extra = messageEntity.extra.copy(
                        image = messageEntity.extra.image.copy(
                            url = imageFileInfo.url,
                            thumbnailUrl = imageFileInfo.thumbUrl
                        )
                    )
                )
            )

            Result.Success(imageFileInfo.url)
        }
    }

    /**
     * Delegates to getMessagePosition, the DAO's position of the message within the group.
     */
    suspend fun countMessages(groupId: String, messageId: String) =
        messageDao.getMessagePosition(groupId, messageId)

    suspend fun getTransceiver(transceiverId: Long) =
        transceiverDao.findById(transceiverId)

    /**
     * Reads the provider's `.value` on every access. groupApi() and messageApi() then fetch a
     * fresh API reference from it on each call.
     */
    private val networkApi: DependencyGraph get() = networkApiProvider.value

    private fun groupApi(): GroupApi = networkApi.getGroupApi()
    private fun messageApi(): MessageApi = networkApi.getMessageApi()

    /**
     * Uses the full-text-search DAO, which returns each hit joined with its transceiver and group.
     */
    suspend fun searchMessages(
        groupId: String,
        keyword: String
    ): List<MessageWithTransceiverAndGroupEntity> = messageFtsDao.search(groupId, keyword)

    private val socketApi: RealtimeProvider get() = webSocketApiProvider.value
    private fun groupStore() = socketApi.getEventSource()

    fun observeGroup(groupId: String): Flow<GroupEntity?> =
        groupDao.observeGroup(groupId)

    /**
     * filterNotNull drops the emissions made while the group has no last message, so collectors
     * only ever see a real row.
     */
    fun observeMessagesByGroup(groupId: String): Flow<MessageEntity> =
        messageDao.observeLastMessage(groupId).filterNotNull()

    fun observeUnreadCount(groupId: String) =
        messageDao.observeMessageCount(groupId)

    /**
     * consumeAsFlow turns the event channel into a flow that can be collected only once, and
     * cancelling the collection cancels the channel. Each event is reduced to its permission
     * string.
     */
    fun observeGroupPermission(): Flow<String> = groupStore()
        .getGroupPermissionEvents()
        .consumeAsFlow()
        .map { it.data.permission }

    @FlowPreview
    fun observeReadResults(): Flow<GroupReadResult> = groupStore().getGroupReadEvents().consumeAsFlow()

    fun observeTransceivers(groupId: String): Flow<List<TransceiverEntity>> =
        transceiverDao.observeActiveByGroup(groupId)

    fun observeTransceiverEntities(groupId: String) : Flow<GroupWithTransceiversEntity?> =
        groupDao.observeGroupWithTransceivers(groupId)

    fun observeGroupCount() = groupDao.observeCount()

    // resend a stored TEXT or IMAGE message that has not been sent yet, by its row id
    suspend fun resendMessages(messageId: Long): Result<Unit> {
        var markedSending = false
        return try {
        messageDao.getMessageById(messageId)?.let { message ->

            check(message.notifiedState != NotifiedState.Sent) {
                "wtf already sent ?!"
            }

            check(message.messageType == MessageType.TEXT || message.messageType == MessageType.IMAGE) {
                "wtf resend a message of non-supported type"
            }

            // The Sending state is written before the request, so observers of the row see it as
            // pending during the resend.
            messageDao.update(
                message.copy(
                    notifiedState = NotifiedState.Sending,
                    notifiedAt = ClockProvider.now()
                )
            )

            markedSending = true

            val resendMessageResult = if (message.messageType == MessageType.TEXT) {
                messageApi().sendMessage(
                    body = PostMessage(
                        type = message.messageType.key,
                        groupId = message.groupId,
                        text = message.content
                    )
                )
            } else {
                // An image is resent from its stored local path, and a text from the stored
                // content.
                val messageImage = File(message.extra.image.path!!)
                val requestBodyOfMessageImage = messageImage
                    .asRequestBody("multipart/form-data".toMediaTypeOrNull())

                messageApi().uploadMessageImage(
                    image = requestBodyOfMessageImage,
                    groupId =  message.groupId.toRequestBody()
                )
            }

            when (resendMessageResult) {
                is Result.Success -> {
                    // The mapper gets messageEntityId = message.id, so the server copy overwrites
                    // the same local row.
                    val sentMessage = resendMessageResult.data.data!!
                    messageDao.update(
                        messageToMessageEntityMapper
                            .map(
                                MessageToMessageEntityMapper.From(
                                    message = sentMessage,
                                    transceiverId = message.transceiverId,
                                    messageEntityId = message.id
                                )
                            )
                    )

                    // `let` is inline, so this `return` leaves resendMessages. The error below is
                    // reached only when getMessageById returned null.
                    return Result.Success(Unit)
                }
                is Result.Failure -> {
                    updateMessageWithIdAsSendFailure(message.id)
                    return Result.Failure(resendMessageResult.exception)
                }
            }
        }

        error("couldn't find message")
    } catch (error : Throwable) {
        if (markedSending) {
            withContext(NonCancellable) { updateMessageWithIdAsSendFailure(messageId) }
        }
        Result.Failure(IllegalStateException(error))
    }
    }

    /**
     * Saves the draft only when the group row exists. Otherwise the call silently does nothing.
     */
    suspend fun saveDraftMessage(groupId: String, message: String) {
        groupDao.getGroupById(groupId)?.let { group ->
            groupDao.update(group.copy(draftMessage = message))
        }
    }

}
