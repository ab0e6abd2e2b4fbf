/*
 * Shows an about screen with a version label and rows that open the terms or privacy page in a web
 * view, plus a back button. inflateBinding creates the view, then onViewCreated wires every
 * control once.
 */
package app.ixretro.presentation.ui.main.personal.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.ixretro.presentation.ui.entrance.register.WebViewFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.AboutBinding
import app.valtedex.android.interceptor.throttleClicks

class AboutFragment : BaseBindingFragment<AboutBinding>() {
    /**
     * The base class calls this to build the binding and passes attachToParent through unchanged.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): AboutBinding {
        return AboutBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controls are wired here because the view exists only after creation.
        initView(binding)
    }

    fun initView(binding: AboutBinding){
        // The version shown is the fixed literal "1.1.0" placed into the version_android format.
        binding.tvVersionValue.text = String.format(getString(R.string.version_android), "1.1.0")

        // Both document rows use the same navigation action and differ only in the title and URL
        // passed to createArguments.
        binding.clService.throttleClicks {
            findNavController().navigate(
                R.id.action_aboutFragment_to_webViewFragment,
                WebViewFragment.createArguments(
                    getString(R.string.terms_of_service),
                    getString(R.string.terms_of_service_url)
                )
            )
        }

        // Pairs the privacy_policy title with the terms_of_privacy_url resource.
        binding.clPrivacy.throttleClicks {
            findNavController().navigate(
                R.id.action_aboutFragment_to_webViewFragment,
                WebViewFragment.createArguments(
                    getString(R.string.privacy_policy),
                    getString(R.string.terms_of_privacy_url)
                )
            )
        }

        // Returns to the previous destination rather than adding a new one.
        binding.ivBack.throttleClicks {
            findNavController().navigateUp()
        }
    }
}
