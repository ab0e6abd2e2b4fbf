/*
 * Pushes a loaded user into three LiveData holders: the entity itself and its blocked and befriend
 * flags. A Failure is logged and leaves all three unchanged.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.MutableLiveData
import app.pelbebex.core.common.Result
import app.pelbebex.core.data.api.error.ErrorLogger
import app.chat.message.UserEntity

private class UserProfileUpdater(
    private val userLiveData: MutableLiveData<UserEntity>,
    private val blockedLiveData: MutableLiveData<Boolean>,
    private val befriendLiveData: MutableLiveData<Boolean>
) : suspend (Result<UserEntity>) -> Unit {
    override suspend fun invoke(result: Result<UserEntity>) {
        when (result) {
            is Result.Success -> {
                val entity = result.data
                // Assigning value is LiveData.setValue, which must run on the main thread. The
                // entity is set before its flags, so flag observers can already read the new user.
                userLiveData.value = entity
                blockedLiveData.value = entity.blocked
                befriendLiveData.value = entity.befriend
            }
            is Result.Failure -> {
                ErrorLogger.log(result.exception)
            }
        }
    }
}
