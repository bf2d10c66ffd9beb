/*
 * Adapts many unrelated single-argument callbacks to one Function1: tag, fixed at construction,
 * picks a branch in invoke, and target is cast to whatever that branch needs, so a tag paired with
 * the wrong target type fails with ClassCastException at call time. Branches fed a Throwable? act
 * as job completion handlers, and others configure builders, descriptors, retry settings or
 * timers, or forward to a static helper. The secondary constructor keeps only its second argument
 * as target and fixes tag 22. Branches return Unit unless a call's result is passed through, and
 * tag 5 returns null.
 */
package app.codec

import android.graphics.Bitmap

import com.cupidmedia.age_signals_flutter.AgeSignalsPlugin
import com.google.android.play.agesignals.AgeSignalsResult
import com.ironsource.x8
import com.moloco.sdk.internal.MolocoLogger

import java.util.Collections
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.CancellationException

import net.consentmanager.cm_sdk_android_v3.WebViewManager

import async.ResumeHandle
import attributes.AttributeMap
import callbacks.TaggedCallback
import channel.MessageSender
import client.HttpClientCore
import collection.ObjectSink
import collection.ReadSet
import datastore.FailedState
import datastore.StoreConnection
import datastore.StoreCore
import drawing.DrawStyles
import drawing.DrawSurface
import engine.EngineResource
import factories.TaggedFactory
import fonts.FontRequest
import fonts.FontResolver
import fonts.FontWeight
import geometry.Sizes
import graphics.BitmapImage
import jobs.CancellableJob
import jobs.ChildTask
import jobs.CompletableTask
import jobs.Disposable
import jobs.JobUtils
import jobs.TimerJob
import jsonwrite.TreeEncoder
import plugins.ClientConfig
import plugins.ClientLogging
import plugins.ClientPlugin
import plugins.PluginKeys
import plugins.RetryConfig
import prefs.MutablePrefs
import prefs.PrefKey
import requests.RequestContext
import runtime.Recomposer
import runtime.RecomposerState
import runtime.StateReadRecorder
import runtime.TaggedAction
import serialbuilder.DescriptorBuilder
import snapshot.ReadObserverRegistry
import snapshot.TrackedObject
import storage.QueryRunner
import visits.DailyCounter

/**
 * Single-argument callback whose behaviour is selected by [tag]; [target] is the captured receiver.
 */
