package app.pelbebex.core.domain.chat

/**
 * Deleting a chat: what is deleted. The error interceptors of a deletion read the action.
 */
interface ChatDeletionScope {
    object Actions {
        sealed class DeleteAction {
            /** Deletes the group's messages for the signed-in user. */
            object HistoryOnly : DeleteAction()

            /** Deletes the group's messages and leaves the group. */
            object LeaveAction : DeleteAction()
        }
    }
}
