/*
 * Backs a chat conversation screen for one group: it turns the group's use-case flows into
 * LiveData the screen observes, and turns the screen's callbacks into use-case calls. The init
 * block wires the pipelines. The group flow feeds the title, draft, direct-message user and member
 * role. The location message ID yields an initial list position, which together with the search
 * query restarts the paged message list. Scroll reports, checked against the first message's ID,
 * decide whether the list counts as at the bottom, which triggers a last-viewed sync. Sends and
 * resends are kept in pendingJobs by message ID so a long press can cancel and delete a pending
 * message.
 */
package app.ixretro.presentation.ui.chat.conversation

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.error.ChatErrorKind
import app.pelbebex.core.data.api.error.ErrorLogger
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.message.GroupEntity
import app.chat.message.GroupType
import app.chat.message.MessageEntity
import app.chat.message.UserEntity
import app.messaging.core.domain.model.ChatMessage
import app.messaging.core.domain.model.Group
import app.pelbebex.core.domain.user.SyncContactsUseCase
import app.pelbebex.core.domain.user.ContactScope
import app.pelbebex.core.domain.conversation.GetDirectMessageUserUseCase
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase
import app.pelbebex.core.domain.conversation.GetUserRoleInGroupUseCase
import app.pelbebex.core.domain.conversation.GetDirectMessageUserIdUseCase
import app.pelbebex.core.domain.conversation.SearchMessagePositionUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupFirstMessageUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupMemberPermissionUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupMessageReadUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.conversation.ObserveSummariesTotalGroupUnreadMessageCountUseCase
import app.pelbebex.core.domain.conversation.ResendMessageUseCase
import app.pelbebex.core.domain.conversation.SaveDraftMessageUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.pelbebex.core.domain.conversation.SubscribeGroupMessagesPagingDataUseCase
import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase
import app.pelbebex.core.domain.user.BlockMemberUseCase
import app.pelbebex.core.domain.user.SyncGroupMemberUseCase
import app.chat.conversation.adapter.ConversationCallback
import app.ixretro.presentation.widget.conversation.item.ChatListItem
import app.chat.conversation.mapper.MessageItemMapper
import app.valtedex.android.interceptor.FileHelper
import app.valtedex.android.interceptor.ViewInteractionDelegate
import app.valtedex.android.interceptor.contactAddInterceptor
import app.valtedex.android.interceptor.blockUserInterceptor
import app.valtedex.android.interceptor.notifyObserver
import app.pelbebex.core.common.Event
import app.pelbebex.core.common.Result
import app.pelbebex.core.common.successOrNull
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Manages the state of the [ConversationFragment].
 */
