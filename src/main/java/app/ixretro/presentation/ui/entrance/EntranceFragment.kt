/*
 * Shows the entrance screen with a background image and two buttons that lead into the login or
 * registration navigation through the host's NavController.
 */
package app.ixretro.presentation.ui.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentEntranceBinding
import app.image.ImageLoader
import app.valtedex.android.interceptor.throttleClicks
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment

class EntranceFragment : BaseBindingFragment<FragmentEntranceBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentEntranceBinding {
        return FragmentEntranceBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(viewBinding)
    }

    fun initView(binding: FragmentEntranceBinding) {
        // The loader is bound to the image view itself and loads a bundled drawable into it.
        ImageLoader.with(binding.ivBackground)
            .load(R.drawable.concept_image_icon)
            .into(binding.ivBackground)

        // Each button gets the view lifecycle's scope, which is cancelled when the view is
        // destroyed rather than when the fragment is.
        binding.btnLogin.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_entranceFragment_to_loginFragment)
        }
        binding.btnRegister.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_globe_to_register_navigation)
        }

    }
}
