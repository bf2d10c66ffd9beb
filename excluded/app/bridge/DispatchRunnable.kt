/*
 * Packs five untyped slots and a kind code into one Runnable; run casts the slots to whatever the
 * chosen branch expects, so the meaning of each slot depends on kind. Kinds 0 and 1 send
 * WebViewClient callbacks over a Flutter channel after confirming that the instance is still in
 * the Pigeon instance manager, and otherwise report a missing-instance failure to a callback.
 * Kinds 2 to 5 hand all five slots unchanged to static methods in other libraries. Any other kind
 * flushes and releases an AudioTrack, then notifies a listener, opens a release signal and updates
 * a pending-release count shared through PlaybackSink.
 */
package app.bridge

import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import app.audio.PlaybackSink
import app.audio.TrackConfig
import app.ads.WebViewCommandHandler
import app.channel.ChannelMessenger
import app.codec2.LambdaDispatcher
import app.dispatch.DispatchTask
import app.pigeon.Mixer
import app.playback.TrackReleaseListener
import app.sync.ReleaseSignal
import com.google.firebase.messaging.w
import com.ironsource.ae
import com.ironsource.f5_2
import com.ironsource.ge
import com.ironsource.ie
import com.ironsource.oe
import com.ironsource.qb
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import io.sentry.android.core.ViewHierarchyEventProcessor
import java.util.concurrent.atomic.AtomicReference

/**
 * Runnable whose body is selected by [kind]:
 *   0 → WebViewClient.onReceivedLoginRequest callback to Dart
 *   1 → WebViewClient.onReceivedHttpAuthRequest callback to Dart
 *   2 → ironSource [oe] dispatch
 *   3 → ironSource LevelPlay init dispatch
 *   4 → Vungle UI web view dispatch
 *   5 → Sentry view hierarchy snapshot
 *   other → releases an AudioTrack off the playback thread
 */
