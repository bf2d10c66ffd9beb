/*
 * Packs many unrelated one-shot actions into a single Runnable type. The constructor captures an
 * integer selector and two untyped operands. run picks a branch by the selector, casts the
 * operands to the types that branch expects, and makes one call with them. The fields are
 * immutable and no state is shared between branches, so a given instance takes the same branch on
 * every run. A wrong operand type shows up only when run executes, not when the task is built.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.util.LongSparseArray
import android.webkit.WebView

import androidx.activity.ComponentActivity

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.x5_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.E_2
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.store.core.api.Store
import com.vungle.ads.B_2
import com.vungle.ads.internal.load.`c_2$b`
import com.vungle.ads.internal.load.`d_2$a`

import perfproto.MessageBuilder
import perfproto.AppProcessState

import app.codec2.LambdaDispatcher
import app.bridge.JavaScriptChannelProxy
import app.bridge.WebViewPigeonApi
import app.bridge.InstanceManager
import pigeon.InstanceHost
import support.AdConfig
import support.PigeonLogs
import errors.PigeonErrors
import channel.MessageSink
import reply.ReplyAdapter
import report.MapReporter
import events.EventSink
import events.EventRecord
import work.WorkIdentity
import worker.WorkProcessor
import worker.WorkerRun
import future.SettableTaskFuture
import future.CancellationMarker
import messages.MessageNotifier
import adload.AdLoadResult
import adinfo.AdIdInfo
import webcontent.WebContentHelper
import snapshot.SnapshotHolder
import backnav.BackHandlerHost

import java.util.concurrent.CountDownLatch

import kotlin.collections.z_2

/** Runs one of several deferred actions, chosen by [which], on [target] and [argument]. */
class DispatchTask(val which: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Any value outside 0..28, including negatives, falls to the else branch. A cast to a non-null
     * type throws ClassCastException or NullPointerException on a wrong or null value. Casts to
     * nullable types let null through.
     */
    override fun run() {
        when (which) {
            0 -> {
                // Sets up the preferences lazily. A holder that already has preferences keeps
                // them, and a null context leaves the field null, so once the field is set it is
                // never replaced.
                val holder = target as PerfPrefsHolder
                val context = argument as Context?
                if (holder.sharedPreferences == null && context != null) {
                    // Mode 0 is Context.MODE_PRIVATE, so the preferences file belongs to this app
                    // alone.
                    holder.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }

            1 -> {
                // Here and in most later branches the operands go straight to one static call, and
                // the nullable casts let a null target or argument reach the callee unchecked.
                Store.a(target as Int?, argument as String?)
            }

            2 -> {
                // Read only for its effect; the value is discarded.
                AppStartTrace.w
                val trace = target as AppStartTrace

                // The builder's output must be a TraceMetric, or the cast throws before anything
                // is logged.
                val traceMetric = (argument as MessageBuilder).build() as TraceMetric
                // The process state is fixed here rather than read from the trace, so every metric
                // logged by this branch carries the same state.
                val appState = AppProcessState.FOREGROUND_BACKGROUND
                trace.b.log(traceMetric, appState)
            }

            3 -> {
                // Created before the registration check so that both the send path and the
                // missing-instance path report to the same dispatcher.
                val dispatcher = LambdaDispatcher(7)
                val channel = target as JavaScriptChannelProxy
                val api: WebViewPigeonApi = channel.api
                val message = argument as String

                // The registrar supplies the instance manager, the codec and the messenger used
                // below.
                val host: InstanceHost = api.registrar

                // Posting happens only while the native channel is still registered. After it has
                // been removed, the message is dropped and the failure goes to the callback.
                if ((host.instanceManager as InstanceManager).contains(channel)) {
                    // The codec is fetched only on the registered path. The channel and the
                    // message become the call's arguments, and the reply reaches the dispatcher
                    // through ReplyAdapter.
                    val codec = host.codec()
                    // The channel name must match the Dart side character for character, or the
                    // call reaches no handler.
                    com.google.firebase.messaging.w(host.messenger as MessageSink,
                        "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                        codec,
                        null).A(z_2.h(channel, message), ReplyAdapter(dispatcher, 15))
                } else {
                    // The log instance is touched here but not used further.
                    PigeonLogs.instance
                    // The error carries the code missing-instance-error and an empty details
                    // string, and no message is sent on this path.
                    dispatcher(PigeonErrors.create("missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                        ""
                    ))
                }
            }

            4 -> MapReporter.deliver(target as MapReporter?, argument as HashMap<*, *>?)
            5 -> {
                val sink = target as EventSink
                val record = argument as EventRecord
                // The record's two components are emitted as separate arguments, first and then
                // second.
                sink.emit(record.first, record.second)
            }
            6 -> {
                // A null work identity passes the cast and reaches onWorkFinished together with a
                // constant false flag.
                val id = argument as WorkIdentity?
                (target as WorkProcessor).onWorkFinished(id, false)
            }
            7 -> {
                val worker = target as WorkerRun
                val future = argument as SettableTaskFuture?
                if (worker.resultFuture.value is CancellationMarker) {
                    future!!.cancel(true)
                }
            }
            8 -> {
                MessageNotifier.deliver(target as MessageNotifier?, argument as String?)
            }
            9 -> {
                (target as com.google.firebase.messaging.j_2).a(argument as Intent?)
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val source = argument as TaskCompletionSource<Any?>
                val task = target as com.google.firebase.messaging.p
                // Only Exception is forwarded to the source. Other Throwables escape run and leave
                // the task incomplete.
                try {
                    // setResult receives whatever task.a returns, including null.
                    source.setResult(task.a())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            11 -> {
                // A null latch is forwarded as it is.
                val latch = argument as CountDownLatch?
                IronSourceThreadManager.b(target as Runnable?, latch)
            }
            12 -> {
                com.ironsource.sdk.controller.v_2.f(target as com.ironsource.sdk.controller.v_2?, argument as String?)
            }
            13 -> {
                val callback = target as MolocoUnityShowCallback
                // The failure reason is a fixed string, whatever made the show call fail.
                val adUnitId = argument as String?
                callback.onAdShowFailed(adUnitId, "Ad cannot be shown as it was not loaded")
            }
            14 -> {
                val error = argument as MolocoAdError
                // The ad unit id comes from the error itself, so this branch needs no separate id
                // operand.
                val adUnitId = error.adUnitId
                // The error's string form is passed as the failure reason.
                val description = error.toString()
                (target as MolocoUnityShowCallback).onAdShowFailed(adUnitId, description)
            }
            15 -> InlineStoreActivity.b(target as Map<*, *>?, argument as x5_2?)
            16 -> {
                UnityAdsImplementation.a(target as IUnityAdsLoadListener?, argument as String?)
            }
            17 -> {
                BiddingBaseManager.a(target as BiddingBaseManager?, argument as BiddingSignals?)
            }
            18 -> {
                BiddingBaseManager.b(target as BiddingBaseManager?, argument as String?)
            }
            19 -> {
                ShowOperationState.b(target as ShowOperationState?, argument as String?)
            }
            20 -> {
                ShowOperationState.d(target as ShowOperationState?, argument as UnityAds.UnityAdsShowCompletionState?)
            }
            21 -> {
                com.vungle.ads.internal.p.a(target as B_2?, argument as AdConfig?)
            }
            22 -> {
                val result = argument as AdLoadResult?
                `c_2$b`.b(target as com.vungle.ads.internal.load.c_2?, result)
            }
            23 -> {
                `d_2$a`.a(target as com.vungle.ads.internal.load.d_2?, argument as Throwable?)
            }
            24 -> {
                com.vungle.ads.internal.platform.a_2.a(target as com.vungle.ads.internal.platform.a_2?, argument as AdIdInfo?)
            }
            25 -> {
                com.vungle.ads.internal.ui.c_2.k(target as com.vungle.ads.internal.ui.c_2?, argument as String?)
            }
            26 -> {
                // In this branch the target is a String and the argument is a function, so target
                // is not the receiving object here.
                com.vungle.ads.internal.util.l_2.a(target as String?, argument as Function1<*, *>?)
            }
            27 -> {
                WebContentHelper.Task.attach(target as WebView?, argument as WebContentHelper.Task?)
            }
            28 -> {
                E_2.s(target as SnapshotHolder?, argument as LongSparseArray<*>?)
            }
            else -> {
                // Read only for its effect; the value is discarded.
                ComponentActivity.a
                // This branch is reached by any selector that matches no case above, so a mistyped
                // selector ends here and fails on this cast unless target happens to be a
                // ComponentActivity.
                val activity = target as ComponentActivity
                // A null back-handler host is allowed; it is passed, with the activity, into the
                // object handed to the activity's lifecycle.
                val backHost = argument as BackHandlerHost?
                activity.lifecycle.a(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.j_2(1, backHost, activity)
                )
            }
        }
    }
}
