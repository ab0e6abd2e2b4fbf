/*
 * Runs a report screen where the user picks one of four reasons and confirms. The radio group and
 * the view model's reason stay in step both ways, so a restored reason re-checks its button and
 * each new check is written back. Tapping agree locks the controls and asks the view model to
 * report using arguments read from its saved state. The result event then either shows a toast and
 * leaves after two seconds, or unlocks the controls. The companion writes those arguments under
 * one private key and reads them back from the same key.
 */
package app.ixretro.presentation.ui.chat.report

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.valtedex.android.R
import app.valtedex.android.databinding.ReportBinding
import app.valtedex.android.interceptor.showIconToast
import app.ixretro.presentation.ui.chat.report.di.BaseReportFragment
import kotlinx.parcelize.Parcelize
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.pelbebex.core.common.EventObserver

class ReportFragment : BaseReportFragment<ReportBinding>() {
    private val viewModel by viewModels<ReportViewModel>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ReportBinding = ReportBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            setupListeners()
            setupBackButton()
        }
        subscribeLiveData()
    }

    private fun subscribeLiveData() = with(viewModel) {
        // The when must cover every ReportReason because its value is passed to check; the
        // branches mirror the mapping in setupListeners.
        getReason().observe(viewLifecycleOwner) { binding.rgReason.check(when (it) {
            ReportViewModel.ReportReason.DefaultReason -> R.id.rb_1
            ReportViewModel.ReportReason.SecondReason  -> R.id.rb_2
            ReportViewModel.ReportReason.ThirdReason   -> R.id.rb_3
            ReportViewModel.ReportReason.OtherReason   -> R.id.rb_4
        }) }
        // True shows a success toast, waits 2000 ms, then navigates up; false undoes the lock that
        // the agree click set.
        getResult().observe(viewLifecycleOwner, EventObserver<Boolean> {
            if (it) lifecycleScope.launch {
                requireContext().showIconToast(
                    R.drawable.icon_icon_actions_checkmark_circle,
                    requireContext().getString(R.string.report_finish)
                )
                delay(2000)
                findNavController().navigateUp()
            } else with(binding) {
                // Re-enabling here lets the user pick again and retry after a failed report.
                btnAgree.isEnabled = true
                rgReason.children.forEach { it.isEnabled = true }
            }
        })
    }

    private fun ReportBinding.setupBackButton() {
        ivBack.setOnClickListener { findNavController().navigateUp() }
    }

    private fun ReportBinding.setupListeners() {
        // Any id not matched, including -1 when the group is cleared, falls back to OtherReason.
        rgReason.setOnCheckedChangeListener { _, checkedId -> viewModel.setReason(when (checkedId) {
            R.id.rb_1 -> ReportViewModel.ReportReason.DefaultReason
            R.id.rb_2 -> ReportViewModel.ReportReason.SecondReason
            R.id.rb_3 -> ReportViewModel.ReportReason.ThirdReason
            else      -> ReportViewModel.ReportReason.OtherReason
        }) }
        btnAgree.setOnClickListener {
            // Locking before the call keeps another tap from starting a second report until a
            // false result unlocks the controls.
            btnAgree.isEnabled = false
            rgReason.children.forEach { it.isEnabled = false }
            viewModel.reportFromArguments()
        }
    }

    companion object {
        /* 引数を取得するための拡張関数 */
        fun ReportViewModel.getRequiredBundle(): RequiredBundle = getSavedStateHandle().get<RequiredBundle>(key.bundle)!!

        /**
         * Stores the arguments under the same key that getRequiredBundle reads.
         */
        fun toBundle(requiredBundle: RequiredBundle) = bundleOf(key.bundle to requiredBundle)
        @Parcelize data class RequiredBundle(val groupId: String?, val userId: String?) : Parcelable
        private object key { const val bundle = "key.bundle" }
    }
}
