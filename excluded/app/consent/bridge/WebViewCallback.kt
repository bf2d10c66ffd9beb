/*
 * Routes a value delivered by a WebView to one of several targets chosen by kind. Each kind casts
 * target and value to a fixed pair of types, so a callback built with a mismatched target throws a
 * ClassCastException when the value arrives.
 */
package app.consent.bridge

import android.webkit.ValueCallback
import com.moloco.sdk.acm.h_2
import com.moloco.sdk.acm.recorder.c_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.i_2
import net.consentmanager.cm_sdk_android_v3.WebViewManager
import pigeon.PigeonLogs
import work.HolderB

class WebViewCallback(val target: Any, val kind: Int) : ValueCallback<Any?> {
    override fun onReceiveValue(value: Any?) {
        when (kind) {
            0 -> WebViewManager.a(target as WebViewManager, value as String)
            1 -> (target as (PigeonLogs) -> Unit)(PigeonLogs(value as Boolean?))
            2 -> (target as (PigeonLogs) -> Unit)(PigeonLogs(value as String?))
            else -> {
                // Any kind other than 0, 1 or 2 takes this path. It records an event carrying
                // whether the renderer is attached to its window, then logs the returned value.
                val holder = target as HolderB
                val recorder = holder.recorder as c_2
                val event = h_2("template_bridge_notify_ready_completed")
                event.a("attached", (holder.renderer as i_2).isAttachedToWindow().toString())
                recorder.a(event)
                MolocoLogger.info("TemplateBridgeImpl", "notifyReadyEvent call completed, result: ${value as String?}")
            }
        }
    }
}