class TaggedFunction1(
    val target: Any?,
    val tag: Int
) : Function1<Any?, Any?> {

    constructor(
        vast: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.D_2,
        adapterData: com.moloco.sdk.common_adapter_internal.a_2
    ) : this(adapterData, 22)

    override fun invoke(value: Any?): Any? = when (tag) {
        0 -> {
            val builder = value as DescriptorBuilder
            val elements = (target as ListOwner).items as kotlin.collections.I_2
            builder.itemList = elements
            Unit
        }
        1 -> {
            val builder = value as DescriptorBuilder
            val triple = target as TripleSerializer
            // Element names and their order come from these three calls, and each descriptor from
            // the matching serializer of the triple.
            DescriptorBuilder.addElement(builder, "first", triple.firstSerializer.descriptor)
            DescriptorBuilder.addElement(builder, "second", triple.secondSerializer.descriptor)
            DescriptorBuilder.addElement(builder, "third", triple.thirdSerializer.descriptor)
            Unit
        }
        2 -> {
            val node = value as kotlinx.serialization.json.b_2
            val writer = target as TreeEncoder
            // The node is stored under the encoder's most recent tag; tags.last() throws
            // NoSuchElementException when the tag list is empty.
            writer.putElement(writer.tags.last() as String, node)
            Unit
        }
        3 -> {
            val node = value as kotlinx.serialization.json.b_2
            val ref = target as kotlin.jvm.internal.K_2
            ref.a = node
            Unit
        }
        4 -> {
            val booleanValue = value as Boolean
            WebViewManager.c(target as WebViewManager, booleanValue)
        }
        5 -> {
            val builder = value as MutablePrefs
            val source = target as DailyCounter
            // Prunes set-valued preferences to today's day key: a set holding the stamp is
            // replaced by an unmodifiable singleton of it and counted, any other set-valued key is
            // removed, and non-set values stay. For example, three set entries of which two hold
            // today's stamp become two singletons and one removal, with a count of 2.
            var total = 0L
            for (entry in builder.asMap().entries) {
                if (entry.value is Set<*>) {
                    val key = entry.key as PrefKey
                    val valueSet = entry.value as Set<*>
                    val stamp = source.dayKey(System.currentTimeMillis())
                    if (valueSet.contains(stamp)) {
                        val elements = arrayOf<Any?>(stamp)
                        val set = HashSet<Any?>(1)
                        val element = elements[0]
                        Objects.requireNonNull(element)
                        if (!set.add(element)) {
                            throw IllegalArgumentException("duplicate element: " + element)
                        }
                        builder.set(key, Collections.unmodifiableSet(set as Set<*>))
                        total += 1L
                    } else {
                        builder.remove(key)
                    }
                }
            }
            // The count key is written only when at least one set survived; a zero count removes
            // it instead of storing 0.
            val totalKey = DailyCounter.countKey
            if (total == 0L) {
                builder.remove(totalKey)
            } else {
                builder.set(totalKey, total)
            }
            null
        }
        6 -> {
            val request = value as FontRequest
            val weight: FontWeight = request.weight
            // The copy differs from the request only in its first field, which is null; weight,
            // style, synthesis and cache key carry over, and the resolved value is returned.
            val copy = FontRequest(null, weight, request.style, request.synthesis, request.cacheKey)
            (target as FontResolver).resolve(copy).value
        }
        7 -> {
            (target as StateReadRecorder).recordRead(value)
            Unit
        }
        8 -> {
            val recomposer = target as Recomposer
            val cause = value as Throwable?
            val cancellation: CancellationException =
                JobUtils.cancellationException("Recomposer effect job completed", cause)
            // With a runner job, state moves to ShuttingDown only if it was still null, the job is
            // cancelled, the pending continuation is dropped and a handler runs when the job
            // finishes; without one, the cancellation is kept as closeCause and state goes to
            // ShutDown if still null.
            synchronized(recomposer.stateLock) {
                val engineJob = recomposer.runnerJob
                if (engineJob != null) {
                    recomposer.state.compareAndSet(null, RecomposerState.ShuttingDown)
                    engineJob.cancel(cancellation)
                    recomposer.workContinuation = null
                    engineJob.invokeOnCompletion(TaggedCallback(3, recomposer, cause))
                } else {
                    recomposer.closeCause = cancellation
                    recomposer.state.compareAndSet(null, RecomposerState.ShutDown)
                }
            }
            Unit
        }
        9 -> {
            // Tracked objects get release(4) before they reach the sink; other values are added
            // unchanged.
            if (value is TrackedObject) {
                value.release(4)
            }
            (target as ObjectSink).add(value)
            Unit
        }
        10 -> {
            val cause = value as Throwable?
            val owner = target as StoreCore
            // A null cause means normal completion, so no failure state is published, but the
            // connection is closed either way.
            if (cause != null) {
                owner.stateFlow.update(FailedState(cause))
            }
            // Checking isInitialized avoids creating a connection just to close it.
            if (owner.connection.isInitialized()) {
                (owner.connection.value as StoreConnection).close()
            }
            Unit
        }
        11 -> {
            val owner = target as ReadObserverRegistry
            synchronized(owner.lock) {
                // A current scope and its key must exist here, or !! throws NullPointerException.
                val state = owner.currentScope!!
                val scopeKey = state.scopeKey!!
                val token = state.token
                var readSet = state.readSet
                // The read set is created on first use and registered in scopeMap under the scope
                // key, so later reads in the same scope reuse it.
                if (readSet == null) {
                    readSet = ReadSet()
                    state.readSet = readSet
                    state.scopeMap.put(scopeKey, readSet)
                }
                state.recordRead(value, token, scopeKey, readSet!!)
            }
            Unit
        }
        12 -> AgeSignalsPlugin.b(target as MessageSender, value as AgeSignalsResult)
        13 -> {
            val scope = value as HttpClientCore
            // The installed-plugin registry is fetched, or created through TaggedFactory(24) on
            // the first install.
            val registry = scope.attributes.computeIfAbsent(PluginKeys.installedPlugins, TaggedFactory(24)) as AttributeMap
            val factories = scope.config.pluginConfigurations
            val plugin = target as ClientPlugin
            // Each plugin installed here needs a configuration under its key, or !! throws.
            val configure = factories[plugin.key]!!
            val prepared = plugin.prepare(configure as Function1<Any?, Any?>)
            // The plugin enters the registry only after install returns, so an install that throws
            // leaves no entry.
            plugin.install(prepared, scope)
            registry.put(plugin.key, prepared)
            Unit
        }
        14 -> {
            // The cause is ignored: the resource is closed whether the job failed or completed.
            val cause = value as Throwable?
            (target as EngineResource).close()
            Unit
        }
        15 -> com.ironsource.sdk.controller.v_2.c(target as com.ironsource.sdk.controller.v_2, value as x8)
        16 -> {
            val input = value as ResumeHandle
            val database = target as com.moloco.sdk.acm.db.h_2
            QueryRunner.run(database, input)
        }
        17 -> {
            val button = value as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
            (target as com.moloco.sdk.internal.publisher.P_2).r.a(button)
            Unit
        }
        18 -> {
            val button = value as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
            (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.u_2).a(button)
            Unit
        }
        19 -> {
            val canvas = value as DrawSurface
            val image = target as BitmapImage
            val bitmap: Bitmap = image.bitmap
            // Tiles the bitmap from the origin in steps of its own width and height until the
            // canvas edge, so the last row and column may extend past the canvas. For a 100 by 50
            // bitmap on a 250 by 120 canvas, x takes 0, 100, 200 and y takes 0, 50, 100, giving
            // nine draws.
            val tileWidth = bitmap.width.toFloat()
            val tileHeight = bitmap.height.toFloat()
            val right = Sizes.width(canvas.size())
            val bottom = Sizes.height(canvas.size())
            // Tile the bitmap across the whole canvas
            var x = 0.0f
            while (x < right) {
                var y = 0.0f
                while (y < bottom) {
                    canvas.drawImage(
                        image,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.l_2.d(x, y),
                        DrawStyles.fill
                    )
                    y += tileHeight
                }
                x += tileWidth
            }
            Unit
        }
        20 -> {
            val retry = value as RetryConfig
            // Both retry branches allow 10 retries with the same exception and server-error
            // settings; they differ only in the retry predicate's argument and in the target and
            // tag of the request modifier.
            retry.maxRetries = 10
            retry.retryIf(com.moloco.sdk.publisher.b_2(2))
            retry.retryOnException(10, true)
            retry.retryOnServerErrors(10)
            val block = TaggedAction(target as RequestContext, 4)
            retry.modifyRequest = block
            Unit
        }
        21 -> {
            val retry = value as RetryConfig
            retry.maxRetries = 10
            retry.retryIf(com.moloco.sdk.publisher.b_2(3))
            retry.retryOnException(10, true)
            retry.retryOnServerErrors(10)
            val block = TaggedAction(target as com.moloco.sdk.acm.services.d_2, 5)
            retry.modifyRequest = block
            Unit
        }
        22 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.D_2.a(
            value as List<*>,
            target as com.moloco.sdk.common_adapter_internal.a_2
        )
        23 -> {
            val booleanValue = value as Boolean
            // true restarts the countdown from its remaining value; false cancels the running job
            // if there is one.
            val timer = (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2).w
            if (booleanValue) {
                // Unsigned comparison of the remaining value against zero
                if ((timer.remaining xor Int.MIN_VALUE).compareTo(Int.MIN_VALUE) > 0) {
                    // remaining is read as an unsigned Int: -1 passes the check and starts with
                    // 4294967295, while 0 fails because 0 xor MIN_VALUE equals MIN_VALUE.
                    timer.start(timer.remaining.toLong() and 0xffffffffL)
                }
            } else {
                MolocoLogger.info("LinearGoNextActionImpl", "Canceling timer")
                val timerJob: CancellableJob? = timer.timerJob as TimerJob?
                timerJob?.cancel(null)
            }
            Unit
        }
        24 -> {
            val error = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
            (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J0_2).adShowListener
                ?.a(android.support.v4.media.session.b_2.c(error))
            Unit
        }
        25 -> {
            val url = value as String
            val mraid = (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.K0_2).e
            val position = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i_2.a
            val clickType = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.u_2.ClickThrough
            val action = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2(mraid, clickType, null)
            // The action is launched before the url is passed on, and the url is passed on only
            // when d is non-null.
            JobUtils.launch(mraid.b, null, null, action, 3)
            mraid.d?.a(url)
            Unit
        }
        26 -> {
            val config = value as ClientConfig
            (target as com.moloco.sdk.internal.http.a_2).invoke(config)
            Unit
        }
        27 -> {
            // As with tag 14, the task completes regardless of the cause.
            val cause = value as Throwable?
            (target as CompletableTask).complete()
            Unit
        }
        28 -> {
            val cause = value as Throwable?
            val logger = ClientLogging.logger
            val engine: CompletableTask = target as ChildTask
            // A failing engine cancels the request's task with the cause attached; normal
            // completion completes it instead.
            if (cause != null) {
                logger.trace("Cancelling request because engine Job failed with error: " + cause)
                JobUtils.cancel(engine, "Engine failed", cause)
            } else {
                logger.trace("Cancelling request because engine Job completed")
                engine.complete()
            }
            Unit
        }
        else -> {
            // Any tag not matched above, negative ones included, lands here and disposes the
            // target, ignoring the cause.
            val cause = value as Throwable?
            (target as Disposable).dispose()
            Unit
        }
    }
}
