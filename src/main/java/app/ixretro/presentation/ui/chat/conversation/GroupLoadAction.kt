/*
 * Applies a group lookup result to LiveData, where success publishes the group and failure only
 * logs.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.lifecycle.MutableLiveData
import app.chat.message.GroupEntity
import app.pelbebex.core.common.Result
import timber.log.Timber

class GroupLoadAction(
    private val state: MutableLiveData<GroupEntity?>
) {
    fun load(result: Result<GroupEntity?>) {
        // On failure the LiveData keeps its previous value.
        when (result) {
            is Result.Success -> state.value = result.data
            is Result.Failure -> Timber.e("GetGroupUseCase -> ${result.exception}")
        }
    }
}
