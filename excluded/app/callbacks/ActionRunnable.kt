/*
 * Runs one of six actions chosen by the integer action code, each branch casting target and
 * argument to the types that branch needs and passing time along. Codes 0 and 2 record a frame
 * event through an analytics collector and, when the argument is the current video output, also
 * notify listeners; code 1 completes a TaskCompletionSource; codes 3, 4 and every other value call
 * static helpers on the target. Because all casts are unchecked at construction, pairing an action
 * code with the wrong target or argument type fails only when run() executes.
 */
package app.callbacks

import analytics.FrameEvent

import android.content.res.Configuration

import com.google.android.gms.tasks.TaskCompletionSource
import com.ironsource.Va_2
import com.unity3d.mediation.LevelPlayAdError

import common.ListenerEvent

import events.EventTask

import holders.ClientCallback
import holders.PlayerCallback

import io.sentry.android.core.AppComponentsBreadcrumbsIntegration
import io.sentry.android.replay.capture.BufferCaptureStrategy

import media.PlayerHost

import platform.BuildInfo

import player.ClientImpl

import tracking.AnalyticsPlugin

import util.DeviceInfo

/**
 * Runs one of several actions, selected by [action], on [target] with [time] and [argument].
 */
class ActionRunnable : Runnable {
    /**
     * Selects the branch in run(): 0 through 4 each have their own case, and any other value,
     * negative or large, falls into the final else branch.
     */
    @JvmField
    val action: Int

    @JvmField
    val target: Any?

    @JvmField
    val time: Long

    @JvmField
    val argument: Any?

    constructor(target: Any?, time: Long, argument: Any?, action: Int) {
        this.action = action
        this.target = target
        this.time = time
        this.argument = argument
    }

    /**
     * Assigns the same four fields as the other constructor; only the parameter order of time and
     * argument differs, and the two signatures stay distinct because the Long sits in a different
     * position.
     */
    constructor(target: Any?, argument: Any?, time: Long, action: Int) {
        this.action = action
        this.target = target
        this.argument = argument
        this.time = time
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (action) {
            // The collector timestamp is read once and used both as the event time and inside the
            // FrameEvent, so the event and its payload carry the same value.
            0 -> {
                val callback = target as ClientCallback
                val version = BuildInfo.version
                val store = (callback.client as ClientImpl).store
                val collector = store.analyticsCollector
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 26, FrameEvent(eventTime, argument, time, 0))
                // Identity comparison: listeners are notified only when the argument is the very
                // object currently set as video output, not an equal copy.
                if (store.videoOutput === argument) {
                    val event = ListenerEvent(20)
                    store.listeners.send(26, event)
                }
            }

            1 -> {
                val plugin = target as AnalyticsPlugin
                val source = argument as TaskCompletionSource<Any?>
                // Any Exception from the call is routed into the task so callers waiting on it see
                // a failure; an Error is not caught and propagates out of run().
                try {
                    val analytics = plugin.analytics
                    analytics.a.zzt(time)
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            2 -> {
                val callback = target as PlayerCallback
                val version = DeviceInfo.version
                val player = (callback.host as PlayerHost).player
                val collector = player.analyticsCollector
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 26, FrameEvent(eventTime, argument, time, 1))
                if (player.videoOutput === argument) {
                    val event = EventTask(14)
                    player.listeners.send(26, event)
                }
            }

            3 -> {
                Va_2.p(target as Va_2, time, argument as LevelPlayAdError)
            }

            4 -> {
                AppComponentsBreadcrumbsIntegration.a(target as AppComponentsBreadcrumbsIntegration, time, argument as Configuration)
            }

            else -> {
                // Reached for every action value other than 0 to 4, so an unexpected code is
                // treated as this branch and its casts decide whether it succeeds.
                BufferCaptureStrategy.a(target as BufferCaptureStrategy, argument as Function2<*, *, *>, time)
            }
        }
    }
}
