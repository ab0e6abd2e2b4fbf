/*
 * Builds a group settings screen with a toolbar back arrow, two report entries that open the
 * report screen for the group, and two confirm dialogs that either delete the chat history or
 * delete it and leave the group. Confirming a dialog calls GroupDetailViewModel. When that view
 * model's LiveData emits, the fragment shows a checkmark toast, waits two seconds and returns to
 * buddyListFragment. The group id is read from the saved state handle under the key that
 * createBundle writes, so this screen must be opened with that bundle.
 */
package app.ixretro.presentation.ui.main.detail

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
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.ui.chat.report.ReportFragment
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentGroupSettingBinding
import app.valtedex.android.interceptor.showIconToast
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.ixretro.main.detail.hilt.GroupSettingFragmentHiltBase
import app.pelbebex.core.common.EventObserver
import shared.core.util.time.clock.ClockProvider
import app.valtedex.android.interceptor.throttleClicks
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GroupSettingFragment :
    GroupSettingFragmentHiltBase<FragmentGroupSettingBinding>() {

    /**
     * Scoped to this fragment, so its savedStateHandle is seeded from this fragment's arguments,
     * which is where getGroupId looks up the group id.
     */
    private val detailViewModel by viewModels<GroupDetailViewModel>()
    /**
     * Scoped to the activity, so group timestamp updates made here go to the same instance that
     * other screens in the activity share.
     */
    private val mainViewModel by viewModels<MainActivityViewModel>({ requireActivity() })

    fun initSettingView(groupSettingBinding: FragmentGroupSettingBinding) {
        with(groupSettingBinding) {
            // The text and the chevron run the same navigation, so a change to the report
            // arguments must be made in both handlers.
            tvReport.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigate(
                    R.id.action_groupSettingFragment_to_reportFragment,
                    ReportFragment.toBundle(
                        ReportFragment.Companion.RequiredBundle(detailViewModel.getGroupId(), null)
                    )
                )
            }
            ivReportChevron.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigate(
                    R.id.action_groupSettingFragment_to_reportFragment,
                    ReportFragment.toBundle(
                        ReportFragment.Companion.RequiredBundle(detailViewModel.getGroupId(), null)
                    )
                )
            }
            // Only the positive button calls deleteHistory; the screen stays open until
            // deleteHistoryLiveData emits in subscribeViewModel.
            tvDeleteHistory.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                requireContext().showTwoButtonDialog {
                    setMessage(R.string.delete_record_warning)
                    setPositiveButton(R.string.delete) { dialog, _ ->
                        detailViewModel.deleteHistory()
                        dialog.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }
            tvDeleteAndLeave.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                requireContext().showTwoButtonDialog {
                    setMessage(R.string.delete_record_warning)
                    // The group timestamp is first set to the current epoch milliseconds before
                    // the leave request is sent. After the leave succeeds, the
                    // deleteAndLeaveLiveData observer overwrites it with 0.
                    setPositiveButton(R.string.leave_group) { dialog, _ ->
                        mainViewModel.updateGroupTimestamp(
                            groupId = detailViewModel.getGroupId(),
                            timestamp = ClockProvider.currentInstant().toEpochMilliseconds()
                        )
                        detailViewModel.deleteHistoryAndLeave()
                        dialog.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * The binding must exist before the views are set up, and the observers are registered last,
     * after every click handler is in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar(binding)
        initSettingView(binding)
        subscribeViewModel()
    }

    fun initToolBar(groupSettingBinding: FragmentGroupSettingBinding) {
        with(groupSettingBinding.tbHeader) {
            ivStartIcon.apply {
                setImageResource(R.drawable.icon_arrows_chevron_left)
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.c_07_neutral_neutral_800
                        )
                    )
                )
                // navigateUp pops this screen from the back stack, so no explicit destination is
                // needed here.
                throttleClicks(viewLifecycleOwner.lifecycleScope) {
                    findNavController().navigateUp()
                }
            }
            tvTitle.setText(R.string.setting)
        }
    }

    /**
     * The layout is inflated through the generated binding, and attachToParent is passed through
     * unchanged.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupSettingBinding =
        FragmentGroupSettingBinding.inflate(inflater, container, attachToParent)

    fun subscribeViewModel() {
        // Each emission is wrapped in EventObserver before it reaches this block. The toast, the
        // wait and the navigation run in a coroutine so that the delay does not block the main
        // thread.
        detailViewModel.deleteHistoryLiveData.observe(viewLifecycleOwner, EventObserver {
            lifecycleScope.launch {
                requireContext().showIconToast(
                    R.drawable.icon_icon_actions_checkmark_circle,
                    getString(R.string.deleted_successfully)
                )
                // 1000 × 2 gives 2000 ms, which leaves the success toast on screen for two seconds
                // before the navigation takes place.
                delay(1000.toLong() * 2)
                // popUpTo with inclusive = true clears buddyListFragment and everything above it,
                // so Back returns neither to this settings screen nor to a second buddy list.
                findNavController().navigate(
                    R.id.buddyListFragment,
                    null,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.buddyListFragment, true)
                        .build()
                )
            }
        })

        detailViewModel.deleteAndLeaveLiveData.observe(viewLifecycleOwner, EventObserver {
            lifecycleScope.launch {
                requireContext().showIconToast(
                    R.drawable.icon_icon_actions_checkmark_circle,
                    getString(R.string.deleted_and_leaved_successfully)
                )
                // This is the same two-second wait as in the delete-only flow. It runs before the
                // timestamp reset and the navigation.
                delay(1000.toLong() * 2)
                // Reset the group's timestamp once it has been left
                mainViewModel.updateGroupTimestamp(
                    groupId = detailViewModel.getGroupId(),
                    timestamp = 0
                )
                // The popUpTo setting matches the delete-only flow, so Back does not return to the
                // settings screen of the group that was just left.
                findNavController().navigate(
                    R.id.buddyListFragment,
                    null,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.buddyListFragment, true)
                        .build()
                )

            }
        })
    }

    companion object {
        /**
         * The !! means a missing "key.group.id" entry throws a NullPointerException. Every click
         * handler and observer that calls this would fail if the fragment were opened without
         * createBundle's arguments.
         */
        fun GroupDetailViewModel.getGroupId(): String =
            savedStateHandle.get<String>("key.group.id")!!

        /**
         * This writes the same "key.group.id" key that getGroupId reads, so callers should build
         * this fragment's arguments with it.
         */
        fun createBundle(groupId: String): Bundle =
            bundleOf("key.group.id" to groupId)
    }
}
