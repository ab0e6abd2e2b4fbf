/*
 * Shows a toast with the WebView's error description when a load fails with one of a fixed list of
 * network-related error codes. Both the older per-URL callback and the request-based callback are
 * overridden, and the request-based one reacts only to requests that are not for the main frame.
 */
package app.ixretro.presentation.ui.webactivity

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.valtedex.android.interceptor.showTextToast

class ErrorWebViewClient(private val webView: WebView) : WebViewClient() {

    // Error codes for which the description is shown as a toast
    private fun isErrorCode(integer: Int?) = arrayOf(
        ERROR_HOST_LOOKUP, ERROR_CONNECT,
        ERROR_IO, ERROR_TIMEOUT,
        ERROR_BAD_URL, ERROR_TOO_MANY_REQUESTS
    ).asList().contains(integer)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    override fun onReceivedError(webview: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(webview, errorCode, description, failingUrl)
        // Codes outside the list, such as ERROR_UNKNOWN, show nothing.
        if (isErrorCode(errorCode))
            webView.context.showTextToast(description.toString())
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A null error gives a null code, which the list never contains, so no toast appears.
        if (!request.isForMainFrame && isErrorCode(error?.errorCode))
            webView.context.showTextToast(error?.description.toString())
    }
}
