/*
 * Reads a title and a URL from the arguments made by createArguments. It shows the title, loads
 * the URL into the WebView, and pops the navigation stack on close.
 */
package app.ixretro.presentation.ui.entrance.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.valtedex.android.databinding.WebViewBinding
import app.valtedex.android.interceptor.throttleClicks
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment

/**
 * Shows a web page (terms of service, privacy policy) under its title; close returns.
 */
class WebViewFragment : BaseBindingFragment<WebViewBinding>() {

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): WebViewBinding = WebViewBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment is opened without arguments, so navigation to
        // it must pass the bundle from createArguments.
        val arguments = requireArguments()
        binding.titleText.text = arguments.getString(ARG_TITLE).orEmpty()
        // A bundle without a URL loads an empty string.
        binding.webView.loadUrl(arguments.getString(ARG_URL).orEmpty())
        binding.closeButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    companion object {
        private const val ARG_TITLE = "arg.title"
        private const val ARG_URL = "arg.url"

        /**
         * The only writer of the two keys, which stay private, so callers cannot mistype them.
         */
        fun createArguments(title: String, url: String): Bundle = bundleOf(ARG_TITLE to title, ARG_URL to url)
    }
}
