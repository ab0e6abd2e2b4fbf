/*
 * Recomputes the register-enabled flag each time the nickname field's validation state changes.
 * The new state is checked against the current account, password, password-confirm and invite-code
 * states.
 */
package app.ixretro.presentation.ui.entrance.register

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox

class NicknameResultObserver(
    private val result: MediatorLiveData<Boolean>,
    private val allFieldResult: RegisterStep3ViewModel.AllFieldResultLiveData
) :
    Observer<WidgetSingleLineTextInputBox.InputState> {
    override fun onChanged(input: WidgetSingleLineTextInputBox.InputState) {
        // Required fields with no value block the result. A null invite-code state counts as
        // valid, so registration can be enabled without it.
        result.value = allFieldResult.run {
            // 验证时返回true，无效结果为false
            (input?.isValid ?: false) &&
                    // 检查所有字段是否已验证
                    accountResult.value?.isValid ?: false &&
                    passwordResult.value?.isValid ?: false &&
                    passwordConfirmResult.value?.isValid ?: false &&
                    inviteCodeResult.value?.isValid ?: true
        }
    }
}
