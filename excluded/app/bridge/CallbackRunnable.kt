/*
 * Runs one of three callbacks chosen by kind, reading its inputs from untyped fields that each
 * branch casts to the types it needs. The web-view branch checks that the instance is still
 * registered with the Pigeon instance manager. It then either reports a missing-instance failure
 * to a callback or sends the instance, web view, url and flag over a Flutter binary-messenger
 * channel. The other two branches pass the fields straight to static methods of s_2 and h_2.
 */
package app.bridge

import android.webkit.WebView
import app.channel.ChannelMessenger
import app.codec2.LambdaDispatcher
import app.pigeon.Mixer
import com.google.firebase.messaging.w
import com.ironsource.sdk.controller.v_2.s_2
import com.vungle.ads.internal.network.g_2
import com.vungle.ads.internal.network.h_2

/**
 * Runnable whose body is selected by [kind]:
 *   0 → WebViewClient.doUpdateVisitedHistory callback to Dart
 *   1 → ironSource controller dispatch
 *   other → Vungle network callback
 */
class CallbackRunnable(
    val target: Any?,
    val url: String,
    val flag: Boolean,
    val kind: Int,
    val extra: Any?,
) : Runnable {
    /**
     * Fixes kind to 1, so run takes the s_2.l branch; note that this constructor takes flag before
     * url, unlike the primary one.
     */
    constructor(target: s_2, flag: Boolean, url: String, extra: String?) :
        this(target, url, flag, 1, extra)

    /**
     * Casts happen only here, so a field whose runtime type does not match the chosen branch
     * throws ClassCastException when the runnable runs, not when it is built.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val cb = LambdaDispatcher(9)
                val api = target as WebViewInstance
                val pigeon1_WebViewPigeonApi = api.pigeonApi
                val view = extra as WebView
                val pigeon_instanceArg = url
                val z = flag

                val pigeonRegistrar = pigeon1_WebViewPigeonApi.pigeonRegistrar
                // Only instances still in the instance manager get a message sent; otherwise the
                // failure goes to the callback.
                if (!(pigeonRegistrar.instanceManager as PigeonInstanceManager).containsInstance(api)) {
                    val pigeon1_exception_error_message = "Callback to `WebViewClient.doUpdateVisitedHistory` failed because native instance was not in the instance manager."
                    cb(Mixer.failure("missing-instance-error", pigeon1_exception_error_message, ""))
                } else {
                    val pigeon1_codec = pigeonRegistrar.codec()
                    // The message list is positional: instance, web view, url string, then flag,
                    // and the reply is handled by a PigeonReplyHandler built around the same cb.
                    w(pigeonRegistrar.binaryMessenger as ChannelMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory", pigeon1_codec, null).A(kotlin.collections.z_2.h(api, view, pigeon_instanceArg, z), PigeonReplyHandler(cb, 14))
                }
            }

            // extra is cast to a nullable String, so a null extra is passed through to s_2.l
            // unchanged.
            1 -> s_2.l(
                target as s_2,
                flag,
                url,
                extra as String?,
            )

            else -> h_2.a(
                target as h_2,
                extra as g_2,
                url,
                flag,
            )
        }
    }
}
