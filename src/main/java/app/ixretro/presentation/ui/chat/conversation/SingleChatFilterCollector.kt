/*
 * Lets through only groups whose type is Single. Any other group is never sent downstream and
 * instead sets the view model's groupBlockedMutable to true.
 */
package app.ixretro.presentation.ui.chat.conversation

import app.chat.message.GroupEntity
import app.chat.message.GroupType
import kotlinx.coroutines.flow.FlowCollector

internal class SingleChatFilterCollector(
    private val downstream: FlowCollector<GroupEntity>,
    private val model: ConversationViewModel
) : FlowCollector<GroupEntity> {
    override suspend fun emit(value: GroupEntity) {
        if (value.groupType == GroupType.Single) {
            downstream.emit(value)
        } else {
            model.groupBlockedMutable.value = true
        }
    }
}
