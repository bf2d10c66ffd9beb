/*
 * Routes callbacks from many libraries through one class: each instance pairs a target object with
 * an integer kind, and every interface method casts target to the type that kind expects and
 * forwards the call to it. Methods shared by several kinds branch on kind in a when, and the else
 * branch takes every kind not listed. A kind paired with the wrong target therefore fails with a
 * ClassCastException instead of skipping the call. The pigeon methods turn channel replies into
 * PigeonLogs results for a reply callback, or register native objects under a numeric identifier
 * and answer with a list. The only state shared between calls is the observer list in
 * ObserverRegistry, which is guarded by its lock.
 */
package app.bridge

import app.codec.ReplyCallback
import app.codec.TaggedFunction1
import callbacks.ResultListener
import callbacks.ResultPayload
import channels.ChannelErrors
import failures.FailureFactory
import insets.InsetsListener
import insets.InsetsSnapshot
import matching.AccessEvaluator
import matching.AccessRule
import matching.RuleException
import messaging.MessageHandler
import messaging.MessageListener
import outcome.PigeonLogs
import records.Record
import replies.MessageReply
import snapshots.ObserverRegistry
import subjects.Subject
import transform.ValueTransform
import viewmatch.ViewMatcher
import com.ironsource.B_2
import com.ironsource.C_2
import com.ironsource.E_2
import com.ironsource.I_2
import com.ironsource.L2_2
import com.ironsource.N2
import com.ironsource.Zb_2
import com.ironsource.o6_2
import com.ironsource.ua_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.internal.ui.AdActivity
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.G_2
import com.cupidmedia.age_signals_flutter.AgeSignalsPlugin
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebStorage
import java.io.IOException
import java.util.concurrent.ScheduledFuture
import kotlin.collections.CollectionsKt

/**
 * Shared callback implementation: [kind] selects which behaviour each callback runs,
 * and [target] is the object that behaviour works on.
 */