class DispatchRunnable(
    val instance: Any?,
    val view: Any?,
    val host: Any?,
    val realm: Any?,
    val handler: Any?,
    val kind: Int,
) : Runnable {
    /**
     * Sets kind to 1 and stores the HttpAuthHandler in the handler slot, the host string in host
     * and the realm string in realm, matching the casts in that branch.
     */
    constructor(
        instance: WebViewInstance,
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String,
    ) : this(instance, view, host, realm, handler, 1)

    /**
     * Sets kind to 4; the view parameter comes last here, but it is still stored in the view slot.
     */
    constructor(
        instance: WebViewCommandHandler,
        host: String,
        realm: kotlinx.serialization.json.c_2,
        handler: com.vungle.ads.internal.ui.c_2,
        view: WebView,
    ) : this(instance, view, host, realm, handler, 4)

    /**
     * Casts happen only when this runs, so slots that do not match the chosen kind throw
     * ClassCastException here rather than at construction.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val cb = LambdaDispatcher(9)
                val api = instance as WebViewInstance
                val pigeon1_WebViewPigeonApi = api.pigeonApi
                val view = view as WebView
                // In this branch the host, realm and handler slots all hold strings; they go into
                // the message in that order, after the instance and web view.
                val pigeon_instanceArg = host as String
                val url = handler as String

                val pigeonRegistrar = pigeon1_WebViewPigeonApi.pigeonRegistrar
                // A callback for an instance no longer in the instance manager is never sent over
                // the channel; the failure goes to the callback.
                if (!(pigeonRegistrar.instanceManager as PigeonInstanceManager).containsInstance(api)) {
                    val pigeon1_exception_error_message = "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager."
                    cb(Mixer.failure("missing-instance-error", pigeon1_exception_error_message, ""))
                } else {
                    val pigeon1_codec = pigeonRegistrar.codec()
                    // The realm string is cast inline, so the payload is instance, web view, host
                    // string, realm string, then the handler-slot string.
                    w(pigeonRegistrar.binaryMessenger as ChannelMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", pigeon1_codec, null).A(kotlin.collections.z_2.h(api, view, pigeon_instanceArg, this.realm as String, url), PigeonReplyHandler(cb, 3))
                }
            }

            1 -> {
                val cb = LambdaDispatcher(9)
                val api = instance as WebViewInstance
                val pigeon1_WebViewPigeonApi = api.pigeonApi
                val view = view as WebView
                val pigeon_instanceArg = handler as HttpAuthHandler
                val url = host as String
                val realmString = realm as String

                val pigeonRegistrar = pigeon1_WebViewPigeonApi.pigeonRegistrar
                // Same instance-manager check as the login-request branch: an unregistered
                // instance gets the failure result and nothing is sent.
                if (!(pigeonRegistrar.instanceManager as PigeonInstanceManager).containsInstance(api)) {
                    val pigeon1_exception_error_message = "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager."
                    cb(Mixer.failure("missing-instance-error", pigeon1_exception_error_message, ""))
                } else {
                    val pigeon1_codec = pigeonRegistrar.codec()
                    // Payload order is instance, web view, HttpAuthHandler, host, then realm, so
                    // the auth handler travels third even though it sits in the last slot.
                    w(pigeonRegistrar.binaryMessenger as ChannelMessenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", pigeon1_codec, null).A(kotlin.collections.z_2.h(api, view, pigeon_instanceArg, url, realmString), PigeonReplyHandler(cb, 10))
                }
            }

            // Both the host and handler slots must hold a Context for this branch.
            2 -> oe.b(
                instance as oe,
                view as ge,
                host as Context,
                realm as ie,
                handler as Context,
            )

            3 -> qb.a.c(
                instance as ae,
                view as LevelPlayInitRequest,
                host as Context,
                realm as f5_2,
                handler as LevelPlayInitListener,
            )

            // Arguments follow the kind-4 constructor's parameter order, with the web view last,
            // rather than the slot order.
            4 -> com.vungle.ads.internal.ui.c_2.c(
                instance as WebViewCommandHandler,
                host as String,
                realm as kotlinx.serialization.json.c_2,
                handler as com.vungle.ads.internal.ui.c_2,
                view as WebView,
            )

            // The slots must hold an AtomicReference, a View, a list, a CountDownLatch and a
            // logger, in that order.
            5 -> ViewHierarchyEventProcessor.a(
                instance as AtomicReference<*>,
                view as android.view.View,
                host as MutableList<*>,
                realm as java.util.concurrent.CountDownLatch,
                handler as io.sentry.ILogger,
            )

            else -> {
                // For release, instance holds the AudioTrack, view an optional listener, host a
                // Handler, realm a TrackConfig and handler a ReleaseSignal.
                val track = instance as AudioTrack
                val t = view as TrackReleaseListener?
                val handler = host as Handler
                val f = realm as TrackConfig
                val countDownLatch = this.handler as ReleaseSignal
                // flush runs before release; the finally block below still does its bookkeeping if
                // either call throws.
                try {
                    track.flush()
                    track.release()
                } finally {
                    // Skips the notification when there is no listener or when the handler's
                    // looper thread is no longer alive.
                    if (t != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(DispatchTask(29, t, f))
                    }
                    // Opened in the finally block, so it happens even when flush or release
                    // throws.
                    countDownLatch.open()
                    // The counter is shared across runs and is decremented and tested under one
                    // lock. With two pending releases, the first drops it from 2 to 1 and keeps
                    // the executor; the second drops it to 0, shuts the executor down and clears
                    // the field.
                    synchronized(PlaybackSink.releaseLock) {
                        if (--PlaybackSink.pendingReleaseCount == 0) {
                            PlaybackSink.releaseExecutor.shutdown()
                            PlaybackSink.releaseExecutor = null
                        }
                    }
                }
            }
        }
    }
}
