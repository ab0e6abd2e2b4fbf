/*
 * Mirrors the checkbox observer, recomputing the proceed flag whenever the input box reports a
 * new, possibly null, state.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox

class InputStateObserver(
    private val mediator: MediatorLiveData<Boolean>,
    private val viewModel: RegisterStep1ViewModel
) : Observer<WidgetSingleLineTextInputBox.InputState?> {
    override fun onChanged(inputState: WidgetSingleLineTextInputBox.InputState?) {
        // An unset checkbox reads as null, which fails the == true test and yields false.
        val isChecked = viewModel.isChecked.value
        val hasValidInput = inputState != null && inputState.isValid
        mediator.value = hasValidInput && isChecked == true
    }
}
