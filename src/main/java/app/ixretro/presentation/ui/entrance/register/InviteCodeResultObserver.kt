/*
 * Recomputes the register-enabled flag each time the invite-code field's validation state changes.
 * The new state is checked against the current account, password, nickname and password-confirm
 * states.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox

class InviteCodeResultObserver(
    private val result: MediatorLiveData<Boolean>,
    private val allFieldResult: RegisterStep3ViewModel.AllFieldResultLiveData
) :
    Observer<WidgetSingleLineTextInputBox.InputState> {
    override fun onChanged(input: WidgetSingleLineTextInputBox.InputState) {
        // This is the only observer where a null incoming state yields true. Every other field
        // still needs a valid value, so one empty required field keeps the flag false.
        result.value = allFieldResult.run {
            // 验证时返回true，无效结果为false
            (input?.isValid ?: true) &&
                    // 检查所有字段是否已验证
                    accountResult.value?.isValid ?: false &&
                    passwordResult.value?.isValid ?: false &&
                    nicknameResult.value?.isValid ?: false &&
                    passwordConfirmResult.value?.isValid ?: false
        }
    }
}
