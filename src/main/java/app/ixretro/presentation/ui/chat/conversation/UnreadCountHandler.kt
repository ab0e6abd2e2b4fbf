package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.MutableLiveData
import common.core.domain.model.result.Result
import t.a.a

internal class UnreadCountHandler(
    private val unreadCountLiveData: MutableLiveData<Int>
) {
    suspend fun handle(result: Result<*>) {
        when (result) {
            is Result.Success -> {
                val unreadCount = (result.data as Number).toInt()
                unreadCountLiveData.value = unreadCount
            }
            is Result.Failure -> {
                a.a("SubscribeSummariesTotalGroupUnreadMessageCountUseCase -> ${result.exception}")
            }
        }
    }
}
