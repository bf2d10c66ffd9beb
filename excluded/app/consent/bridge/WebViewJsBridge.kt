package app.consent.bridge

import android.util.Log
import android.webkit.JavascriptInterface
import net.consentmanager.cm_sdk_android_v3.WebViewManager

class WebViewJsBridge(val webViewManager: WebViewManager) {
    /**
     * Page JavaScript calls this on a WebView background thread, not the main thread. Both
     * arguments are logged unfiltered.
     */
    @JavascriptInterface
    fun postMessage(type: String, message: String) {
        Log.d("CMPWebViewManager", "Received message: type=$type, message=$message")
        // handles the message in a coroutine started in the manager's scope
        kb.F_2.z(webViewManager.coroutineScope, pb.n_2.a, null, PostMessageCoroutine(type, webViewManager, message, null), 2)
    }
}
