/*
 * Turns one paged result from the group-message use case into a list item for the conversation
 * screen: a system-event row, an outgoing bubble or an incoming bubble. map picks the item kind.
 * It gets the bubble content from toMessageBody and the event text from toEventName, which
 * suspends to look up member names and the group title through the repository. When the caller
 * supplies highlight text, text bodies get search styling through applySpans. The Context supplies
 * localized strings and colors.
 */
package app.chat.conversation.mapper

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import app.ixretro.presentation.widget.conversation.item.IncomingMessageItem
import app.ixretro.presentation.widget.conversation.item.MessageItem
import app.ixretro.presentation.widget.conversation.item.OutgoingMessageItem
import app.ixretro.presentation.widget.conversation.item.SystemEventMessageItem
import app.chat.message.GroupEventType
import app.chat.message.MessageEntity
import app.chat.message.MessageType
import app.chat.message.NotifiedState
import app.chat.message.TransceiverEntity
import app.conversation.repository.DefaultConversationRepository
import app.pelbebex.core.domain.conversation.SubscribeGroupMessagesPagingDataUseCase
import app.ixretro.presentation.widget.conversation.ComplexConversationBody
import app.valtedex.android.R
import kotlinx.coroutines.flow.first

/**
 * Keeps no mutable state of its own, so the same instance can map results one after another.
 */
