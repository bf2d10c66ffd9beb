/*
 * Packs a deferred call into a Runnable so an executor, handler or thread can run it later: the
 * constructor stores a target, three arguments and a selector, and run() casts them to the types
 * the chosen branch needs and performs that branch. Most branches forward straight to a static
 * helper of an ad, attribution or error-reporting library. The rest do their own work: completing
 * a TaskCompletionSource after a call on an analytics holder, initializing a Firebase app and
 * waiting on a nested task, sending a link click over a Flutter method channel, and relaying four
 * WebViewClient events to Dart over Pigeon channels once the instance is found registered.
 */
package platform.callbacks

import analytics.AnalyticsHolder
import channels.BinaryMessenger
import cmp.ClickLinkChannelHolder
import cmp.ClickLinkReply
import common.AdConfig
import errors.ErrorResults
import firebaseapp.FirebaseAppBuilder
import firebaseapp.FirebaseOptionsData
import firebasecore.FirebaseInitializer
import firebasecore.FirebaseOptionsConfig
import firebasecore.InitResult
import app.codec2.LambdaDispatcher
import tasks.FunctionCallTask
import app.bridge.InstanceManager
import app.bridge.PigeonReplyHandler
import webview.WebViewInstance
import com.ironsource.L2_2
import com.vungle.ads.internal.load.c_2

import android.content.Context
import android.graphics.Canvas
import android.net.http.SslError
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.appsflyer.internal.AFd1zSDK
import com.appsflyer.internal.AFj1sSDK
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.w
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.f3_2
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.za_2
import com.vungle.ads.internal.downloader.j_2
import com.vungle.ads.internal.o

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.SentryOptions
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.internal.util.FirstDrawDoneListener
import io.sentry.android.core.internal.util.ScreenshotUtils

import java.io.File
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.G_2

import org.json.JSONObject

/**
 * Runs one of several deferred SDK callbacks, selected by [kind], with up to four captured arguments.
 */
