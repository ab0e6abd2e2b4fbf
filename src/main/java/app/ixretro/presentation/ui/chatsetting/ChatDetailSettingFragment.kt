/*
 * Shows the settings screen for one chat member: name, avatar, block and notification switches,
 * plus links to photo preview and reporting. onViewCreated wires the click handlers, asks the view
 * model to sync member info and fetch group info, and then observes both LiveData streams to fill
 * the views. Each switch's listener is attached inside its observer, after isChecked is set from
 * data, so the first value set from data triggers no update call. The companion builds the
 * argument bundle and reads groupId and memberId back from the view model's savedStateHandle using
 * the same keys.
 */
package app.ixretro.presentation.ui.chatsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.ui.chat.report.ReportFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.ChatDetailSettingBinding
import app.image.ImageLoader
import app.valtedex.android.interceptor.showTwoButtonDialog
import app.ixretro.presentation.ui.chatsetting.di.BaseChatDetailSettingFragment
import app.valtedex.android.interceptor.throttleClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class ChatDetailSettingFragment : BaseChatDetailSettingFragment<ChatDetailSettingBinding>() {

    private val viewModel: ChatDetailViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(binding)
        initToolBar(binding)

        // Both loads only start requests here; their results reach the views through the observers
        // registered just below.
        viewModel.syncMemberInfo()
        viewModel.fetchGroupInfo()
        observeViewModel()
    }

    private fun initView(binding: ChatDetailSettingBinding) {
        binding.photoImage.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // The preview uses the group's avatar, not the member's. A tap does nothing while
            // group info is still null or when the avatar string is empty.
            val photoUrl = viewModel.groupInfo.value?.avatar ?: return@throttleClicks
            if (photoUrl.isEmpty()) return@throttleClicks
            findNavController().navigate(
                R.id.action_chatDetailSettingFragment_to_previewPhotoFragment,
                PreviewPhotoFragment.newArguments(
                    PreviewPhotoFragment.RequireBundle(
                        null,
                        null,
                        imageSource = photoUrl,
                        options = PreviewPhotoFragment.RequireBundle.Options(
                            enableDownload = true,
                        )
                    )
                ))
        }

        // The reported user is the member id from the fragment arguments, read through
        // memberId.
        binding.reportLayout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(
                R.id.action_chatDetailSettingFragment_to_reportFragment,
                ReportFragment.toBundle(
                    ReportFragment.Companion.RequiredBundle(
                        null,
                        userId = viewModel.memberId,
                    )
                )
            )
        }
    }

    private fun setupNotifySwitch(binding: ChatDetailSettingBinding) {
        binding.notifySwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateGroupNotifyStatus(isChecked)
        }
    }

    private fun setupBlockSwitch(binding: ChatDetailSettingBinding) {
        binding.blockSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // Checking the switch only asks for confirmation here; blockMember runs only if
                // the positive button is pressed.
                requireContext().showTwoButtonDialog(R.color.c_06_danger_danger_700) {
                    setMessage(R.string.add_blacklist_hint)
                    setPositiveButton(R.string.sure) { _, _ ->
                        viewModel.blockMember()
                    }
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        button.isChecked = false
                        dialog.dismiss()
                    }
                }
            } else {
                // Unchecking unblocks at once, with no confirmation dialog.
                viewModel.unblockMember()
            }
        }
    }

    private fun initToolBar(binding: ChatDetailSettingBinding) {
        binding.backButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun observeViewModel() {
        viewModel.memberInfo.observe(viewLifecycleOwner) { memberInfo ->
            memberInfo ?: return@observe
            binding.nameText.text = memberInfo.name
            binding.blockSwitch.isChecked = memberInfo.isBlocked
            ImageLoader.with(binding.root.context)
                .load(memberInfo.avatar)
                .placeholder(R.drawable.avatars_photo)
                .transform(CircleCrop())
                .into(binding.photoImage)
            // Each emission replaces the block listener. From the second emission on, the listener
            // from the previous emission is still attached when isChecked is set above.
            setupBlockSwitch(binding)
        }

        viewModel.groupInfo.observe(viewLifecycleOwner) {
            // A muted group shows the switch as checked, and toggling it passes the new checked
            // state straight to updateGroupNotifyStatus.
            binding.notifySwitch.isChecked = it.muted
            setupNotifySwitch(binding)
        }
    }

    companion object ArgsHelper {
        const val ARG_GROUP_ID = "arg.group.id"
        const val ARG_MEMBER_ID = "arg.member.id"

        /**
         * Build the fragment's arguments with this. groupId and memberId read the same keys
         * back through savedStateHandle.
         */
        fun newArgs(groupId: String, userId: String): Bundle {
            return bundleOf(
                ARG_GROUP_ID to groupId,
                ARG_MEMBER_ID to userId,
            )
        }

        val ChatDetailViewModel.groupId: String get() {
            // The !! throws if the fragment was created without this key, so arguments must come
            // from newArgs.
            return savedStateHandle.get(ARG_GROUP_ID)!!
        }

        val ChatDetailViewModel.memberId: String get() {
            return savedStateHandle.get(ARG_MEMBER_ID)!!
        }
    }

    /**
     * The base class calls this to create the binding that the methods above use.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = ChatDetailSettingBinding.inflate(inflater, container, attachToParent)
}
