/*
 * Shows one group member's profile page: avatar, nickname and a single action button, with routes
 * to friend settings, photo preview, a conversation or chat detail settings. The member is passed
 * in through createArgs and read back with getUserInfo, while the view model's LiveData drives
 * what is shown. memberState feeds ButtonStateObserver, which picks the button's icon, label and
 * click action for each relation. The two result streams navigate once the view model has added a
 * contact or created a direct group, and toMemberRelation maps a chat UserEntity into the relation
 * type this page renders.
 */
package app.ixretro.presentation.ui.main.member.groupmemberpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.chat.message.UserEntity
import app.ixretro.di.member.groupmemberpage.HiltGroupMemberPageFragment
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.chatsetting.ChatDetailSettingFragment
import app.ixretro.presentation.ui.main.friend.friendsetting.FriendSettingFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentGroupMemberPageBinding
import app.image.ImageLoader
import app.member.relation.MemberRelation
import app.member.relation.MemberRelation.Block
import app.member.relation.MemberRelation.CanNotBeFriend
import app.member.relation.MemberRelation.MemberFriend
import app.member.relation.MemberRelation.NotFriendYet
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class GroupMemberPageFragment : HiltGroupMemberPageFragment<FragmentGroupMemberPageBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentGroupMemberPageBinding {
        return FragmentGroupMemberPageBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Fragment-scoped view model; its SavedStateHandle is seeded from this fragment's arguments,
     * which is where getUserInfo finds the member stored by createArgs.
     */
    private val viewModel by viewModels<GroupMemberViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click handlers are wired before the observers, and they call getUserInfo only when
        // clicked, so no click depends on memberState having emitted yet.
        initView(binding)
        subscribeLiveData()
    }

    private fun initView(viewBinding: FragmentGroupMemberPageBinding) {
        viewBinding.ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }

        viewBinding.ivSetting.throttleClicks(viewLifecycleOwner.lifecycleScope) {

            // The branch uses the relation from the navigation arguments, not the latest
            // memberState value, so a relation change reported only through memberState does not
            // change where the setting icon leads.
            when (viewModel.getUserInfo()) {
                is Block -> {
                    viewModel.clickOptionToDirectGroup()
                }

                else -> {
                    findNavController().navigate(
                        R.id.action_groupMemberFragment_to_friendSettingFragment,
                        FriendSettingFragment.createArguments(viewModel.getUserInfo().id)
                    )
                }
            }
        }

        viewBinding.ivPhoto.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            val imageUrl = viewModel.getUserInfo().avatar
            // With an empty avatar URL the photo tap does nothing, so the preview screen never
            // opens without an image.
            if (imageUrl.isNotEmpty()) {
                findNavController().navigate(
                    R.id.action_groupMemberFragment_to_previewPhotoFragment,
                    PreviewPhotoFragment.newArguments(
                        PreviewPhotoFragment.RequireBundle(
                            null,
                            null,
                            imageUrl,
                            PreviewPhotoFragment.RequireBundle.Options(true)
                        )
                    )
                )
            }
        }
    }

    private fun subscribeLiveData() {

        viewModel.isBlocked.observe(viewLifecycleOwner) {
            // ButtonStateObserver also sets ivSetting visibility, from memberState. Whichever of
            // the two observers runs last decides whether the icon is shown.
            binding.ivSetting.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.memberState.observe(viewLifecycleOwner, ButtonStateObserver(this))

        viewModel.addContactResultData.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigate(
                R.id.action_groupMemberFragment_to_conversationFragment,
                ConversationFragment.createArguments(ConversationFragment.RequiredBundle(it))
            )
        })

        // The chat detail screen gets the group result from this event plus the member id read
        // again from the arguments.
        viewModel.directGroupResultData.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigate(
                R.id.action_groupMemberFragment_to_chatDetailSettingFragment,
                ChatDetailSettingFragment.newArgs(it, viewModel.getUserInfo().id)
            )
        })
    }

    /**
     * Holds the fragment so it can reach its binding and view model. It is registered with
     * viewLifecycleOwner, so it runs only while the view, and therefore binding, exists.
     */
    private class ButtonStateObserver(private val fragment: GroupMemberPageFragment) :
        Observer<MemberRelation> {
        override fun onChanged(state: MemberRelation) {

            fragment.binding.run {
                val isFriend = state is MemberRelation.MemberFriend
                val isBlock = state is MemberRelation.Block
                ivSetting.isVisible = isFriend || isBlock
                // CanNotBeFriend hides the button, and none of the branches below sets an icon,
                // label or click action for it, so that state has no action.
                clButton.isGone = state is MemberRelation.CanNotBeFriend
                ImageLoader.with(fragment.requireContext())
                    .load(state.avatar)
                    .placeholder(R.drawable.avatars_photo)
                    .transform(CircleCrop())
                    .into(ivPhoto)
                tvName.text = state.nickname
                clButton.isVisible = state !is MemberRelation.CanNotBeFriend
                clHintMessage.isVisible = isBlock

                // Friends, blocked members and the current user all get the same send-message
                // button that creates a direct group. A blocked member also sees clHintMessage.
                if (isFriend || isBlock || state is MemberRelation.UserMe) {
                    ivButton.setImageResource(R.drawable.icon_icon_message)
                    tvButton.text =
                        fragment.getString(R.string.send_message)
                    clButton.throttleClicks(fragment.viewLifecycleOwner.lifecycleScope) {
                        fragment.viewModel.createDirectGroup()
                    }

                } else if (state is MemberRelation.MemberNewFriend) {
                    ivButton.setImageResource(R.drawable.icon_icon_message)
                    tvButton.text =
                        fragment.getString(R.string.say_hello)
                    clButton.throttleClicks(fragment.viewLifecycleOwner.lifecycleScope) {
                        fragment.viewModel.createDirectGroup()
                    }

                } else if (state is MemberRelation.NotFriendYet) {
                    ivButton.setImageResource(R.drawable.icon_icon_user_add)
                    tvButton.text =
                        fragment.getString(R.string.add_to_list)
                    clButton.throttleClicks(fragment.viewLifecycleOwner.lifecycleScope) {
                        fragment.viewModel.addContact()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Order matters: a blocked user maps to Block even when also befriended, and the
         * empty-username check only applies to users who are neither blocked nor friends. country is
         * always left empty here.
         */
        fun toMemberRelation(userEntity: UserEntity): MemberRelation {
            if (userEntity.blocked) {

                return Block(
                    id = userEntity.userId,
                    name = userEntity.username,
                    avatar = userEntity.avatar,
                    nickname = userEntity.nickname,
                    country = "",
                    phone = userEntity.phone,
                    avatarThumbnail = userEntity.avatarThumbnail
                )

            }

            if (userEntity.befriend && !userEntity.blocked) {
                return MemberFriend(
                    id = userEntity.userId,
                    name = userEntity.username,
                    avatar = userEntity.avatar,
                    nickname = userEntity.nickname,
                    country = "",
                    phone = userEntity.phone,
                    avatarThumbnail = userEntity.avatarThumbnail
                )
            }

            // Reached only when the user is neither blocked nor a friend. For example,
            // blocked=false, befriend=false and username "" gives CanNotBeFriend, which hides the
            // page's button, while a non-empty username gives NotFriendYet, which offers
            // add-to-list.
            if (userEntity.username.isEmpty()) {
                return CanNotBeFriend(
                    id = userEntity.userId,
                    name = userEntity.username,
                    avatar = userEntity.avatar,
                    nickname = userEntity.nickname,
                    country = "",
                    phone = userEntity.phone,
                    avatarThumbnail = userEntity.avatarThumbnail
                )
            }

            return NotFriendYet(
                id = userEntity.userId,
                name = userEntity.username,
                avatar = userEntity.avatar,
                nickname = userEntity.nickname,
                country = "",
                phone = userEntity.phone,
                avatarThumbnail = userEntity.avatarThumbnail
            )
        }

        /**
         * An extension on GroupMemberViewModel, usable where the companion's member is in scope.
         * The !! throws a NullPointerException if the fragment was opened without the
         * "arg.user.info" entry.
         */
        fun GroupMemberViewModel.getUserInfo() =
            savedStateHandle.get<MemberRelation>("arg.user.info")!!

        /**
         * Must use the same key that getUserInfo reads. Destinations that open this page are
         * expected to build their arguments here.
         */
        fun createArgs(user: MemberRelation) = bundleOf(
            "arg.user.info" to user
        )
    }
}
