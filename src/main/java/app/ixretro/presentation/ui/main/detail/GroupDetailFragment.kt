/*
 * Shows a group's detail screen: the group avatar and shortened title, a row of member avatars,
 * and toolbar buttons for going back and opening settings. onViewCreated sets up the toolbar, the
 * avatar and member row, and the send-message button. It then starts observing the view model
 * before asking it to sync, so the observers exist when the first results arrive. Every navigation
 * from here reads the group id through getGroupId, which looks it up in the view model's
 * savedStateHandle under the same key that createBundle writes.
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
import androidx.navigation.fragment.findNavController
import app.ixretro.main.detail.hilt.GroupDetailFragmentHiltBase
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentGroupDetailBinding
import app.valtedex.android.interceptor.TextFormatter
import app.image.ImageLoader
import app.valtedex.android.interceptor.ItemDecorationBuilder
import app.valtedex.android.interceptor.dp
import app.valtedex.android.interceptor.throttleClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class GroupDetailFragment: GroupDetailFragmentHiltBase<FragmentGroupDetailBinding>() {
    
    private val viewModel: GroupDetailViewModel by viewModels()
    /**
     * Casts the RecyclerView's adapter again on every access. It works only after
     * initGroupDetailView has installed a MemberAvatarAdapter and while the view binding exists,
     * which holds for observer callbacks registered afterwards.
     */
    private val memberAdapter: MemberAvatarAdapter
        get() = binding.clGroupDetail.rvMemberAvatar.adapter as MemberAvatarAdapter
    
    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ): FragmentGroupDetailBinding {
        return FragmentGroupDetailBinding.inflate(inflater, container, attachToParent)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Takes one local reference so that each init helper receives the same binding instance.
        val binding = this.binding
        initToolBar(binding)
        initGroupDetailView(binding)
        // Scoped to the view lifecycle, so the click handling is tied to this view instance rather
        // than to the fragment.
        binding.clSendMessageButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(
                R.id.action_groupDetailFragment_to_conversationFragment,
                ConversationFragment.createArguments(
                    ConversationFragment.RequiredBundle(
                        viewModel.getGroupId()
                    )
                )
            )
        }
        // Registering observers before syncData means data the sync emits is delivered to views
        // that are already wired.
        observeViewModel()
        viewModel.syncData()
    }
    
    private fun initGroupDetailView(binding: FragmentGroupDetailBinding) {
        binding.clGroupDetail.ivAvatar.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            val avatar = viewModel.groupInfoLiveData.value?.avatar
            // If the group has no avatar (null or empty), tapping the picture does nothing instead
            // of opening an empty preview.
            if (!avatar.isNullOrEmpty()) {
                findNavController().navigate(
                    R.id.action_groupDetailFragment_to_previewPhotoFragment,
                    PreviewPhotoFragment.newArguments(
                        PreviewPhotoFragment.RequireBundle(
                            null,
                            null,
                            avatar,
                            PreviewPhotoFragment.RequireBundle.Options(
                                enableDownload = true
                            )
                        )
                    )
                )
            }
        }
        
        binding.clGroupDetail.rvMemberAvatar.apply {
            // The click lambda ignores which member was tapped: any avatar in the row opens the
            // full member list for this group.
            adapter = MemberAvatarAdapter {
                findNavController().navigate(
                    R.id.action_groupDetailFragment_to_groupMemberListFragment,
                    GroupMemberListFragment.newArgs(
                        viewModel.getGroupId()
                    )
                )
            }
            // Adds a 4dp margin on each horizontal side of every avatar and none vertically.
            addItemDecoration(ItemDecorationBuilder().apply {
                setMargin(4f.dp, 0, 4f.dp, 0)
            }.build())
        }
    }
    
    private fun initToolBar(binding: FragmentGroupDetailBinding) {
        binding.header.apply {
            ivStartIcon.setImageResource(R.drawable.icon_arrows_chevron_left)
            ImageViewCompat.setImageTintList(
                ivStartIcon,
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.c_07_neutral_neutral_800)
                )
            )
            // Back pops the navigation stack instead of finishing the activity.
            ivStartIcon.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigateUp()
            }
            ivEndIcon.setImageResource(R.drawable.icon_icon_settings)
            ImageViewCompat.setImageTintList(
                ivEndIcon,
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.c_07_neutral_neutral_800)
                )
            )
            ivEndIcon.throttleClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigate(
                    R.id.action_groupDetailFragment_to_groupSettingFragment,
                    GroupSettingFragment.createBundle(
                        viewModel.getGroupId()
                    )
                )
            }
        }
    }
    
    private fun observeViewModel() {
        // Each group-info emission reloads the avatar with a circular crop, showing the
        // placeholder while it loads, and rewrites the title.
        viewModel.groupInfoLiveData.observe(viewLifecycleOwner) {
            binding.apply {
                ImageLoader.with(requireContext())
                    .load(it.avatar)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(clGroupDetail.ivAvatar)
                
                // The title is cut by TextFormatter.truncate with a limit of 12 before display.
                clGroupDetail.tvName.text = TextFormatter.truncate(it.title, 12)
            }
        }
        
        viewModel.groupMembersLiveData.observe(viewLifecycleOwner) {
            // Replaces the whole member list with each emission and goes through the memberAdapter
            // getter each time.
            memberAdapter.submitList(it)
        }
    }
    
    companion object ARGS {
        private const val KEY_GROUP_ID = "key.group.id"
        
        /**
         * Declared inside the companion, so it is in scope inside the fragment. The !! throws a
         * NullPointerException if the screen was opened without a group id under KEY_GROUP_ID.
         */
        fun GroupDetailViewModel.getGroupId(): String {
            return savedStateHandle.get<String>(KEY_GROUP_ID)!!
        }
        
        /**
         * Callers navigating to this screen must pass this bundle; otherwise getGroupId fails on
         * first use.
         */
        fun createBundle(groupId: String): Bundle {
            return bundleOf(
                KEY_GROUP_ID to groupId
            )
        }
    }
}