class SdkCallbackTask(
    @JvmField val target: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Values are cast only here, so a mismatch between kind and the stored values surfaces as a
     * ClassCastException when run executes, not when the task is built; outside the try blocks of
     * kinds 1 and 2 nothing in this method catches it.
     */
    override fun run() {
        // Kinds 0 to 16 each have their own branch; any other value, negative ones included, falls
        // to the else branch.
        when (kind) {
            0 -> LevelPlayNativeAd.b(target as LevelPlayNativeAd, arg1 as AdapterNativeAdData, arg2 as AdapterNativeAdViewBinder, arg3 as AdInfo)
            1 -> {
                val holder = target as AnalyticsHolder
                // The source completes once: with null when the call returns, or with the thrown
                // exception; a bad cast of arg1 or arg2 is caught as well, because those casts sit
                // inside the try while the holder and source casts do not.
                val source = arg3 as TaskCompletionSource<Any?>
                try {
                    holder.analytics.a.zzk(null, arg1 as String, arg2 as String, false)
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            2 -> {
                val options = arg1 as FirebaseOptionsConfig
                val source = arg3 as TaskCompletionSource<Any?>
                val plugin = target as FirebaseInitializer
                try {
                    // checkNotEmpty throws IllegalArgumentException for a null or empty value, so
                    // a config whose apiKey is null ends in the catch below and the source fails
                    // with "ApiKey must be set." before any app is built; appId is checked the
                    // same way.
                    val apiKey = Preconditions.checkNotEmpty(options.apiKey, "ApiKey must be set.")
                    val appId = Preconditions.checkNotEmpty(options.appId, "ApplicationId must be set.")
                    val firebaseOptions = FirebaseOptionsData(
                        appId,
                        apiKey,
                        options.databaseUrl,
                        options.trackingId,
                        options.messagingSenderId,
                        options.storageBucket,
                        options.projectId,
                    )
                    try {
                        // Looper.prepare throws if the current thread already has a Looper; the
                        // empty catch lets this branch run on threads with or without one.
                        Looper.prepare()
                    } catch (e: Exception) {
                    }
                    val androidClientId = options.androidClientId
                    val appName = arg2 as String
                    // A null androidClientId leaves any earlier entry for the same app name in
                    // place; a non-null one overwrites it.
                    if (androidClientId != null) {
                        FirebaseInitializer.clientIds[appName] = androidClientId
                    }
                    val app = FirebaseAppBuilder.initialize(plugin.context, appName, firebaseOptions)
                    val task = TaskCompletionSource<InitResult>()
                    // The nested FunctionCallTask with selector 3 runs on the plugin's cached
                    // thread pool and receives the plugin, the new app and the inner completion
                    // source.
                    FlutterFirebasePlugin.cachedThreadPool.execute(
                        FunctionCallTask(plugin, app, task, 3),
                    )
                    // Tasks.await blocks until the inner task completes and rethrows its failure
                    // wrapped in an ExecutionException, which the catch passes to source;
                    // Tasks.await also refuses to run on the main thread, so this branch must be
                    // run from a background thread.
                    val result = Tasks.await(task.task)
                    source.setResult(result as InitResult)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            3 -> {
                val url = target as String
                // The URL is sent under the method name onClickLink as a one-entry map keyed
                // "url"; arg2 and the CountDownLatch go to the reply object, so any thread waiting
                // on that latch depends on how the reply is handled.
                Log.d("CmpSdkPlugin", "Sending link click to Flutter: $url")
                (arg1 as ClickLinkChannelHolder).channel.invokeMethod("onClickLink", mapOf(Pair("url", url)), ClickLinkReply(arg2 as G_2, arg3 as CountDownLatch))
            }
            4 -> {
                // Kinds 4 to 7 share one shape: each builds a fresh LambdaDispatcher(9) as the
                // completion callback and hands it either a failure result or, through the reply
                // handler, the channel's answer.
                val callback = LambdaDispatcher(9)
                val pigeonInstance = target as WebViewInstance
                val pigeonRegistrar = pigeonInstance.api
                val view = arg1 as WebView
                val urlNeedsToBeRecreated = arg2 as Message
                val message = arg3 as Message
                val shouldOverride = pigeonRegistrar.registrar
                // Only instances still held by the instance manager are forwarded to Dart.
                // Otherwise nothing is sent on the channel and the failure goes to the callback.
                if (!(shouldOverride.instanceManager as InstanceManager).containsInstance(pigeonInstance)) {
                    // The failure carries the code missing-instance-error, a message naming the
                    // callback, and empty details.
                    callback(ErrorResults.failure(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                        "",
                    ))
                } else {
                    val nullable = shouldOverride.codec()
                    // The channel name has to match the one the Dart side listens on for this
                    // event, and the list order pigeonInstance, view, urlNeedsToBeRecreated,
                    // message has to match what it decodes; the registrar's codec serializes the
                    // values.
                    val replyAPI = w(
                        shouldOverride.messenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                        nullable,
                        null,
                    )
                    // The integer given to PigeonReplyHandler differs per event (11 here, then 12,
                    // 8 and 1 in the next three branches) and is paired with the same callback.
                    replyAPI.A(
                        listOf(pigeonInstance, view, urlNeedsToBeRecreated, message),
                        PigeonReplyHandler(callback, 11),
                    )
                }
            }
            5 -> {
                val callback = LambdaDispatcher(9)
                val pigeonInstance = target as WebViewInstance
                val pigeonRegistrar = pigeonInstance.api
                val view = arg1 as WebView
                val handler = arg2 as SslErrorHandler
                val error = arg3 as SslError
                val shouldOverride = pigeonRegistrar.registrar
                // Same registration check and failure path as kind 4; on success the
                // SslErrorHandler itself is sent along with the error.
                if (!(shouldOverride.instanceManager as InstanceManager).containsInstance(pigeonInstance)) {
                    callback(ErrorResults.failure(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                        "",
                    ))
                } else {
                    val nullable = shouldOverride.codec()
                    val replyAPI = w(
                        shouldOverride.messenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                        nullable,
                        null,
                    )
                    replyAPI.A(
                        listOf(pigeonInstance, view, handler, error),
                        PigeonReplyHandler(callback, 12),
                    )
                }
            }
            6 -> {
                val callback = LambdaDispatcher(9)
                val pigeonInstance = target as WebViewInstance
                val pigeonRegistrar = pigeonInstance.api
                val view = arg1 as WebView
                val request = arg2 as WebResourceRequest
                val error = arg3 as WebResourceError
                val shouldOverride = pigeonRegistrar.registrar
                // A request error is only relayed while the instance is registered; the order
                // instance, view, request, error must stay fixed.
                if (!(shouldOverride.instanceManager as InstanceManager).containsInstance(pigeonInstance)) {
                    callback(ErrorResults.failure(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                        "",
                    ))
                } else {
                    val nullable = shouldOverride.codec()
                    val replyAPI = w(
                        shouldOverride.messenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                        nullable,
                        null,
                    )
                    replyAPI.A(
                        listOf(pigeonInstance, view, request, error),
                        PigeonReplyHandler(callback, 8),
                    )
                }
            }
            7 -> {
                val callback = LambdaDispatcher(9)
                val pigeonInstance = target as WebViewInstance
                val instance = pigeonInstance
                val pigeonRegistrar = pigeonInstance.api
                val view = arg1 as WebView
                val request = arg2 as WebResourceRequest
                val response = arg3 as WebResourceResponse
                val shouldOverride = pigeonRegistrar.registrar
                // Same check for the HTTP error event; the response object is sent last.
                if (!(shouldOverride.instanceManager as InstanceManager).containsInstance(instance)) {
                    callback(ErrorResults.failure(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                        "",
                    ))
                } else {
                    val nullable = shouldOverride.codec()
                    val pigeon = w(
                        shouldOverride.messenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                        nullable,
                        null,
                    )
                    pigeon.A(listOf(instance, view, request, response), PigeonReplyHandler(callback, 1))
                }
            }
            // Kinds 8 to 10 pass their four values in stored order to static helpers and do
            // nothing else, so any result or failure stays with those helpers.
            8 -> AFj1sSDK.b(target as AFj1sSDK, arg1 as Context, arg2 as Runnable, arg3 as AFd1zSDK)
            // arg3 must be a non-null Long; a null value fails the cast with an exception.
            9 -> za_2.b(target as za_2, arg1 as L2_2, arg2 as f3_2, arg3 as Long)
            10 -> o.a(target as o, arg1 as Context, arg2 as String, arg3 as AdConfig)
            11 -> {
                // Kinds 11 and 12 both call static functions on c_2.b but use different slots:
                // kind 11 keeps the File in target and the c_2.b in arg1, kind 12 keeps the j_2 in
                // target and the c_2.b in arg2, so the constructor call must follow the layout of
                // the chosen kind.
                val file = target as File
                val handler = arg1 as c_2.b
                val request = arg2 as j_2
                val listener = arg3 as c_2
                c_2.b.a(file, handler, request, listener)
            }
            12 -> {
                val request = target as j_2
                val listener = arg1 as c_2
                val handler = arg2 as c_2.b
                c_2.b.c(request, listener, handler, arg3 as com.vungle.ads.internal.downloader.a_2)
            }
            // Kinds 13 to 15 hand their values to Sentry Android helpers in stored order; kind 15
            // passes a CountDownLatch through unchanged.
            13 -> EnvelopeFileObserverIntegration.a(target as EnvelopeFileObserverIntegration, arg1 as IScopes, arg2 as SentryOptions, arg3 as String)
            14 -> FirstDrawDoneListener.b(target as Window, arg1 as Window.Callback, arg2 as Runnable, arg3 as BuildInfoProvider)
            15 -> ScreenshotUtils.a(target as View, arg1 as Canvas, arg2 as ILogger, arg3 as CountDownLatch)
            // Kind 16 passes a Context, an initialization listener, a String and a JSONObject to
            // InMobiSdk.a; any kind without a branch runs the IronSource adapter call below, so
            // its values must fit those four casts.
            16 -> InMobiSdk.a(target as Context, arg1 as SdkInitializationListener, arg2 as String, arg3 as JSONObject)
            else -> IronSourceNativeAdAdapter.a(target as IronSourceNativeAdAdapter, arg1 as JSONObject, arg2 as NativeAdSmashListener, arg3 as String)
        }
    }
}
