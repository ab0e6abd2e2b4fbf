/*
 * Narrows a flow of groups to single chats. Each collect routes the source through a
 * SingleChatFilterCollector sharing this view model, whose blocked flag is set for each non-single
 * group.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.GroupEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SingleChatFilterFlow(
    private val source: Flow<GroupEntity>,
    private val model: ConversationViewModel
) : Flow<GroupEntity> {
    override suspend fun collect(collector: FlowCollector<GroupEntity>) {
        source.collect(
            collector = SingleChatFilterCollector(
                downstream = collector,
                model = model
            )
        )
    }
}
