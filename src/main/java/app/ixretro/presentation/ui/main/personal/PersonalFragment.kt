/*
 * Shows the signed-in user's personal page. When the view is created it asks the view model to
 * load the current user, then fills the name, id, avatar and app version each time the user
 * LiveData changes. Tapping a row opens the profile, notifications, account safety, block list or
 * about screen. The share row asks the view model for share info, and the result opens a system
 * text-share chooser. Observers use viewLifecycleOwner, so they stop when the view is destroyed.
 */
package app.ixretro.presentation.ui.main.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.api.dto.response.User
import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeFragment
import app.valtedex.android.BuildConfig
import app.valtedex.android.R
import app.valtedex.android.databinding.PersonalBinding
import app.image.ImageLoader
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class PersonalFragment : Hilt_PersonalFragment<PersonalBinding>() {

    /**
     * Scoped to this fragment, so the view model and its loaded user survive configuration
     * changes.
     */
    private val viewModel by viewModels<PersonalViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts before the observers attach. LiveData hands its latest value to an
        // observer when it becomes active, so a fast result is still shown.
        viewModel.fetchUserMeData()
        viewModel.observeUser()
        viewModel.observeShare()
        initView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): PersonalBinding = PersonalBinding.inflate(inflater, container, attachToParent)

    private fun PersonalViewModel.observeShare() {
        shareResult.observe(viewLifecycleOwner, EventObserver { share ->
            share.shareContent()
        })
    }

    /**
     * Builds a plain-text send intent with the share title as subject and the content as body,
     * then lets the user pick the target app.
     */
    private fun Share.shareContent() {
        ShareCompat.IntentBuilder(requireContext())
            .setType("text/plain")
            .setSubject(title)
            .setText(content)
            .startChooser()
    }

    private fun PersonalViewModel.observeUser() {
        user.observe(viewLifecycleOwner, object : Observer<User> {
            override fun onChanged(t: User) {
                binding.run {
                    tvUsername.text = t.nickname
                    // The username is inserted into the resolved string once, with no further formatting
                    tvId.text = getString(R.string.id, t.username)
                    // Draws the avatar as a circle; the same default drawable is shown while
                    // loading and when the load fails.
                    ImageLoader.with(requireContext())
                        .load(t.avatarThumbnail)
                        .placeholder(R.drawable.avatars_photo)
                        .error(R.drawable.avatars_photo)
                        .transform(CircleCrop())
                        .into(ivPhoto)
                    // Filled from the build's version name, so this label is rewritten on every
                    // user update even though it does not depend on the user.
                    tvVersion.text = String.format(getString(R.string.version_android, BuildConfig.VERSION_NAME))
                }
            }

        })
    }

    private fun initView() {
        // Each row passes the view's lifecycle scope to throttleClicks together with its
        // navigation action.
        binding.llContent.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_personalFragment_to_profileFragment)
        }
        binding.clNotify.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_personalFragment_to_notifyFragment)
        }
        binding.clAccount.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // If no user has loaded yet, the tap does nothing; otherwise the account screen gets
            // the username, country and phone as arguments.
            viewModel.user.value?.let { user ->
                findNavController().navigate(R.id.action_personalFragment_to_accountSafeFragment,  AccountSafeFragment.createArgs(
                    myId = user.username,
                    country = user.country,
                    myPhone = user.phone
                ))
            }
        }
        binding.clBlockList.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_personalFragment_to_blacklistFragment)
        }
        binding.clShare.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            // Nothing opens here; the result comes back through shareResult, which observeShare
            // turns into a chooser.
            viewModel.getShareInfo()
        }
        binding.clAbout.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_personalFragment_to_aboutFragment)
        }
    }
}
