package app.messaging.core.domain.model

/**
 * A chat group as the conversation screen sees it.
 */
interface Group {

    /** What the signed-in member may send in the group. */
    sealed class Permission {
        object NotLoaded : Permission()
        data class Loaded(
            val canSendMessage: Boolean,
            val canSendLink: Boolean,
            val canSendImage: Boolean,
        ) : Permission()
    }
}
