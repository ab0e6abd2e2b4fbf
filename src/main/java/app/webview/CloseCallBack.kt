/*
 * Single action a web page can trigger to close its host.
 */
package app.webview

interface CloseCallBack {
    fun onClose()
}
