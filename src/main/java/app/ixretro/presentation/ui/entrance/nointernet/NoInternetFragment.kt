package app.ixretro.presentation.ui.entrance.nointernet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.valtedex.android.databinding.NoInternetBinding
import app.valtedex.android.interceptor.throttleClicks
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment

/**
 * Tells how to get a connection back (opened from the check-network dialog's "learn more");
 * closing it returns to the screen that opened it.
 */
class NoInternetFragment : BaseBindingFragment<NoInternetBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): NoInternetBinding = NoInternetBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }
}