class MessageItemMapper(
    private val context: Context,
    private val conversationRepo: DefaultConversationRepository,
) {
    /**
     * Pairs a use-case result with optional search text; a null highlight leaves text bodies
     * unstyled.
     */
    data class From(
        val useCaseResult: SubscribeGroupMessagesPagingDataUseCase.Result,
        val highlight: String?,
    )

    // Sets every span produced by the factories on each match of the regex.
    fun CharSequence.applySpans(
        regex: Regex,
        vararg spanFactory: () -> Any,
    ): CharSequence {
        /**
         * Copying into a SpannableString leaves the receiver untouched and gives a target that
         * accepts spans; the copy is returned even when nothing matches.
         */
        val spannable = SpannableString(this)
        /**
         * findAll yields non-overlapping matches scanned left to right, so pattern "aa" over "aaa"
         * styles only the first two characters.
         */
        regex.findAll(spannable).forEach { match ->
            val range = match.range
            // Each factory runs once per match because Android moves a span object that is set
            // again, so a shared instance would end up only on the last match. range.last is
            // inclusive, hence the +1: a match at 3..5 is spanned from 3 to 6 exclusive.
            spanFactory.forEach { factory ->
                spannable.setSpan(
                    factory.invoke(),
                    range.first,
                    range.last + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }

    /**
     * Branch order matters: system events are tested first, so they never need a transceiver. Both
     * bubble branches throw IllegalArgumentException from requireNotNull when transceiverEntity is
     * null.
     */
    suspend fun map(from: From): MessageItem =
        when {
            from.useCaseResult.messageEntity.messageType == MessageType.SYSTEM_EVENT ->
                SystemEventMessageItem(
                    id = from.useCaseResult.messageEntity.id.toString(),
                    groupType = from.useCaseResult.groupType,
                    notifiedAt = from.useCaseResult.messageEntity.notifiedAt,
                    isDateDelimiter = from.useCaseResult.lastViewedMessage,
                    eventType = from.useCaseResult.messageEntity.extra.systemEvent.eventType,
                    eventName = from.useCaseResult.messageEntity.toEventName()
                )

            from.useCaseResult.createdMessageByMe -> OutgoingMessageItem(
                id = from.useCaseResult.messageEntity.id.toString(),
                groupType = from.useCaseResult.groupType,
                notifiedAt = from.useCaseResult.messageEntity.notifiedAt,
                isDateDelimiter = from.useCaseResult.lastViewedMessage,
                sender = requireNotNull(from.useCaseResult.transceiverEntity).toSender(),
                content = from.toMessageBody(),
                outgoingState = when {
                    // Read is tested before notifiedState, so a read message shows Read whatever
                    // its delivery state; a state outside the three listed throws
                    // IllegalStateException.
                    from.useCaseResult.messageEntity.isRead ->
                        OutgoingMessageItem.OutgoingState.Read

                    from.useCaseResult.messageEntity.notifiedState == NotifiedState.Sending ->
                        OutgoingMessageItem.OutgoingState.Sending

                    from.useCaseResult.messageEntity.notifiedState == NotifiedState.Failure ->
                        OutgoingMessageItem.OutgoingState.Failure

                    from.useCaseResult.messageEntity.notifiedState == NotifiedState.Sent ->
                        OutgoingMessageItem.OutgoingState.Sent

                    else -> error("shouldn't happen")
                }
            )

            else -> IncomingMessageItem(
                id = from.useCaseResult.messageEntity.id.toString(),
                groupType = from.useCaseResult.groupType,
                notifiedAt = from.useCaseResult.messageEntity.notifiedAt,
                isDateDelimiter = from.useCaseResult.lastViewedMessage,
                sender = requireNotNull(from.useCaseResult.transceiverEntity).toSender(),
                content = from.toMessageBody(),
                isBeginning = from.useCaseResult.isBeginning,
            )
        }

    /**
     * Builds the system-event sentence from the acting member's display name plus, for some
     * events, a second name or the group title. A lookup that finds nothing is passed to getString
     * as a null format argument rather than stopping the mapping.
     */
    suspend fun MessageEntity.toEventName(): String {
        // The actor lookup runs before the event type is inspected, so it also happens for UNKNOWN
        // events, whose name is not used.
        val memberName = conversationRepo.getTransceiver(this.transceiverId)?.displayName
        val eventBody = this.extra.systemEvent
        return when (eventBody.eventType) {
            GroupEventType.UNKNOWN -> ""
            GroupEventType.GROUP_KICKED_OUT_MEMBER -> {
                // The kicked member is looked up by the event's target id, not by the message
                // sender.
                val kickedMemberName =
                    conversationRepo.getTransceiver(eventBody.targetTransceiverId)?.displayName
                context.getString(R.string.remove_member_android, memberName, kickedMemberName)
            }

            GroupEventType.GROUP_INVITED_MEMBER -> {
                val invitedMemberName =
                    conversationRepo.getTransceiver(eventBody.targetTransceiverId)?.displayName
                context.getString(R.string.invite_member_android, memberName, invitedMemberName)
            }

            GroupEventType.GROUP_CREATED -> {
                // first() suspends until the group flow emits once and then stops collecting; a
                // null group gives a null title.
                val groupTitle = conversationRepo.observeGroup(this.groupId).first()?.title
                context.getString(R.string.group_create_android, memberName, groupTitle)
            }

            GroupEventType.GROUP_ICON_CHANGED -> {
                context.getString(R.string.group_icon_android, memberName)
            }

            GroupEventType.GROUP_DISPLAY_NAME_CHANGED -> {
                // The new group name comes from the message's own content field rather than the
                // event body.
                context.getString(R.string.group_displayname_android, memberName, this.content)
            }

            GroupEventType.GROUP_MEMBER_JOINED -> {
                context.getString(R.string.member_join_android, memberName)
            }

            GroupEventType.GROUP_MEMBER_LEFT -> {
                context.getString(R.string.member_left_android, memberName)
            }
        }
    }

    /**
     * Only TEXT, RECOMMEND and IMAGE are handled; any other type throws. SYSTEM_EVENT never
     * reaches here because map handles it first.
     */
    fun From.toMessageBody(): MessageItem.MessageContent =
        when (this.useCaseResult.messageEntity.messageType) {
            MessageType.TEXT ->
                this.useCaseResult.messageEntity.content.let { content ->
                    when {
                        // Every match of highlight is made bold and given the warning background;
                        // the pattern matches highlight as literal text, in any letter case.
                        this.highlight != null -> {
                            content.applySpans(
                                Regex(Regex.escape(this.highlight), RegexOption.IGNORE_CASE),
                                { StyleSpan(Typeface.BOLD) },
                                {
                                    // The warning color is resolved on every factory call, once
                                    // per match, using the mapper's context.
                                    BackgroundColorSpan(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.c_05_warning_warning_300
                                        )
                                    )
                                }
                            )
                        }

                        else -> {
                            // Without highlight the raw content becomes the body unchanged.
                            content
                        }
                    }.let { contentWithSpan ->
                        MessageItem.MessageContent.TextContent(
                            body = contentWithSpan
                        )
                    }
                }

            MessageType.RECOMMEND ->
                this.useCaseResult.messageEntity.extra.recommend.let {
                    // Flattens the recommendation's nested option and action into flat template
                    // fields; the action url is kept beside the body so the template holds only
                    // display data.
                    MessageItem.MessageContent.TemplateContent(
                        body = ComplexConversationBody.Template(
                            name = it.name,
                            frequency = it.frequency,
                            periodNumber = it.periodNumber,
                            betType = it.betType,
                            optionText = it.option.text,
                            optionColor = it.option.color,
                            description = it.description,
                            actionIcon = it.action.icon,
                            actionLabel = it.action.label,
                        ),
                        actionUrl = it.action.url
                    )
                }

            // Image content carries only the image id.
            MessageType.IMAGE ->
                MessageItem.MessageContent.ImageContent(
                    this.useCaseResult.messageEntity.extra.image.id
                )

            else -> error("shouldn't happen")
        }

    /**
     * Copies userId, displayName and displayAvatar one-to-one into the UI sender; shared by the
     * incoming and outgoing branches of map.
     */
    private fun TransceiverEntity.toSender(): MessageItem.Sender =
        MessageItem.Sender(
            id = this.userId,
            name = this.displayName,
            avatarUrl = this.displayAvatar
        )

}
