/*
 * Recomputes the proceed flag in the mediator whenever the checkbox value changes.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CheckedStateObserver(
    private val mediator: MediatorLiveData<Boolean>,
    private val viewModel: RegisterStep1ViewModel
) : Observer<Boolean> {
    override fun onChanged(isChecked: Boolean) {
        val inputState = viewModel.inputState.value
        // No input state reported yet counts as invalid, so the flag stays false.
        val hasValidInput = inputState != null && inputState.isValid
        mediator.value = isChecked == true && hasValidInput
    }
}