@SuppressLint("StaticFieldLeak")
class ConversationViewModel(
    observeGroupUseCase: ObserveGroupUseCase,
    observeSummariesTotalGroupUnreadMessageCountUseCase: ObserveSummariesTotalGroupUnreadMessageCountUseCase,
    observeGroupMessageReadUseCase: ObserveGroupMessageReadUseCase,
    subscribeGroupMessagesPagingDataUseCase: SubscribeGroupMessagesPagingDataUseCase,
    observeGroupFirstMessageUseCase: ObserveGroupFirstMessageUseCase,
    syncLastViewedMessagesUseCase: SyncLastViewedMessagesUseCase,
    getDirectMessageUserIdUseCase: GetDirectMessageUserIdUseCase,
    getDirectMessageUserUseCase: GetDirectMessageUserUseCase,
    searchMessagePositionUseCase: SearchMessagePositionUseCase,
    observeGroupPermissionUseCase: ObserveGroupMemberPermissionUseCase,
    getUserRoleInGroupUseCase: GetUserRoleInGroupUseCase,
    syncGroupMemberUseCase: SyncGroupMemberUseCase,
    private val addToContactsUseCase: ContactScope,
    private val blockedMemberUseCase: BlockMemberUseCase,
    private val syncContactsUseCase: SyncContactsUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    private val deleteMessageUseCase: DeleteMessageUseCase,
    private val resendMessageUseCase: ResendMessageUseCase,
    private val saveDraftMessageUseCase: SaveDraftMessageUseCase,
    private val getMessageImageSourceUseCase: GetMessageImageSourceUseCase,
    private val resultToMessageItemMapper: MessageItemMapper,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val context: Context,
) : ViewModel(), ConversationCallback {

    /**
     * The ID of the group chat.
     */
    private val groupId: String = ConversationFragment.run { getGroupId() }

    // Holds the latest group, written only by observeGroup; most pipelines below read their group
    // from it, and the draft and search position wait for its first value.
    private val groupLiveData = MutableLiveData<GroupEntity>()
    val groupTitle: LiveData<String> =
        groupLiveData.map {
            // Multi-member titles are cut to 12 characters plus the member count, so "Weekend
            // hiking crew" with 8 members becomes "Weekend hiki(8)"; other group types show the
            // full title.
            if (it.groupType == GroupType.Multiple) "${it.title.take(12)}(${it.memberCount})" else it.title
        }.distinctUntilChanged()
    // The subtitle is the group type's toString, and repeats are dropped so observers see only
    // changes.
    val groupSubtitle: LiveData<String> =
        groupLiveData.map { it.groupType.toString() }.distinctUntilChanged()

    // Filled from the summaries-wide unread count, which is requested with Unit rather than with
    // this group's ID.
    private val unreadNumberMutable = MutableLiveData<Int>()
    val unreadNumber: LiveData<Int>
        get() = unreadNumberMutable

    // Receives a new Flow every time subscribePagedMessages restarts, so an observer has to
    // collect the newest flow and drop the one it had.
    private val pagingDataFlowMutableLiveData = MutableLiveData<Flow<PagingData<ChatListItem>>>()
    val pagingDataFlow: LiveData<Flow<PagingData<ChatListItem>>>
        get() = pagingDataFlowMutableLiveData

    /**
     * First: whether the list is forced to count as scrolled to the bottom.
     *
     * Second: the ID of the first visible item.
     */
    private val forceAsScrolledToBottomToFirstVisibleIdMutableLiveData =
        MutableLiveData<Pair<Boolean, Long?>>(Pair(false, null))

    // Stays null until the first message of the group has been observed; observeScrollToBottom
    // compares reported IDs against its current value.
    private val firstMessagePrimaryIdMutableLiveData = MutableLiveData<Long?>(null)

    val firstMessagePrimaryId: LiveData<Long?>
        get() = firstMessagePrimaryIdMutableLiveData


    private val listScrolledToBottomMutable = MutableLiveData<Boolean>()
    // Observers see only changes, while syncLastViewedMessages reads the mutable source, where
    // repeated true values are not filtered out.
    val listScrolledToBottom: LiveData<Boolean> = listScrolledToBottomMutable.distinctUntilChanged()

    // Set once from ConversationFragment.getQuery() and may be null; it is passed with every page
    // item to the mapper.
    private val searchQuery = MutableLiveData(ConversationFragment.run { getQuery() })

    // Set once from ConversationFragment.getDefaultLocationMessageId(); null means no message to
    // jump to.
    private val locationMessageId = MutableLiveData(ConversationFragment.run { getDefaultLocationMessageId() })

    // Has no initial value, so the paged list in subscribePagedMessages stays unset until
    // observeSearchPosition publishes a non-null position.
    private val listInitialPositionMutableLiveData = MutableLiveData<Int>()
    val listInitialPosition: LiveData<Int>
        get() = listInitialPositionMutableLiveData

    // Each item click is wrapped in a new Event carrying the item's ID.
    private val itemClickEvent = MutableLiveData<Event<String>>()
    val itemClickEventLiveData: LiveData<Event<String>>
        get() = itemClickEvent

    private val urlClickEventMutableLiveData = MutableLiveData<Event<String>>()
    val urlClickEventLiveData: LiveData<Event<String>>
        get() = urlClickEventMutableLiveData

    // Holds the URI of an image picked by the user; the getter below returns null until
    // setPendingImageUri is called.
    private val pendingImageUriMutable = MutableLiveData<Uri>()
    val pendingImageUri: Uri?
        get() = pendingImageUriMutable.value

    // Maps a message ID to the job sending or resending it. Entries are added when a send reports
    // Pending or a resend starts, and are removed when that job completes. The jobs run in
    // GlobalScope, so completion handlers may run off the main thread.
    private val pendingJobs = ConcurrentHashMap<Long, Job>()

    // Only two states exist, and sendMessage moves the screen back to Idle once a send is pending.
    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
    }

    // Starts as Idle.
    private val viewStateMutable = MutableLiveData<ViewState>(ViewState.Idle).apply { notifyObserver() }
    val viewState: LiveData<ViewState> = viewStateMutable

    private val imagePreviewEvent = MutableLiveData<Event<ConversationCallback.ImageInfo>>()
    val imagePreviewEventLiveData: LiveData<Event<ConversationCallback.ImageInfo>>
        get() = imagePreviewEvent

    /**
     * Resolved ID of the user on the other end of a direct-message group.
     */
    private val directMessageUserId = MutableLiveData<String>()

    // Written by observeDirectMessageUser. It is read by buildHeaderState but is not one of its
    // sources, so a new user alone does not refresh the header.
    private val directMessageUserMutable = MutableLiveData<UserEntity>()

    // Internal, so other code in the module can mark the group as blocked; the public view drops
    // repeated values.
    internal val groupBlockedMutable = MutableLiveData<Boolean>()
    val groupBlocked: LiveData<Boolean> = groupBlockedMutable.distinctUntilChanged()

    private val befriendedMutable = MutableLiveData<Boolean>()


    // buildHeaderState picks these in priority order: Friend, then Blocked, then Stranger.
    sealed class ContactHeaderState {
        object Friend : ContactHeaderState()
        object Blocked : ContactHeaderState()
        // Carries the other user's ID as a string, plus the username and avatar, for a header
        // offering to add or block them.
        data class Stranger(val userId: String, val username: String, val avatar: String) : ContactHeaderState()
    }

    // Declared after the three fields it reads, because Kotlin initialises properties in textual
    // order and the fields would otherwise still be null here.
    val headerState: LiveData<ContactHeaderState> = buildHeaderState(
        directMessageUserMutable,
        groupBlockedMutable,
        befriendedMutable
    )

    // Fired by dispatchGroupEvent for single groups once the other user's ID is known.
    private val directMessageUserIdEvent = MutableLiveData<Event<String>>()
    val directMessageUserIdEventLiveData: LiveData<Event<String>>
        get() = directMessageUserIdEvent

    // Stays false until initDirectMessageUserId resolves the other user's ID, and is never set
    // back to false.
    private val permissionGranted: MutableLiveData<Boolean> = MutableLiveData(false)
    val permissionGrantedLiveData: LiveData<Boolean>
        get() = permissionGranted

    // Fired by dispatchGroupEvent for multi-member groups and carries this group's ID.
    private val groupChatEvent = MutableLiveData<Event<String>>()
    val groupChatEventLiveData: LiveData<Event<String>>
        get() = groupChatEvent

    // Written by initUserRole each time a role lookup succeeds.
    private val userRoleEvent = MutableLiveData<Event<GetUserRoleInGroupUseCase.UserRole>>()
    val userRoleEventLiveData: LiveData<Event<GetUserRoleInGroupUseCase.UserRole>>
        get() = userRoleEvent

    /** The draft stored with the group, read once when the screen opens. */
    val ldDraft: LiveData<String> = liveData { emit(groupLiveData.asFlow().first().draftMessage) }

    /** What the user may send in a multi-member group, from the user's role. */
    val ldGroupPermission: LiveData<Event<Group.Permission>> = userRoleEvent.map { event ->
        Event(
            when (val role = event.peekContent()) {
                is GetUserRoleInGroupUseCase.UserRole.Member ->
                    Group.Permission.Loaded(role.canSendMessages, role.canSendHyperlink, role.canSendImages)
                // A non-member gets NotLoaded. A member with canSendMessages true,
                // canSendHyperlink false and canSendImages true maps to Loaded(true, false, true).
                GetUserRoleInGroupUseCase.UserRole.NonMember -> Group.Permission.NotLoaded
            }
        )
    }

    // The init block comes after all property declarations, so every LiveData written by these
    // helpers exists before a flow emits. Each pipeline is launched in viewModelScope unless it
    // says otherwise.
    init {
        // The group flow starts first because most of the pipelines below take their group from
        // groupLiveData.
        observeGroup(groupId, observeGroupUseCase, groupLiveData)

        observeUnreadNumber(observeSummariesTotalGroupUnreadMessageCountUseCase, unreadNumberMutable)

        observeSearchPosition(
            groupId = groupId,
            groupLiveData = groupLiveData,
            locationMessageIdLiveData = locationMessageId,
            searchMessagePositionUseCase = searchMessagePositionUseCase,
            listInitialPositionMutableLiveData = listInitialPositionMutableLiveData
        )

        // This flow is collected only for its side effects, and its values are dropped.
        observeGroupMessageRead(observeGroupMessageReadUseCase)
        // Paging starts only after both the initial position and the query have emitted, because
        // the two are combined.
        subscribePagedMessages(
            groupId = groupId,
            listInitialPositionLiveData = listInitialPositionMutableLiveData,
            searchQueryLiveData = searchQuery,
            subscribeGroupMessagesPagingDataUseCase = subscribeGroupMessagesPagingDataUseCase,
            pagingDataFlowMutableLiveData = pagingDataFlowMutableLiveData
        )
        // The first message's ID must be tracked before scroll reports can be compared with it.
        observeFirstMessage(observeGroupFirstMessageUseCase, firstMessagePrimaryIdMutableLiveData)
        // The first message's ID is read at each scroll report, so a later change of that ID alone
        // does not re-evaluate the bottom state.
        observeScrollToBottom(
            forceAsScrolledToBottomToFirstVisibleIdLiveData = forceAsScrolledToBottomToFirstVisibleIdMutableLiveData,
            firstMessagePrimaryIdLiveData = firstMessagePrimaryId,
            listScrolledToBottomMutableLiveData = listScrolledToBottomMutable
        )

        // Every true value of the bottom state starts a last-viewed sync for this group.
        syncLastViewedMessages(
            groupId = groupId,
            listScrolledToBottomLiveData = listScrolledToBottomMutable,
            syncLastViewedMessagesUseCase = syncLastViewedMessagesUseCase
        )

        // The other user's ID is resolved first, because observeDirectMessageUser combines with it
        // and emits nothing before it.
        initDirectMessageUserId(
            groupLiveData = groupLiveData,
            getDirectMessageUserIdUseCase = getDirectMessageUserIdUseCase,
            directMessageUserIdLiveData = directMessageUserId
        )

        observeDirectMessageUser(
            groupLiveData = groupLiveData,
            directMessageUserIdLiveData = directMessageUserId,
            syncGroupMemberUseCase = syncGroupMemberUseCase,
            getDirectMessageUserUseCase = getDirectMessageUserUseCase,
            directMessageUserIdMutableLiveData = directMessageUserMutable,
            groupBlockedMutableLiveData = groupBlockedMutable,
            befriendMutableLiveData = befriendedMutable
        )

        // Only multi-member groups look up a role; single groups never fill userRoleEvent.
        initUserRole(
            groupLiveData = groupLiveData,
            observeGroupPermissionUseCase = observeGroupPermissionUseCase,
            getUserRoleInGroupUseCase = getUserRoleInGroupUseCase,
        )
    }


    fun hasLocationMessageId(): Boolean {
        // True only when a location message ID was provided at start.
        return locationMessageId.value != null
    }

    fun hasSearchContext(): Boolean {
        // Reads the fragment helpers again instead of the LiveData fields, and is true when either
        // a query or a location message ID is present.
        return ConversationFragment.run { getQuery() != null || getDefaultLocationMessageId() != null }
    }

    override fun onImageClick(imageInfo: ConversationCallback.ImageInfo) {
        imagePreviewEvent.value = Event(imageInfo)
    }

    override fun onImageRequest(itemId: String, imageId: String, feedback: (Any) -> Unit) {
        // A non-numeric item ID does nothing, and feedback is never called. Otherwise "42" becomes
        // Params(42, imageId), and every value the image source emits is passed to feedback until
        // viewModelScope ends.
        itemId.toLongOrNull()
            ?.let { id -> getMessageImageSourceUseCase(GetMessageImageSourceUseCase.Params(id, imageId)) }
            ?.onEach { feedback(it) }
            ?.launchIn(viewModelScope)
    }

    override fun onItemClick(itemId: String) {
        itemClickEvent.value = Event(itemId)
    }

    /** Cancels a message that is still being sent and deletes it. */
    override fun onItemLongClick(itemId: String) {
        // Non-numeric IDs are ignored.
        val id = itemId.toLongOrNull() ?: return
        // Only messages with a job in pendingJobs, meaning still sending or resending, are
        // cancelled and deleted; a long press on any other message does nothing.
        pendingJobs[id]?.let { job ->
            job.cancel()
            // The job is cancelled before the delete so it cannot keep working on a message that
            // is being removed.
            deleteMessage(itemId)
        }
    }

    // Returns null until the first group has arrived.
    fun getGroup() = groupLiveData.value?.groupType

    fun deleteMessage(itemId: String) {
        // A non-numeric item ID is ignored; the delete result is not observed.
        val messageId = itemId.toLongOrNull() ?: return
        deleteMessageUseCase(DeleteMessageUseCase.Params(id = messageId))
            .launchIn(viewModelScope)
    }

    /** Copies the content behind [uri] into a new image file, or returns `null` on failure. */
    suspend fun generateImageFile(uri: Uri): File? = withContext(ioDispatcher) {
        // runCatching turns any exception from file creation or copying into a null result.
        runCatching {
            val file = FileHelper.createImageFile(context)
            // When the resolver returns no stream, nothing is copied and the new file is still
            // returned.
            context.contentResolver.openInputStream(uri)?.let { inputStream ->
                FileHelper.copyToFile(inputStream, file)
            }
            file
        }.getOrNull()
    }

    // A non-numeric ID does nothing. The resend runs in GlobalScope, so clearing the ViewModel
    // does not cancel it, and its emitted values are dropped.
    fun resendMessage(itemId: String) {
        itemId.toLongOrNull()?.let { id ->
            val job = resendMessageUseCase(ResendMessageUseCase.Params(id))
                .onEach { }
                .flowOn(mainDispatcher)
                .launchIn(GlobalScope)
            // The entry is removed however the job ends: finished, failed or cancelled by a long
            // press.
            job.invokeOnCompletion { pendingJobs.remove(id) }
            pendingJobs[id] = job
        }
    }

    fun saveDraft(content: String) {
        // Runs in GlobalScope, so the draft save is not cancelled when the ViewModel is cleared.
        saveDraftMessageUseCase(SaveDraftMessageUseCase.Params(groupId, content))
            .launchIn(GlobalScope)
    }

    // True only when the user is neither befriended nor blocked and the other user's details have
    // arrived; it reads the current value and does not observe.
    fun isStrangerChat(): Boolean = headerState.value is ContactHeaderState.Stranger

    fun sendMessage(message: ChatMessage.Outgoing) = sendMessage(SendMessageUseCase.Params(message))

    fun sendMessage(params: SendMessageUseCase.Params) {
        // Stays null until a Pending state arrives, and the completion handler below uses it to
        // clean up.
        var messageId: Long? = null
        var job: Job? = null
        job = sendMessageUseCase(params)
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val state = result.data
                        // Only a Pending state records the message ID, registers the job for
                        // cancelling and returns the view to Idle; other success states are
                        // ignored here.
                        if (state is SendMessageUseCase.SendState.Pending) {
                            messageId = state.messageId
                            pendingJobs[state.messageId] = job!!
                            setViewState(ViewState.Idle)
                        }
                    }
                    is Result.Failure -> {
                        // Walks the exception and its causes until a cause is null. The first
                        // ChatApiException carrying an Other kind is logged at debug level, while
                        // the full exception is always passed to ErrorLogger.
                        generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>()
                            .map { it.errorKind }
                            .filterIsInstance<ChatErrorKind.Other>()
                            .firstOrNull()
                            ?.let { Timber.d(it.detail) }
                        // Every failure is passed to ErrorLogger, whether or not an Other kind was
                        // found.
                        ErrorLogger.log(result.exception)
                    }
                }
            }
            .flowOn(mainDispatcher)
            .launchIn(GlobalScope)
            .apply {
                // If the send failed before reaching Pending, nothing was stored and nothing is
                // removed.
                invokeOnCompletion { messageId?.let { pendingJobs.remove(it) } }
            }
    }

    fun addBlacklist(userId: String) {
        // Progress is shown when collection starts and hidden when it ends, including on failure
        // or cancellation; success needs no extra handling here.
        blockedMemberUseCase(PostBlockUser(userId))
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .onEach { result ->
                if (result is Result.Failure) {
                    // generateSequence with a seed can be iterated more than once, so the same
                    // cause chain feeds both the ApiErrorCode lookup and the Other lookup below.
                    val causes = generateSequence<Throwable>(result.exception) { it.cause }
                    // The first ApiErrorCode in the cause chain is handed to
                    // handleConnectionFailure together with the action built by
                    // blockUserInterceptor.
                    causes.filterIsInstance<ChatApiException>()
                        .map { it.errorKind }
                        .filterIsInstance<ChatErrorKind.ApiErrorCode>()
                        .firstOrNull()
                        ?.let { error ->
                            viewInteractionDelegate.handleConnectionFailure(
                                error,
                                blockedMemberUseCase.blockUserInterceptor(viewInteractionDelegate)
                            )
                            Timber.w(error.description)
                        }
                    // The same cause chain is walked again, and the first Other kind is logged at
                    // debug level.
                    causes.filterIsInstance<ChatApiException>()
                        .map { it.errorKind }
                        .filterIsInstance<ChatErrorKind.Other>()
                        .firstOrNull()
                        ?.let { Timber.d(it.detail) }
                }
            }
            .launchIn(viewModelScope)
    }

    fun agreeAddFriend(username: String) {
        // onStart and onCompletion sit before flatMapMerge, so progress is hidden when the
        // contact-add flow ends, while a contact sync started below may still be running.
        addToContactsUseCase(username)
            .onEach { result ->
                if (result is Result.Failure) {
                    // Only the first Alert in the cause chain is shown, together with the action
                    // from contactAddInterceptor. Other errors are passed on without a message.
                    generateSequence<Throwable>(result.exception) { it.cause }
                        .filterIsInstance<ChatApiException>()
                        .map { it.errorKind }
                        .filterIsInstance<ChatErrorKind.ApiErrorCode>()
                        .firstOrNull()
                        ?.let { error ->
                            viewInteractionDelegate.handleConnectionFailure(
                                error,
                                addToContactsUseCase.contactAddInterceptor(viewInteractionDelegate)
                            )
                            Timber.w(error.description)
                        }
                }
            }
            .onStart { viewInteractionDelegate.showProgress() }
            .onCompletion { viewInteractionDelegate.hideProgress() }
            .flatMapMerge { result ->
                // Contacts are synced only after the friend request was accepted.
                if (result is Result.Success) {
                    // Sync results are collected and dropped; nothing is reported back to the
                    // screen.
                    syncContactsUseCase(Unit).onEach { }
                } else {
                    // A failure is passed through unchanged, and the last onEach drops it.
                    flowOf(result)
                }
            }
            .onEach { }
            .launchIn(viewModelScope)
    }

    fun setScrollToBottomState(forceAsScrolledToBottom: Boolean, id: Long?) {
        // For example, (false, 105) while the first message's ID is 105 makes
        // observeScrollToBottom report the list as at the bottom.
        forceAsScrolledToBottomToFirstVisibleIdMutableLiveData.value = forceAsScrolledToBottom to id
    }

    private fun buildHeaderState(
        directMessageUser: LiveData<UserEntity>,
        groupBlockedLiveData: LiveData<Boolean>,
        befriendLiveData: LiveData<Boolean>
    ): LiveData<ContactHeaderState> {
        // A MediatorLiveData follows its sources only while it has an active observer, so
        // isStrangerChat may read a stale value when nothing observes headerState.
        val result = MediatorLiveData<ContactHeaderState>()

        fun update() {
            // A null value counts as not blocked, and the same holds for befriended below.
            val blocked = groupBlockedLiveData.value == true

            val befriended = befriendLiveData.value == true

            when {
                // Befriended wins over blocked, so blocked = true together with befriended = true
                // gives Friend.
                befriended -> {
                    result.value = ContactHeaderState.Friend
                }
                blocked -> {
                    result.value = ContactHeaderState.Blocked
                }
                else -> {
                    val user = directMessageUser.value
                    // Without user details the previous state is kept, so no Stranger header
                    // appears until the user has loaded.
                    if (user != null) {
                        result.value = ContactHeaderState.Stranger(
                            user.userId.toString(),
                            user.username,
                            user.avatar
                        )
                    }
                }
            }

        }

        // Only the blocked and befriended flags trigger an update. observeDirectMessageUser writes
        // the user before these flags, so the update sees the new user.
        result.addSource(groupBlockedLiveData) {
            update()
        }
        result.addSource(befriendLiveData) {
            update()
        }
        return result
    }

    override fun onUrlClick(url: String) {
        urlClickEventMutableLiveData.value = Event(url)
    }

    // region Setters
    fun setPendingImageUri(uri: Uri) {
        // LiveData.setValue must be called on the main thread.
        pendingImageUriMutable.value = uri
    }

    fun toggleViewState() {
        // Any state other than Loading, including no value, switches to Loading.
        if (viewState.value == ViewState.Loading) {
            setViewState(ViewState.Idle)
        } else {
            setViewState(ViewState.Loading)
        }
    }

    fun setViewState(state: ViewState) {
        viewStateMutable.value = state
    }

    // endregion

    // region Event dispatchers

    /**
     * Dispatches the event that fits the type of the group.
     */
    fun dispatchGroupEvent() {
        // Does nothing before the first group has arrived.
        getGroup()?.let { type ->
            when (type) {
                GroupType.Single -> {
                    // For a single group the event fires only after the other user's ID has been
                    // resolved; before that, the call is a no-op.
                    directMessageUserId.value?.let {
                        directMessageUserIdEvent.value = Event(it)
                    }
                }
                GroupType.Multiple -> {
                    // The event for a multi-member group carries this group's ID; any other group
                    // type is ignored.
                    groupChatEvent.value = Event(groupId)
                }
                else -> Unit
            }
        }
    }

    // endregion

    // region Utilities

    /** Observes [GroupEntity] model data changes. **/
    private fun observeGroup(
        groupId: String,
        observeGroupUseCase: ObserveGroupUseCase,
        groupMutableLiveData: MutableLiveData<GroupEntity>
    ) {
        // Each emission replaces the stored group, and every pipeline derived from groupLiveData
        // reacts to it.
        observeGroupUseCase(ObserveGroupUseCase.Params(id = groupId))
            .onEach { groupMutableLiveData.value = it }
            .launchIn(viewModelScope)
    }

    private fun observeUnreadNumber(
        observeSummariesTotalGroupUnreadMessageCountUseCase: ObserveSummariesTotalGroupUnreadMessageCountUseCase,
        unreadNumberMutableLiveData: MutableLiveData<Int>
    ) {
        // Each emitted total replaces the unread number.
        observeSummariesTotalGroupUnreadMessageCountUseCase(Unit)
            .onEach {
                unreadNumberMutableLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    /**
     * Observes the list position of the message given by the location message ID.
     */
    private fun observeSearchPosition(
        groupId: String,
        groupLiveData: LiveData<GroupEntity>,
        locationMessageIdLiveData: LiveData<String?>,
        searchMessagePositionUseCase: SearchMessagePositionUseCase,
        listInitialPositionMutableLiveData: MutableLiveData<Int>
    ) {
        // Repeated location IDs are dropped. flatMapMerge then waits for the first group and
        // forwards that search's positions. Null positions are dropped, so an unresolved message
        // publishes no initial position.
        locationMessageIdLiveData.asFlow()
            .distinctUntilChanged()
            .mapLatest { messageId ->
                searchMessagePositionUseCase(SearchMessagePositionUseCase.Params(groupId, messageId))
            }
            .flatMapMerge { positionFlow ->
                // The position is used only once the group is known.
                groupLiveData.asFlow().first()
                // The lambda hands back the position flow only after the group is known, so
                // positions are collected from then on.
                positionFlow
            }
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { listInitialPositionMutableLiveData.value = it }
            .launchIn(viewModelScope)
    }

    // combine emits once both the initial position and the query have emitted, and again whenever
    // either changes. mapLatest cancels a subscription still being built when a newer pair
    // arrives. A failed subscription leaves the previous flow published. Otherwise, a pair such as
    // (57, "lunch") publishes a pager of 20-item pages starting at position 57, cached in
    // viewModelScope.
    private fun subscribePagedMessages(
        groupId: String,
        listInitialPositionLiveData: LiveData<Int>,
        searchQueryLiveData: LiveData<String?>,
        subscribeGroupMessagesPagingDataUseCase: SubscribeGroupMessagesPagingDataUseCase,
        pagingDataFlowMutableLiveData: MutableLiveData<Flow<PagingData<ChatListItem>>>
    ) {
        // Restarts the paged messages whenever the initial position or the search query changes.
        listInitialPositionLiveData.asFlow()
            .distinctUntilChanged()
            .combine(searchQueryLiveData.asFlow().distinctUntilChanged()) { position, query -> position to query }
            .mapLatest { (position, query) ->
                pagingDataFlowMutableLiveData.value = (subscribeGroupMessagesPagingDataUseCase(
                    SubscribeGroupMessagesPagingDataUseCase.Parameters(
                        groupId,
                        PagingConfig(pageSize = 20),
                        SubscribeGroupMessagesPagingDataUseCase.InitializeAction.LAUNCH_INITIAL_REFRESH,
                        position
                    )
                ).successOrNull() ?: return@mapLatest)
                    .map { pagingData ->
                        pagingData.map<SubscribeGroupMessagesPagingDataUseCase.Result, ChatListItem> {
                            // Every page item is mapped together with the query that was active
                            // when this pager was built.
                            resultToMessageItemMapper.map(MessageItemMapper.From(it, query))
                        }
                    }
                    .cachedIn(viewModelScope)
            }
            .launchIn(viewModelScope)
    }

    /** Sets whether the list counts as scrolled to the bottom. */
    private fun observeScrollToBottom(
        forceAsScrolledToBottomToFirstVisibleIdLiveData: LiveData<Pair<Boolean, Long?>>,
        firstMessagePrimaryIdLiveData: LiveData<Long?>,
        listScrolledToBottomMutableLiveData: MutableLiveData<Boolean>
    ) {
        // A report with the force flag set always counts as at the bottom. Otherwise the first
        // visible ID must equal the first message's ID, and null equals null while no first
        // message is known.
        forceAsScrolledToBottomToFirstVisibleIdLiveData.asFlow()
            .map { (forceAsScrolledToBottom, firstVisibleId) ->
                forceAsScrolledToBottom || firstVisibleId == firstMessagePrimaryIdLiveData.value
            }
            .onEach {
                listScrolledToBottomMutableLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    private fun observeFirstMessage(
        observeGroupFirstMessageUseCase: ObserveGroupFirstMessageUseCase,
        firstMessagePrimaryIdMutableLiveData: MutableLiveData<Long?>
    ) {
        // Failed results are skipped, and only changes of the first message's ID are published.
        observeGroupFirstMessageUseCase(ObserveGroupFirstMessageUseCase.Params(groupId))
            .filterIsInstance<Result.Success<MessageEntity>>()
            .map { it.data.id }
            .distinctUntilChanged()
            .onEach {
                firstMessagePrimaryIdMutableLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    private fun syncLastViewedMessages(
        groupId: String,
        listScrolledToBottomLiveData: LiveData<Boolean>,
        syncLastViewedMessagesUseCase: SyncLastViewedMessagesUseCase
    ) {
        // False values are dropped. Each true value launches its own sync in GlobalScope, which is
        // not cancelled with this collector and whose results are discarded.
        listScrolledToBottomLiveData.asFlow()
            .filter { it }
            .onEach {
                syncLastViewedMessagesUseCase(SyncLastViewedMessagesUseCase.Params(groupId))
                    .onEach { }
                    .flowOn(mainDispatcher)
                    .launchIn(GlobalScope)
            }
            .launchIn(viewModelScope)
    }

    private fun observeGroupMessageRead(
        observeGroupMessageReadUseCase: ObserveGroupMessageReadUseCase
    ) {
        // Collected only to keep the read-state observation running while the ViewModel lives;
        // emitted values are dropped.
        observeGroupMessageReadUseCase(ObserveGroupMessageReadUseCase.Params(groupId))
            .onEach { }
            .launchIn(viewModelScope)
    }

    private fun initDirectMessageUserId(
        groupLiveData: LiveData<GroupEntity>,
        getDirectMessageUserIdUseCase: GetDirectMessageUserIdUseCase,
        directMessageUserIdLiveData: MutableLiveData<String>
    ) {
        // Only single groups pass the filter, which reads getGroup() rather than the emitted item.
        // Each distinct group ID resolves the other user's ID once.
        groupLiveData.asFlow()
            .filter { getGroup() == GroupType.Single }
            .map { it.groupId }
            .distinctUntilChanged()
            .flatMapMerge { id -> getDirectMessageUserIdUseCase(GetDirectMessageUserIdUseCase.Params(id)) }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        // On success the ID is stored and permissionGranted becomes true; a
                        // failure leaves both unchanged.
                        directMessageUserIdLiveData.value = result.data
                        permissionGranted.value = true
                    }
                    is Result.Failure -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeDirectMessageUser(
        groupLiveData: LiveData<GroupEntity>,
        directMessageUserIdLiveData: LiveData<String>,
        syncGroupMemberUseCase: SyncGroupMemberUseCase,
        getDirectMessageUserUseCase: GetDirectMessageUserUseCase,
        directMessageUserIdMutableLiveData: MutableLiveData<UserEntity>,
        groupBlockedMutableLiveData: MutableLiveData<Boolean>,
        befriendMutableLiveData: MutableLiveData<Boolean>
    ) {
        // combine waits for both the group ID and the resolved user ID. The member is synced
        // first, then the user's details are fetched, and both steps run again for each new pair.
        groupLiveData.asFlow()
            .filter { it.groupType == GroupType.Single }
            .map { it.groupId }
            .distinctUntilChanged()
            .combine(directMessageUserIdLiveData.asFlow().distinctUntilChanged()) { id, userId -> id to userId }
            .flatMapMerge { (id, userId) ->
                syncGroupMemberUseCase(SyncGroupMemberUseCase.Params(id, userId)).map { userId }
            }
            .flatMapMerge { userId -> getDirectMessageUserUseCase(GetDirectMessageUserUseCase.Params(userId)) }
            .onEach { user ->
                directMessageUserIdMutableLiveData.value = user
                // The user may be null, which leaves the blocked and befriended flags null;
                // buildHeaderState treats null as false.
                groupBlockedMutableLiveData.value = user?.blocked
                befriendMutableLiveData.value = user?.befriend
            }
            .launchIn(viewModelScope)
    }

    private fun initUserRole(
        groupLiveData: LiveData<GroupEntity>,
        observeGroupPermissionUseCase: ObserveGroupMemberPermissionUseCase,
        getUserRoleInGroupUseCase: GetUserRoleInGroupUseCase
    ) {
        // The first stage publishes a role for each distinct multi-member group ID. Each role
        // result, success or failure, then starts its own collection of the permission observer.
        // Every value that observer emits is used as the argument for a new role lookup, whose
        // results are published or logged the same way.
        groupLiveData.asFlow()
            .filter { it.groupType == GroupType.Multiple }
            .map { it.groupId }
            .distinctUntilChanged()
            .flatMapMerge { id -> getUserRoleInGroupUseCase(id) }
            .onEach { result ->
                when (result) {
                    is Result.Success -> userRoleEvent.value = Event(result.data)
                    is Result.Failure -> ErrorLogger.log(result.exception)
                }
            }
            // The role is fetched again whenever the group permissions change.
            .flatMapMerge { observeGroupPermissionUseCase(Unit) }
            .flatMapMerge { id -> getUserRoleInGroupUseCase(id) }
            .onEach { result ->
                when (result) {
                    is Result.Success -> userRoleEvent.value = Event(result.data)
                    is Result.Failure -> ErrorLogger.log(result.exception)
                }
            }
            .launchIn(viewModelScope)
    }

    // endregion
}
