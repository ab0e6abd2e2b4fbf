/*
 * Combines a group id and a user id into a Pair, group id first, as DirectUserMapper reads it.
 */
package app.ixretro.presentation.ui.chat.conversation

private class UserPairMapper : suspend (String, String) -> Pair<String, String> {
    override suspend operator fun invoke(
        groupId: String,
        userId: String
    ): Pair<String, String> {
        return groupId to userId
    }
}
