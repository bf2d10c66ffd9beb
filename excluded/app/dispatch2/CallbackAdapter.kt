/*
 * Implements many single-method callback interfaces with one class: task continuations, a success
 * listener, scope callbacks, a hint fallback, an item sink, an event action and a future resolver.
 * Each method casts the stored target to the type its use needs and forwards to it. Where one
 * interface serves several uses, kind picks the branch. If kind and target's real type disagree,
 * the cast throws ClassCastException. Both fields are fixed at construction and never reassigned.
 */
package app.dispatch2

import android.util.Log
import colors.ColorSpec
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import concurrency.DeferredValue
import concurrency.JobHandle
import consume.ItemSink
import core.WebViewInstance
import decoding.DecoderTally
import futures.FutureCompleter
import futures.FutureResolver
import handlers.SuccessHandler
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.core.internal.util.AndroidRuntimeManager
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.flutter.SentryFlutterReplayRecorder
import io.sentry.util.HintUtils
import io.sentry.util.TracingUtils
import io.sentry.util.runtime.IRuntimeManager
import java.io.IOException
import java.io.StringWriter
import json.JsonEncoderConfig
import json.JsonEncoderContext
import media.MediaDetails
import media.MetadataBundle
import media.PlaybackInfo
import media.PlayerListener
import player.ServiceHolder
import player.ServiceState
import results.TaskOutcome
import results.TaskValue
import sessions.SessionEventEncoding
import sessions.SessionRecord
import text.CaptionGroup
import tracking.ExecutorToken
import tracking.MetricsAccumulator
import util.EventAction
import util.Mapper

// Shared callback implementation; `kind` selects the behaviour where an interface has several uses.
class CallbackAdapter(
    val target: Any?,
    val kind: Int,
) : Mapper,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    OnSuccessListener<Any?>,
    ScopeCallback,
    IRuntimeManager.IRuntimeManagerCallback<Any?>,
    HintUtils.SentryHintFallback,
    Scope.IWithPropagationContext,
    ItemSink,
    EventAction,
    FutureResolver {

    constructor(token: ExecutorToken, target: Any?, kind: Int) : this(target, kind)

    /**
     * Applies the incoming propagation context to the scope held in target.
     */
    override fun accept(context: PropagationContext) {
        TracingUtils.b(target as IScope, context)
    }

    /**
     * Serializes a session record to JSON with the shared encoder's settings and returns the text
     * as UTF-8 bytes. An IOException while encoding is swallowed, so the bytes may hold partial or
     * empty JSON.
     */
    override fun apply(event: Any?): Any? {
        val args = event as SessionRecord
        val encoder = SessionEventEncoding.encoder
        val writer = StringWriter()
        try {
            val config = encoder.config as JsonEncoderConfig
            val context = JsonEncoderContext(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues,
            )
            context.encodeRoot(args)
            // finish closes the open JSON structure and flush moves buffered output into the
            // StringWriter. Both must run before the writer is read below, or the text comes out
            // truncated.
            context.finish()
            context.jsonWriter.flush()
        } catch (ignored: IOException) {
        }
        val str = writer.toString()
        // The logged type is fixed text and does not depend on the record.
        Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
        return str.toByteArray(Charsets.UTF_8)
    }

    /**
     * Registers a completion handler on the deferred target that carries the completer, so the
     * future settles when the deferred finishes. The returned string is a constant label, not the
     * value.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        val deferred: JobHandle = target as DeferredValue
        deferred.invokeOnCompletion(WebViewInstance(19, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    override fun invoke(args: Any?) {
        // Kinds 21, 22, 23 and 24 push target data to a PlayerListener. Kind 27 stores playback
        // info on an accumulator. Any other kind adds a decoder tally into the accumulator.
        when (kind) {
            21 -> {
                val listener = args as PlayerListener
                ServiceHolder.stateVersion
                listener.onMediaMetadataChanged(target as MediaDetails)
            }

            22 -> (args as PlayerListener).onCues(target as CaptionGroup)
            23 -> (args as PlayerListener).onMediaMetadataChanged((target as ServiceState).info.mediaDetails)
            24 -> (args as PlayerListener).onMetadata(target as MetadataBundle)
            27 -> (args as MetricsAccumulator).playbackInfo = target as PlaybackInfo
            else -> {
                val accumulator = args as MetricsAccumulator
                val tally = target as DecoderTally
                // Totals grow by the tally, for example primaryTotal 5 plus primaryCount 3 gives
                // 8.
                accumulator.primaryTotal = accumulator.primaryTotal + tally.primaryCount
                accumulator.secondaryTotal += tally.secondaryCount
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            6 -> (target as SuccessHandler).invoke(result)
            else -> (target as SuccessHandler).invoke(result)
        }
    }

    /**
     * Hands the target runnable to the runtime manager helper and returns whatever it yields.
     */
    override fun run(): Any? {
        return AndroidRuntimeManager.a(target as Runnable)
    }

    /**
     * Ignores the task argument and reads the target task's result. Task.result throws if that
     * task has not completed successfully.
     */
    override fun then(task: Task<Any?>): Any? {
        return (target as Task<*>).result as TaskOutcome
    }

    /**
     * Kind 13 treats target as a logger. Every other kind treats it as a nullable consumer.
     */
    override fun accept(hint: Any?, clazz: Class<*>) {
        when (kind) {
            13 -> HintUtils.a(target as ILogger, hint, clazz)
            else -> HintUtils.b(target as HintUtils.SentryNullableConsumer, hint, clazz)
        }
    }

    /**
     * Kinds 8, 10, 11 and 12 pass the scope to the owner object in target. Other kinds write
     * target's propagation context into the scope.
     */
    override fun run(scope: IScope) {
        when (kind) {
            8 -> SentryGestureListener.c(target as SentryGestureListener, scope)
            10 -> BufferCaptureStrategy.c(target as BufferCaptureStrategy, scope)
            11 -> SessionCaptureStrategy.d(target as SessionCaptureStrategy, scope)
            12 -> SentryFlutterReplayRecorder.c(target as kotlin.jvm.internal.G_2, scope)
            else -> TracingUtils.c(scope, target as PropagationContext)
        }
    }

    override fun then(result: Any?): Task<Any?> {
        // Ignores the incoming result and returns an already-completed task holding target.
        return Tasks.forResult<Any?>(target as TaskValue)
    }

    override fun accept(event: Any?) {
        // Any event that is not a DispatchItem fails this cast before reaching the color spec.
        val item = event as DispatchItem
        (target as ColorSpec).handle(item)
    }
}
