/*
 * Shows a group's settings screen, with the avatar, a short title, the member avatars and the mute
 * switch, and routes taps to photo preview, the member list, reporting, history deletion and
 * leaving the group. onViewCreated wires the views, registers observers on the screen's
 * GroupDetailViewModel and only then asks it to sync. Group data returns through LiveData that
 * refreshes the views. The delete flows return through one-shot events that show a toast, wait two
 * seconds and navigate. The group id is read from the fragment arguments through the ARGS
 * extension.
 */
package app.ixretro.presentation.ui.main.detail

import android.content.DialogInterface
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
import app.valtedex.android.databinding.FragmentGroupDetailEmbeddedSettingBinding
import app.image.ImageLoader
import app.ixretro.main.detail.hilt.GroupDetailEmbeddedSettingFragmentHiltBase
import app.ixretro.presentation.ui.chat.report.ReportFragment
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.valtedex.android.interceptor.TextFormatter
import app.valtedex.android.interceptor.showIconToast
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.valtedex.android.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.dp
import shared.core.util.time.clock.ClockProvider
import app.valtedex.android.interceptor.throttleClicks
import app.valtedex.android.interceptor.ItemDecorationBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view binding comes from the Hilt base class through inflateBinding, and every later access
 * to binding relies on onViewCreated having run.
 */