class MultiCallbackHandler(val target: Any?, val kind: Int) :
    MessageListener, MessageHandler, ValueTransform, ViewMatcher, OnSuccessListener<Any?>, AccessEvaluator,
    Continuation<Any?, Any?>, OnCompleteListener<Any?>,
    E_2, N2, ResultListener, InsetsListener {
    /**
     * Kind 19 goes to L2_2 and kind 20 to Zb_2. Any other kind goes to o6_2, so the target must
     * match whichever branch the kind selects.
     */
    override fun a(request: C_2, info: I_2): B_2 {
        return when (kind) {
            19 -> L2_2.l(target as L2_2, request, info)
            20 -> Zb_2.l(target as Zb_2, request, info)
            else -> o6_2.b(target as o6_2, request, info)
        }
    }

    /**
     * Returns the same object unchanged. The cast only checks the type, so the call throws if
     * value is null or is not a Record.
     */
    override fun apply(value: Any?): Any? {
        val record = value as Record
        return record
    }

    /**
     * Checks the view against each class in the target array in order and stops at the first
     * match, so an empty array always gives false.
     */
    override fun matchesViewClass(view: View): Boolean {
        for (cls in target as Array<Class<*>>) {
            if (cls.isInstance(view)) {
                return true
            }
        }
        return false
    }

    /**
     * Reading the current observers and writing the new list both happen inside the lock. This
     * keeps two concurrent registrations from overwriting each other's update.
     */
    fun registerCallback() {
        val function2 = target as Function2<*, *, *>
        synchronized(ObserverRegistry.lock) {
            ObserverRegistry.observers = CollectionsKt.K(function2, ObserverRegistry.observers as List<*>)
        }
    }

    /**
     * Kind 23 forwards the result to the MraidActivity target. Every other kind logs the result
     * code and data before forwarding to the VastActivity target.
     */
    override fun onActivityResult(value: Any?) {
        val result = value as ResultPayload
        when (kind) {
            23 -> {
                val installer = (target as MraidActivity).g
                val resultCode = result.code
                installer.a()
            }
            else -> {
                MolocoLogger.info("VastActivity", "Activity result received: resultCode=" + result.code)
                MolocoLogger.info("VastActivity", "Activity result received: resultData=" + result.data)
                val installer = (target as VastActivity).d
                installer.a()
            }
        }
    }

    /**
     * The task's own outcome is never read. Each branch runs once the task completes, whether it
     * succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            16 -> G_2.a(target as Intent)
            17 -> {
                (target as com.google.firebase.messaging.I_2).b.trySetResult(null)
            }
            else -> {
                // Passing false lets a run already in progress finish; only a run that has not
                // started yet is stopped.
                val scheduledFuture = target as ScheduledFuture<*>
                scheduledFuture.cancel(false)
            }
        }
    }

    /**
     * Kind 13 forwards the value to AgeSignalsPlugin and kind 26 to AndroidAppSetIdDataSource. Any
     * other kind casts the value to AppSetIdInfo and throws if it is anything else.
     */
    override fun onSuccess(value: Any?) {
        when (kind) {
            13 -> AgeSignalsPlugin.a(target as TaggedFunction1<*>, value)
            26 -> AndroidAppSetIdDataSource.a(target as Function1<*, *>, value)
            else -> com.vungle.ads.internal.platform.a_2.b(
                target as com.vungle.ads.internal.platform.a_2,
                value as AppSetIdInfo
            )
        }
    }

    /**
     * Turns a registration response Bundle into a string or an IOException. getResult rethrows an
     * IOException from the task directly. A missing bundle is reported as SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Any?>): Any? {
        val result = task.getResult(IOException::class.java) as Bundle?
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // A registration_id is checked first, so a bundle that holds both keys returns
        // registration_id and never reaches unregistered.
        var string = result.getString("registration_id")
        if (string != null) {
            return string
        }
        string = result.getString("unregistered")
        if (string != null) {
            return string
        }
        // An error value of RST is mapped to INSTANCE_ID_RESET. Any other error text, such as
        // "TIMEOUT", becomes the IOException message unchanged.
        val string2 = result.getString("error")
        if ("RST" == string2) {
            throw IOException("INSTANCE_ID_RESET")
        }
        if (string2 != null) {
            throw IOException(string2)
        }
        // Reached only when the bundle has none of the three keys. The new Throwable records the
        // call stack in the log line before the call fails as SERVICE_NOT_AVAILABLE.
        Log.w("FirebaseMessaging", "Unexpected response: " + result, Throwable())
        throw IOException("SERVICE_NOT_AVAILABLE")
    }

    /**
     * Kind 25 forwards the insets to AndroidWebViewContainer and kind 27 to WebView. Every other
     * kind forwards them to AdActivity.
     */
    override fun applyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        return when (kind) {
            25 -> {
                AndroidWebViewContainer.b(target as AndroidWebViewContainer, view, insets)
            }
            27 -> {
                WebView.a(target as WebView, view, insets)
            }
            else -> {
                AdActivity.a(target as AdActivity, view, insets)
            }
        }
    }

    /**
     * Ignores kind and always forwards to ua_2.
     */
    override fun a(z: Boolean): L2_2 {
        return ua_2.b(target as ua_2, z)
    }

    /** Returns 1 when the rule allows the subject, 0 when it does not, and -1 when evaluation fails. */
    override fun evaluateAccess(value: Any?): Int {
        val subject = target as Subject
        val rule = value as AccessRule
        // Only RuleException is turned into -1. Any other exception thrown by allows propagates to
        // the caller.
        return try {
            if (rule.allows(subject)) 1 else 0
        } catch (e: RuleException) {
            -1
        }
    }

    /**
     * Each kind answers the reply for a different webview_flutter_android pigeon_newInstance
     * channel, with the same three-way logic. A reply that is not a List means the channel could
     * not connect. A list with more than one element is an error made from elements 0 to 2.
     * Anything else counts as success with Unit.
     */
    override fun onPigeonMessage(value: Any?) {
        when (kind) {
            1 -> {
                val callback = target as ReplyCallback
                if (value !is List<*>) {
                    callback.invoke(PigeonLogs(ChannelErrors.connectionFailure("dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance", "channelName", "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance'.", "")))
                } else if (value.size > 1) {
                    // For example, the reply ["bad-id", "Not found", null] becomes a failure built
                    // from code "bad-id", message "Not found" and no details.
                    callback.invoke(PigeonLogs(FailureFactory.create(Constants(value[0] as String, value[1] as String, value[2] as String?))))
                } else {
                    callback.invoke(PigeonLogs(Unit))
                }
            }
            2 -> {
                val callback = target as ReplyCallback
                if (value !is List<*>) {
                    callback.invoke(PigeonLogs(ChannelErrors.connectionFailure("dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance", "channelName", "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.", "")))
                } else if (value.size > 1) {
                    callback.invoke(PigeonLogs(FailureFactory.create(Constants(value[0] as String, value[1] as String, value[2] as String?))))
                } else {
                    callback.invoke(PigeonLogs(Unit))
                }
            }
            3 -> {
                val callback = target as ReplyCallback
                if (value !is List<*>) {
                    callback.invoke(PigeonLogs(ChannelErrors.connectionFailure("dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance", "channelName", "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.", "")))
                } else if (value.size > 1) {
                    callback.invoke(PigeonLogs(FailureFactory.create(Constants(value[0] as String, value[1] as String, value[2] as String?))))
                } else {
                    callback.invoke(PigeonLogs(Unit))
                }
            }
            5 -> {
                val callback = target as ReplyCallback
                if (value !is List<*>) {
                    callback.invoke(PigeonLogs(ChannelErrors.connectionFailure("dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance", "channelName", "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.", "")))
                } else if (value.size > 1) {
                    callback.invoke(PigeonLogs(FailureFactory.create(Constants(value[0] as String, value[1] as String, value[2] as String?))))
                } else {
                    callback.invoke(PigeonLogs(Unit))
                }
            }
            6 -> {
                val callback = target as ReplyCallback
                if (value !is List<*>) {
                    callback.invoke(PigeonLogs(ChannelErrors.connectionFailure("dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance", "channelName", "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.", "")))
                } else if (value.size > 1) {
                    callback.invoke(PigeonLogs(FailureFactory.create(Constants(value[0] as String, value[1] as String, value[2] as String?))))
                } else {
                    callback.invoke(PigeonLogs(Unit))
                }
            }
            8 -> {
                val callback = target as ReplyCallback
                if (value !is List<*>) {
                    callback.invoke(PigeonLogs(ChannelErrors.connectionFailure("dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance", "channelName", "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.", "")))
                } else if (value.size > 1) {
                    callback.invoke(PigeonLogs(FailureFactory.create(Constants(value[0] as String, value[1] as String, value[2] as String?))))
                } else {
                    callback.invoke(PigeonLogs(Unit))
                }
            }
            // Kind 0 is listed after the others but is matched the same way. Kinds not named here,
            // such as 7, fall to the X509Certificate channel.
            0 -> {
                val callback = target as ReplyCallback
                if (value !is List<*>) {
                    callback.invoke(PigeonLogs(ChannelErrors.connectionFailure("dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance", "channelName", "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance'.", "")))
                } else if (value.size > 1) {
                    callback.invoke(PigeonLogs(FailureFactory.create(Constants(value[0] as String, value[1] as String, value[2] as String?))))
                } else {
                    callback.invoke(PigeonLogs(Unit))
                }
            }
            else -> {
                val callback = target as ReplyCallback
                if (value !is List<*>) {
                    callback.invoke(PigeonLogs(ChannelErrors.connectionFailure("dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance", "channelName", "channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.", "")))
                } else if (value.size > 1) {
                    callback.invoke(PigeonLogs(FailureFactory.create(Constants(value[0] as String, value[1] as String, value[2] as String?))))
                } else {
                    callback.invoke(PigeonLogs(Unit))
                }
            }
        }
    }

    /**
     * Kind 4 registers the shared WebStorage instance. Any other kind registers a new
     * WebViewInstance built from the api. In both cases the instance is stored under the Long
     * identifier in the first list element.
     */
    override fun handlePigeonCall(value: Any?, reply: MessageReply) {
        when (kind) {
            4 -> {
                val api = target as MraidContentLambda
                val list = value as List<Any?>
                val identifier = list[0] as Long
                var list1: List<*>
                try {
                    (api.registrar.instances as InstanceTracker).register(identifier, WebStorage.getInstance())
                    // A successful registration is answered with a one-element list holding null.
                    list1 = listOf(null)
                } catch (th: Throwable) {
                    // A Constants throwable is answered with its code, description and details.
                    // Any other failure is answered with its simple class name, its text, and its
                    // cause and stack trace, for example ["IllegalStateException",
                    // "java.lang.IllegalStateException: x", "Cause: null, Stacktrace: ..."].
                    if (th is Constants) {
                        list1 = listOf(th.code, th.description, th.details)
                    } else {
                        list1 = listOf(th.javaClass.getSimpleName(), th.toString(), "Cause: " + th.cause + ", Stacktrace: " + Log.getStackTraceString(th))
                    }
                }
                // Exactly one reply is sent per call, whether the registration succeeded or
                // failed.
                reply.send(list1)
            }
            else -> {
                val api = target as AdScreensKt
                val list = value as List<Any?>
                val identifier = list[0] as Long
                var list1: List<*>
                // Only failures thrown while registering are caught. An unexpected value shape,
                // such as a non-Long first element, throws before the try and sends no reply.
                try {
                    (api.registrar.instances as InstanceTracker).register(identifier, WebViewInstance(api))
                    list1 = listOf(null)
                } catch (th: Throwable) {
                    if (th is Constants) {
                        list1 = listOf(th.code, th.description, th.details)
                    } else {
                        list1 = listOf(th.javaClass.getSimpleName(), th.toString(), "Cause: " + th.cause + ", Stacktrace: " + Log.getStackTraceString(th))
                    }
                }
                reply.send(list1)
            }
        }
    }
}
