/*
 * Publishes the unread count from a successful result to LiveData and logs failures at error
 * level.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.MutableLiveData
import app.pelbebex.core.common.Result
import timber.log.Timber

internal class UnreadCountHandler(
    private val unreadCountLiveData: MutableLiveData<Int>
) {
    suspend fun handle(result: Result<*>) {
        when (result) {
            is Result.Success -> {
                // Casts the data to Number and truncates it to Int, so a Long 7 becomes 7. The
                // cast throws if the data is not a Number.
                val unreadCount = (result.data as Number).toInt()
                unreadCountLiveData.value = unreadCount
            }
            is Result.Failure -> {
                Timber.e("SubscribeSummariesTotalGroupUnreadMessageCountUseCase -> ${result.exception}")
            }
        }
    }
}