class GroupDetailEmbeddedSettingFragment :
    GroupDetailEmbeddedSettingFragmentHiltBase<FragmentGroupDetailEmbeddedSettingBinding>() {

    private val viewModel by viewModels<GroupDetailViewModel>()
    /**
     * Scoped to the host activity rather than this fragment, so the group timestamps written here
     * reach the same MainActivityViewModel that other screens of that activity use.
     */
    private val activityViewModel by viewModels<MainActivityViewModel>({ requireActivity() })

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupDetailEmbeddedSettingBinding {
        return FragmentGroupDetailEmbeddedSettingBinding.inflate(
            inflater, container, attachToParent
        )
    }

    /**
     * Order matters: the adapter set in initGroupDetailView must exist before subscribeViewModel's
     * member observer casts it, and syncData runs last so its results find observers already
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolBar(binding)
        initGroupDetailView(binding)
        initSettingView(binding)
        subscribeViewModel()
        viewModel.syncData()
    }

    private fun initToolBar(viewBinding: FragmentGroupDetailEmbeddedSettingBinding) {
        viewBinding.header.apply {
            ivStartIcon.setImageResource(R.drawable.icon_arrows_chevron_left)
            ImageViewCompat.setImageTintList(
                ivStartIcon,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.c_07_neutral_neutral_800
                    )
                )
            )
            // Clicks are throttled in the view lifecycle scope, so a rapid double tap cannot pop
            // the back stack twice.
            ivStartIcon.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().popBackStack()
            }
            tvTitle.setText(R.string.group_overview)
        }
    }

    private fun initGroupDetailView(viewBinding: FragmentGroupDetailEmbeddedSettingBinding) {
        viewBinding.clGroupDetail.apply {
            //init avatar
            ivAvatar.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                val avatarUrl = viewModel.groupInfoLiveData.value?.avatar
                // The preview opens only when the latest group info has a non-empty avatar URL,
                // and a tap before the first load does nothing.
                if (avatarUrl.isNullOrEmpty()) return@throttleClicks

                findNavController().navigate(
                    R.id.action_groupDetailEmbeddedSettingFragment_to_previewPhotoFragment,
                    PreviewPhotoFragment.newArguments(
                        PreviewPhotoFragment.RequireBundle(
                            null,
                            null,
                            avatarUrl,
                            PreviewPhotoFragment.RequireBundle.Options(
                                enableDownload = true
                            )
                        )
                    )
                )
            }
            //init member avatar layout
            rvMemberAvatar.apply {
                // Any tap on a member avatar opens the full member list for the group, and the
                // tapped item is ignored.
                adapter = MemberAvatarAdapter {
                    //on click view member detail
                    findNavController().navigate(
                        R.id.action_groupDetailEmbeddedSettingFragment_to_groupMemberListFragment,
                        GroupMemberListFragment.newArgs(
                            viewModel.getGroupId()
                        )
                    )
                }
                val margin = 4f.dp
                addItemDecoration(
                    ItemDecorationBuilder().apply {
                        // The same margin value goes in the first and third positions, with zero
                        // in the other two.
                        setMargin(margin, 0, margin, 0)
                    }.build()
                )
            }
        }
    }

    private fun initSettingView(viewBinding: FragmentGroupDetailEmbeddedSettingBinding) {
        viewBinding.apply {
            //init switch notification
            tvNotify.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                // The label and the switch both send the toggle to the view model. The switch's
                // checked state is then set again from groupInfo.muted when the data comes back.
                viewModel.switchNotify()
            }
            swNotify.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                viewModel.switchNotify()
            }
            //init report
            tvReport.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                // The report label and its chevron open the same report screen with the group id
                // and a null second field.
                findNavController().navigate(
                    R.id.action_groupDetailEmbeddedSettingFragment_to_reportFragment,
                    ReportFragment.toBundle(
                        ReportFragment.Companion.RequiredBundle(
                            viewModel.getGroupId(),
                            null
                        )
                    )
                )
            }
            ivReportChevron.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigate(
                    R.id.action_groupDetailEmbeddedSettingFragment_to_reportFragment,
                    ReportFragment.toBundle(
                        ReportFragment.Companion.RequiredBundle(
                            viewModel.getGroupId(),
                            null
                        )
                    )
                )
            }
            //init delete history
            tvDeleteHistory.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                // Nothing is deleted until the positive button is pressed. Success comes back
                // later through deleteHistoryLiveData, not from this call.
                requireContext().showTwoButtonDialog {
                    setMessage(R.string.delete_record_warning)
                    setPositiveButton(R.string.delete) { d: DialogInterface, _: Int ->
                        viewModel.deleteHistory()
                        d.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { d: DialogInterface, _: Int ->
                        d.dismiss()
                    }
                }
            }
            //init delete and leave
            tvDeleteAndLeave.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                requireContext().showTwoButtonDialog {
                    setMessage(R.string.delete_record_warning)
                    setPositiveButton(R.string.leave_group) { d: DialogInterface, _: Int ->
                        activityViewModel.updateGroupTimestamp(
                            viewModel.getGroupId(),
                            ClockProvider.currentInstant().toEpochMilliseconds()
                        )
                        viewModel.deleteHistoryAndLeave()
                        d.dismiss()
                    }
                    setNegativeButton(R.string.cancel) { d: DialogInterface, _: Int ->
                        d.dismiss()
                    }
                }
            }
        }
    }

    private fun subscribeViewModel() {
        viewModel.apply {
            groupInfoLiveData.observe(viewLifecycleOwner) { groupInfo ->
                binding.apply {
                    // Each group info emission reloads the circular avatar, with a placeholder
                    // while it loads, and sets the title through TextFormatter.truncate with a
                    // limit of 12.
                    clGroupDetail.let {
                        //update avatar
                        ImageLoader.with(requireContext())
                            .load(groupInfo.avatar)
                            .placeholder(R.drawable.avatars_photo)
                            .transform(CircleCrop())
                            .into(clGroupDetail.ivAvatar)
                        //update group name
                        it.tvName.text = TextFormatter.truncate(groupInfo.title, 12)
                    }
                    //update switch state
                    swNotify.isChecked = groupInfo.muted
                }
            }
            groupMembersLiveData.observe(viewLifecycleOwner) { memberList ->
                memberAvatarAdapter.submitList(memberList)
                //update avatar list
            }
            deleteHistoryLiveData.observe(viewLifecycleOwner, EventObserver {
                // Uses the view's lifecycleScope, so the delay and pop are bound to this
                // fragment's view lifecycle.
                viewLifecycleOwner.lifecycleScope.launch {
                    requireContext().showIconToast(
                        R.drawable.icon_icon_actions_checkmark_circle,
                        getString(R.string.deleted_successfully)
                    )
                    // Leaves the toast visible for 2000 ms before going back.
                    delay(2000)
                    findNavController().popBackStack()
                }
            })
            deleteAndLeaveLiveData.observe(viewLifecycleOwner, EventObserver {
                // This runs in the fragment's lifecycleScope, not the view's, so the coroutine can
                // still be running after the view is destroyed. The timestamp reset still happens
                // in that case, and the view null check below stops navigation.
                lifecycleScope.launch {
                    requireContext().showIconToast(
                        R.drawable.icon_icon_actions_checkmark_circle,
                        getString(R.string.deleted_and_leaved_successfully)
                    )
                    delay(2000)
                    activityViewModel.updateGroupTimestamp(
                        viewModel.getGroupId(),
                        0L
                    )
                    if (view == null) return@launch
                    //pop to the tab's first screen (the chat list in the chat tab, the buddy list in the friends tab)
                    val start = findNavController().graph.startDestinationId
                    // Navigating to the start destination with popUpTo(start, inclusive = true)
                    // removes everything up to and including the existing start entry, then pushes
                    // a fresh one. The user cannot go back to this group.
                    findNavController().navigate(
                        start, null, NavOptions.Builder()
                            .setPopUpTo(start, true)
                            .build()
                    )
                }
            })
        }
    }

    /**
     * createArgs builds the bundle this fragment must be opened with. getGroupId reads that value
     * back from the view model's SavedStateHandle.
     */
    companion object ARGS {
        private const val KEY_GROUP_ID = "key.group.id"
        fun createArgs(groupId: String) = bundleOf(KEY_GROUP_ID to groupId)
        /**
         * Throws a NullPointerException if the arguments lack KEY_GROUP_ID, so every navigation
         * here must pass createArgs.
         */
        fun GroupDetailViewModel.getGroupId() =
            savedStateHandle.get<String>(KEY_GROUP_ID)!!
    }

    /**
     * Valid only after initGroupDetailView has set the adapter. Calling it earlier fails the cast
     * or the binding access.
     */
    private val memberAvatarAdapter
        get() = binding.clGroupDetail.rvMemberAvatar.adapter as MemberAvatarAdapter
}
