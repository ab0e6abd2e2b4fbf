/*
 * Shows the settings screen for one friend, with actions to report, remove or block that member.
 * The member ID comes in through navigation arguments, built by createArguments, and is read back
 * from the ViewModel's savedStateHandle. onViewCreated wires the click handlers first and then the
 * LiveData observers. memberLiveData sets the block switch and attaches its listener.
 * alertLiveData reports the result of a delete with a toast, then leaves the screen on success.
 */
package app.ixretro.presentation.ui.main.friend.friendsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.di.friend.friendsetting.HiltFriendSettingFragment
import app.ixretro.presentation.ui.chat.report.ReportFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentFriendSettingBinding
import app.valtedex.android.interceptor.showIconToast
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.valtedex.android.interceptor.throttleClicks
import app.pelbebex.core.common.EventObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FriendSettingFragment : HiltFriendSettingFragment<FragmentFriendSettingBinding>() {

    companion object {
        /**
         * 回傳 arguments Bundle 給 NavController 在 Navigate 時使用
         */
        fun createArguments(userId: String): Bundle {
            // The key must match the one the private memberId getter reads; otherwise that
            // getter's !! throws when the screen opens.
            return bundleOf("arg.member.id" to userId)
        }

        /**
         * 從 [FriendSettingViewModel] 的參數中取出會員 ID 的擴充屬性
         */
        private val FriendSettingViewModel.memberId: String
            get() = savedStateHandle.get<String>("arg.member.id")!!

        /**
         * Gives code outside this class the private memberId extension. It throws if the fragment
         * was opened without the argument.
         */
        fun userId(viewModel: FriendSettingViewModel): String = viewModel.memberId
    }

    /**
     * Scoped to this fragment, so the ViewModel's savedStateHandle holds this fragment's
     * arguments, which is where memberId looks.
     */
    private val viewModel: FriendSettingViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        FragmentFriendSettingBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            initView()
            initToolBar()
        }
        subscribeLiveData()
    }

    private fun FragmentFriendSettingBinding.initToolBar() {
        // 點擊 Back Button => 返回上一頁
        ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // Goes back only one screen, unlike the delete path, which goes back to the buddy
            // list.
            findNavController().popBackStack()
        }
    }

    private fun FragmentFriendSettingBinding.initView() {
        // 點擊檢舉會員 => 至檢舉會員 Fragment
        clReport.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // Passes null for the first field and the member ID as userId.
            findNavController().navigate(
                R.id.action_friendSettingFragment_to_reportFragment,
                // 帶著 MemberId 前往檢舉會員
                ReportFragment.toBundle(
                    ReportFragment.Companion.RequiredBundle(null, userId = viewModel.memberId)
                )
            )
        }
        // 點擊解除好友按鈕 => 顯示刪除確認的 Dialog
        clDelete.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // Show Dialog 顯示刪除會員的確認
            requireContext().showTwoButtonDialog(
                positiveColorRes = R.color.c_06_danger_danger_700,
            ) {
                // If the member has not loaded yet, the nickname is inserted as an empty string.
                setMessage(
                    getString(
                        R.string.delete_friend_warning_android,
                        viewModel.memberLiveData.value?.nickname.orEmpty()
                    ).format()
                )
                // Positive Button => 刪除會員
                setPositiveButton(R.string.delete) { _, _ ->
                    viewModel.deleteContact()
                }
                // Negative Button => 取消刪除動作關閉 Dialog
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Registered after the click handlers, so the block switch gets its listener only once
     * non-null member data arrives.
     */
    private fun subscribeLiveData() {
        // [LiveData] 監聽好友資料，資料為 null 時不處理
        viewModel.memberLiveData.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe

            with(binding) {
                // UI 設定，黑名單按鈕
                swBlock.isChecked = data.blocked
                // The listener is attached after isChecked is set, so on the first emission that
                // assignment runs with no listener. Each later emission installs a new listener in
                // place of the previous one.
                setupBlockSwitch()
            }
        }

        // 監聽 deleteBuddy 是否完成刪除這個會員
        viewModel.alertLiveData.observe(viewLifecycleOwner, EventObserver { success ->
            if (success) {
                // 刪除成功
                lifecycleScope.launch {
                    // Runs in the fragment's lifecycleScope. The toast shows, then after 500 ms
                    // the back stack pops to buddyListFragment, and inclusive false keeps the list
                    // itself.
                    this@FriendSettingFragment.requireContext().showIconToast(
                        R.drawable.icon_icon_actions_checkmark_circle,
                        getString(R.string.deleted_successfully)
                    )
                    // 停留 0.5 秒後退出這個 friendSettingFragment
                    delay(500)
                    // 刪除成功後返回好友列表
                    findNavController().popBackStack(R.id.buddyListFragment, false)
                }
            } else {
                // 刪除失敗
                this@FriendSettingFragment.requireContext().showIconToast(
                    R.drawable.icon_icon_alert_error,
                    getString(R.string.failed_to_delete)
                )
            }
        })
    }

    /**
     * Only turning the switch on asks for confirmation. Turning it off unblocks at once.
     */
    private fun FragmentFriendSettingBinding.setupBlockSwitch() {
        // 設定加入黑名單的 Switch 按鈕
        swBlock.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // 開啟黑名單 => 二次確認是否屏蔽對方
                requireContext().showTwoButtonDialog(positiveColorRes = R.color.c_06_danger_danger_700) {
                    setMessage(R.string.add_blacklist_hint)
                    // 確認開啟黑名單
                    setPositiveButton(R.string.sure) { _, _ ->
                        viewModel.blockMember()
                    }
                    // 取消開啟黑名單，關閉提示對話框，並將按鈕恢復預設關閉狀態(因為他原本就已經被打開了)
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        button.isChecked = false
                        // The switch has already flipped on before the dialog appears, so
                        // cancelling must set it back to off by hand.
                        dialog.dismiss()
                    }
                }
            } else {
                // 關閉黑名單，直接解除黑名單
                viewModel.unblockMember()
            }
        }
    }
}
