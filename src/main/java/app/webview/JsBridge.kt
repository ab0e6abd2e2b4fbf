/*
 * Lets page JavaScript call close_aa, which forwards to the replaceable callback.
 */
package app.webview

import android.webkit.JavascriptInterface

class JsBridge(var callBack: CloseCallBack) {
    @JavascriptInterface
    fun close_aa() {
        callBack.onClose()
    }
}
