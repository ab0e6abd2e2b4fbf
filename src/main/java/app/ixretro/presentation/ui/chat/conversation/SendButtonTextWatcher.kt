/*
 * Keeps the input bar's controls in step with the text box after each edit. Any text shows the
 * send button and hides the emoji and add group. Only text with non-whitespace characters enables
 * the button and gives it the primary background.
 */
package app.ixretro.presentation.ui.chat.conversation

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.valtedex.android.R
import app.valtedex.android.databinding.InputBarBinding

class SendButtonTextWatcher(
    private val binding: InputBarBinding
) : TextWatcher {

    // 当输入框有文字时才能点击

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // The two checks differ on whitespace: "  " is not empty, so send shows, but it is blank,
        // so it stays disabled with the neutral background.
        val isEditTextNotNull = !editable.isNullOrEmpty()
        val isEditTextNotBlank = editable.isNullOrBlank().not()
        binding.sendLayout.visibility =
            if (isEditTextNotNull) View.VISIBLE else View.GONE
        binding.sendLayout.isEnabled = isEditTextNotBlank
        binding.sendBackgroundIcon.setBackgroundResource(if (isEditTextNotBlank) R.drawable.shape_oval_c_01_primary_primary_0_500 else R.drawable.shape_oval_c_07_neutral_neutral_200_500)
        binding.emojiAndAddGroup.visibility =
            if (isEditTextNotNull) View.GONE else View.VISIBLE
        // The add-function panel is hidden on every edit, even when the text is cleared.
        binding.addFunctionGroup.visibility = View.GONE
    }
}
