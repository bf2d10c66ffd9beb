/*
 * Forwards a web view scale change to Flutter: both scales are widened to doubles, and the
 * instance is checked against the Pigeon instance manager. Then either a missing-instance failure
 * goes to the callback, or the instance, view and both scales are sent on the onScaleChanged
 * channel.
 */
package app.bridge

import android.webkit.WebView
import app.channel.ChannelMessenger
import app.codec2.LambdaDispatcher
import app.pigeon.Mixer
import com.google.firebase.messaging.w

/** Pigeon dispatch: WebViewClient.onScaleChanged. */
class ScaleChangedRunnable(
    val instance: WebViewInstance,
    val view: WebView,
    val oldScale: Float,
    val newScale: Float,
) : Runnable {
    override fun run() {
        // Float to Double widening keeps the float's exact value, so 1.5f becomes 1.5 but 0.1f
        // becomes 0.10000000149011612.
        val oldScaleDouble = oldScale.toDouble()
        val newScaleDouble = newScale.toDouble()
        val cb = LambdaDispatcher(9)
        val api = instance
        val pigeon1_WebViewPigeonApi = api.pigeonApi
        val view = view
        val pigeon_instanceArg = oldScaleDouble
        val newScaleInstanceArg = newScaleDouble

        val pigeonRegistrar = pigeon1_WebViewPigeonApi.pigeonRegistrar
        if (!(pigeonRegistrar.instanceManager as PigeonInstanceManager).containsInstance(api)) {
            val pigeon1_exception_error_message = "Callback to `WebViewClient.onScaleChanged` failed because native instance was not in the instance manager."
            cb(Mixer.failure("missing-instance-error", pigeon1_exception_error_message, ""))
            // Hands the failure to the callback and returns without sending when the instance is no
            // longer in the instance manager.
            return
        }

        val pigeon1_codec = pigeonRegistrar.codec()

        // The payload is positional: instance, web view, old scale, then new scale, with the reply
        // handled by a PigeonReplyHandler built around cb.
        w(pigeonRegistrar.binaryMessenger as ChannelMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged", pigeon1_codec, null).A(kotlin.collections.z_2.h(api, view, pigeon_instanceArg, newScaleInstanceArg), PigeonReplyHandler(cb, 13))
    }
}
