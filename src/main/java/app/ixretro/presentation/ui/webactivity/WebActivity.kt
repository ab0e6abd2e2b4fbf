/*
 * Hosts one WebView that loads the URL passed in the launching intent and is configured for
 * scripts, DOM storage, network-error toasts and a file chooser. File chooser requests from the
 * page go through the activity-result launcher, and the pending callback is kept in a field until
 * the result arrives. A JsBridge exposed to page scripts receives this activity, and onClose
 * finishes it. WebView state is saved and restored across recreation, so the URL is loaded only on
 * first creation. A constraint snapshot taken in onCreate is reapplied on each configuration
 * change.
 */
package app.ixretro.presentation.ui.webactivity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import app.valtedex.android.databinding.WebBinding
import app.webview.CloseCallBack
import app.webview.JsBridge
import toolkit.android.arch.presentation.base.binding.BaseBindingActivity
import timber.log.Timber

@Suppress("SetJavaScriptEnabled")
class WebActivity : BaseBindingActivity<WebBinding>(), CloseCallBack {

    /**
     * Set in onShowFileChooser and cleared once the launcher returns; null while no chooser is
     * open.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // The chooser's result completes the callback the page waits on, so the page can ask again.
    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        filePathCallback?.onReceiveValue(result.data?.data?.takeIf { result.resultCode == RESULT_OK }?.let { arrayOf(it) })
        // A cancelled chooser or one without data has just been answered with null. Clearing the
        // field keeps a later result from reaching a callback that was already answered.
        filePathCallback = null
    }

    /**
     * Assigned in onCreate and read in onConfigurationChanged, so onCreate must run first.
     */
    private lateinit var constraintSet: ConstraintSet

    companion object {
        private const val EXTRA_WEB_AA_URL = "aa.url"

        /**
         * Null when the activity was started without the extra that createIntent adds.
         */
        val WebActivity.url: String?
            get() = intent.getStringExtra(EXTRA_WEB_AA_URL)

        fun createIntent(context: Context, url: String) = Intent(context, WebActivity::class.java).putExtra(EXTRA_WEB_AA_URL, url)

        fun start(context: Context, url: String) = context.startActivity(createIntent(context, url))
    }

    override fun createViewBinding() = WebBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Captures the inflated layout's constraints before anything else touches the layout.
        constraintSet = ConstraintSet().apply { clone(binding.layout) }

        configureWebView()

        // After recreation, onRestoreInstanceState restores the page instead. A missing URL falls
        // back to an empty string.
        if (savedInstanceState == null) binding.webview.loadUrl(url ?: "")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resets the layout to the constraints captured in onCreate.
        constraintSet.applyTo(binding.layout)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webview.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webview.restoreState(savedInstanceState)
    }

    private fun configureWebView() {
        val settings = binding.webview.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(true)
        // Appends a marker to the WebView's default user agent instead of replacing it.
        settings.userAgentString += "[PDSW]"
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding.webview.webViewClient = ErrorWebViewClient(binding.webview)

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                this@WebActivity.filePathCallback = filePathCallback
                // Returning true commits to answering filePathCallback later, which
                // fileChooserLauncher's result handler does.
                fileChooserLauncher.launch(fileChooserParams.createIntent())
                return true
            }
        }
        // Scripts reach the bridge under the name PDSW, and the bridge is given this activity,
        // which implements CloseCallBack.
        binding.webview.addJavascriptInterface(JsBridge(this), "PDSW")

        WebView.setWebContentsDebuggingEnabled(false)
    }

    /**
     * Logs the call and finishes the activity.
     */
    override fun onClose() {
        Timber.e("JS Bridge Function close_chat !!!")
        finish()
    }
}
