/*
 * Shows the signed-in account's id and phone number, and offers changing the password, deleting
 * the account and logging out. The id, phone and region come from string arguments that createArgs
 * writes and the companion getters read back. Clicks are wrapped in throttleClicks on the view
 * lifecycle scope. Delete and logout first ask for confirmation in a two-button dialog, then call
 * the view model. The view model's result events restart the entrance screen and close the current
 * activity.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.AccountBinding
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class AccountSafeFragment : Hilt_AccountSafeFragment<AccountBinding>() {

    /**
     * Obtained through viewModels(), so the view model is scoped to this fragment and outlives its
     * view.
     */
    private val viewModel: AccountSafeViewModel by viewModels()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): AccountBinding {
        return AccountBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are registered here with viewLifecycleOwner, so they stop when the view is
        // destroyed and are attached again when it is recreated.
        initBtnLogout()
        observeLogoutResult()
        observeDeleteAccountResult()
        initToolBar()
        initView()
    }

    /**
     * 退出登录
     */
    private fun initBtnLogout() {
        viewBinding.btnLogout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.logout()
        }
    }

    /**
     * 初始化toolbar
     */
    private fun initToolBar() {
        viewBinding.headerToolbar.apply {
            ivStartIcon.run {
                setImageResource(R.drawable.icon_arrows_chevron_left)
                throttleClicks(viewLifecycleOwner.lifecycleScope) {
                    findNavController().navigateUp()
                }
                // The back icon is tinted with a neutral colour from resources through
                // ImageViewCompat.
                ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.c_07_neutral_neutral_800)))
            }

            tvTitle.text = getString(R.string.account_safe)
        }
    }

    private fun initView() {
        viewBinding.apply {
            // Both values come from the fragment arguments, and a missing argument becomes an
            // empty string. For example, without "arg.my.phone" the phone row shows just "+".
            val myId = getMyId()
            val myPhone = getMyPhone()

            tvId.text = myId
            tvPhone.text = "+$myPhone"

            clSettingsSection.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                // The arguments are read again at click time and forwarded together with the
                // default change-password action. The region value comes from the "arg.region"
                // key.
                findNavController().navigate(
                    R.id.action_accountSafeFragment_to_changePasswordFragment,
                    ChangePasswordFragment.createArguments(
                        getMyId(),
                        getRegion(),
                        getMyPhone(),
                        ChangePasswordFragment.ChangePasswordAction.DefaultAction
                    )
                )
            }

            btnDeleteAccount.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                viewBinding.root.context.showTwoButtonDialog(
                    positiveColorRes = R.color.c_06_danger_danger_700
                ) {
                    setTitle(R.string.delete_account_hint)
                    // Confirming only calls deleteAccount(); the screen changes only when
                    // deleteAccountResult emits.
                    setPositiveButton(R.string.delete_account) { dialog, _ ->
                        viewModel.deleteAccount()
                    }
                    setNegativeButton(R.string.cancel) { _, _ -> {} }
                }
            }

            btnLogout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                viewBinding.root.context.showTwoButtonDialog(
                    positiveColorRes = R.color.c_06_danger_danger_700
                ) {
                    setTitle(R.string.logout_hint)
                    setPositiveButton(R.string.logout) { dialog, _ ->
                        viewModel.logout()
                    }
                    setNegativeButton(R.string.cancel) { _, _ -> {} }
                }
            }
        }
    }

    private fun observeDeleteAccountResult() {
        viewModel.deleteAccountResult.observe(viewLifecycleOwner, EventObserver {
            // The entrance activity is started first and this activity is then finished, so it is
            // no longer on the back stack after the account is deleted.
            EntranceActivity.start(requireContext())
            requireActivity().finish()
        })
    }

    private fun observeLogoutResult() {
        viewModel.logoutResult.observe(viewLifecycleOwner, EventObserver {
            // Logging out ends the same way as deleting the account: the entrance activity starts
            // and the current activity finishes.
            EntranceActivity.start(requireContext())
            requireActivity().finish()
        })
    }

    companion object {
        /**
         * These getters read the same keys that createArgs writes, so the two sets of key strings
         * must stay identical.
         */
        fun AccountSafeFragment.getMyId(): String {
            return arguments?.getString("arg.my.id").orEmpty()
        }

        fun AccountSafeFragment.getMyPhone(): String {
            return arguments?.getString("arg.my.phone").orEmpty()
        }

        fun AccountSafeFragment.getRegion(): String {
            return arguments?.getString("arg.region").orEmpty()
        }

        /**
         * The country parameter is stored under "arg.region", which getRegion later reads.
         */
        fun createArgs(myId: String, country: String, myPhone: String): Bundle {
            return bundleOf("arg.my.id" to myId, "arg.region" to country, "arg.my.phone" to myPhone)
        }
    }
}
