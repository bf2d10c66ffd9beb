/*
 * Wraps one target object, chosen by whichever constructor built the holder, and serves it through
 * the many listener and provider interfaces the class implements. Each method casts target to the
 * type it needs, so a method only works on a holder built from a matching constructor; otherwise
 * it throws ClassCastException. The exception is dismiss, which catches and reports the failure.
 * Several constructors build their target themselves, such as an audio attributes object, a thread
 * pool, a spring or a regex. registerListener and consumerClass both need a holder built from a
 * ClassLoader.
 */
package work

import android.app.Activity
import android.graphics.Rect
import android.media.AudioAttributes
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl

import anim.FloatSpring
import anim.ItemProvider
import anim.SpecProvider

import app.callbacks.ActionRunnable
import app.guard.DialogProgressState
import app.guard.ErrorReporter

import audio.AudioAttributesApi29
import audio.AudioAttributesApi32
import audio.AudioAttributesSpec
import audio.FlagSet

import binding.ActivitySource

import com.cyberfend.cyfsecurity.CCADialogActivity
import com.cyberfend.cyfsecurity.CircleProgressBar
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.E_2

import compat.CompatDelegate

import consent.ConsentUpdateListener

import consumer.LayoutConsumer

import di.LazyProvider

import graphics.InsetValues

import inject.ValueProvider

import insets.InsetsBuilder
import insets.InsetsBuilderApi29
import insets.InsetsBuilderApi30
import insets.InsetsBuilderApi31
import insets.InsetsBuilderApi34
import insets.InsetsBuilderLegacy
import insets.InsetsDispatch
import insets.InsetsListener
import insets.RootInsets
import insets.WindowInsetsState

import java.lang.reflect.Proxy
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import layout.ConsumerHandler
import layout.ListenerSubscription

import logging.Logger

import media.Checks
import media.DeviceInfo

import model.ProvidedValue

import plugin.CallbackRegistry
import plugin.ResultCallback

import pool.PoolDelegate

import renderer.AudioRenderer
import renderer.DispatchRunnable

import result.PendingResult

import sessions.ReplyCallback

import tasks.TaskScheduler

import threads.NamedThreadFactory

import transforms.IndexedTransform

import transport.PayloadEncoding
import transport.TransportEvent
import transport.TransportSource

import transportimpl.TransportSourceImpl

import video.FrameListener
import video.VideoRenderer

import widget.ActivityHolder
import widget.FitWindowsApi29
import widget.FitWindowsReflection

/**
 * Holds a single target object; each member works on the target type it expects.
 */
class ProxyHolder : SpecProvider, FrameListener, ConsentUpdateListener, ValueProvider, ActivitySource,
    CallbackRegistry, InsetsListener {

    companion object {
        /** True for the ASCII digits, '#' and '*'. */
        @JvmStatic
        fun isDialChar(c: Int): Boolean {
            // Tests raw character codes. For example '5' (53) falls in 48..57 and gives true,
            // while '+' (43) is neither 35 nor 42 and gives false.
            return 48 <= c && c <= 57 || c == 35 || c == 42
        }
    }

    /**
     * Each constructor sets this exactly once and it is never reassigned, so a holder's role is
     * fixed at construction.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?) {
        this.target = target
    }

    override fun addCallback(callback: ResultCallback) {
        (target as ActivityHolder).registerCallback(callback)
    }

    override fun onFrameRendered() {
        val renderer = target as VideoRenderer
        // Checking first makes a missing output surface fail here rather than inside the posted
        // runnable.
        Checks.checkNotNull(renderer.outputSurface)
        val surface = renderer.outputSurface
        val dispatcher = renderer.eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            // The timestamp is taken on the calling thread before posting, so it reflects when the
            // frame was reported, not when the handler runs.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            handler.post(ActionRunnable(dispatcher, surface, elapsedRealtime, 2))
        }
        // Set even when the dispatcher has no handler and no event was posted.
        renderer.firstFrameReported = true
    }

    override fun getActivity(): Activity {
        val activity = (target as ActivityHolder).activity as Activity
        return activity
    }

    override fun onFrameDropped() {
        (target as VideoRenderer).updateFrameCounters(0, 1)
    }

    fun setFlag(flag: Int, enabled: Boolean) {
        // The target must be a FlagSet, which the Int constructor builds for any kind other than
        // 5, 8, 21 or 22.
        val flags = target as FlagSet
        if (enabled) {
            flags.add(flag)
        }
    }

    // Registers a proxied java.util.function.Consumer as window layout listener on obj.
    fun registerListener(
        obj: Any,
        clazz: kotlin.jvm.internal.i_2,
        activity: Activity,
        consumer: LayoutConsumer
    ): ListenerSubscription {
        // The argument order must match the reflected signature (Activity, Consumer), because the
        // array is spread straight into invoke.
        val args = arrayOfNulls<Any>(2)
        args[0] = activity
        val handler = ConsumerHandler(clazz, consumer, 0)
        val interfaces = arrayOf(consumerClass())
        // The proxy is defined in the target class loader so that its Consumer interface is the
        // same Class that consumerClass loads and the reflected methods expect.
        val proxy = Proxy.newProxyInstance(target as ClassLoader, interfaces, handler)
        args[1] = proxy
        // Reflection errors, such as a missing method or a failure inside the listener call,
        // propagate to the caller.
        obj.javaClass.getMethod("addWindowLayoutInfoListener", Activity::class.java, consumerClass())
            .invoke(obj, *args)
        // The remove method is looked up now so the returned subscription can later unregister
        // this same proxy instance.
        val removeMethod = obj.javaClass.getMethod("removeWindowLayoutInfoListener", consumerClass())
        return ListenerSubscription(removeMethod, obj, proxy)
    }

    override fun get(): Any? {
        // Throws ClassCastException if the held value is not a ProvidedValue.
        val value = (target as ValueHolder).value as ProvidedValue
        E_2.q(value)
        return value
    }

    fun logSessionEvent(sessionEvent: ReplyCallback) {
        // The provider is queried on every call, and a new transport is created for each event
        // sent.
        val source = (target as LazyProvider).get() as TransportSource
        val encoding = PayloadEncoding("json")
        // This holder itself is passed into the transform.
        val transform = IndexedTransform(this, 18)
        (source as TransportSourceImpl).createTransport("FIREBASE_APPQUALITY_SESSION", encoding, transform)
            .send(TransportEvent(sessionEvent, null))
    }

    fun onAudioSinkError(e: Exception) {
        // The error is always logged; the dispatch event is posted only when the dispatcher has a
        // handler.
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (target as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            handler.post(DispatchRunnable(dispatcher, e, 6))
        }
    }

    // Closes the dialog activity, if one is showing, and resets the progress state.
    fun dismiss() {
        // The outer catch also covers a target that is not a DialogProgressState, so this method
        // reports errors instead of throwing.
        try {
            val progressState = target as DialogProgressState
            // A status of 0 leaves everything untouched: nothing is finished and nothing is reset.
            if (progressState.status != 0) {
                val listener = progressState.listener
                if (listener != null) {
                    val activity = listener.activity as CCADialogActivity
                    // The nested try blocks let a failure on the inner step still reach
                    // activity.finish(), and let a failure in finish still reach the state reset.
                    try {
                        val progressBar: CircleProgressBar = activity.d
                        try {
                            val handler = progressBar.i
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null)
                            }
                        } catch (e: Exception) {
                            ErrorReporter.report(e)
                        }
                        activity.finish()
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                    }
                }
                // Only the reset is guarded by the lock. The activity is finished outside it, and
                // the reset also runs when there is no listener.
                synchronized((target as DialogProgressState).lock) {
                    val current = target as DialogProgressState
                    current.status = 0
                    current.progress = 0.0f
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    fun saveResult(errorCode: String?, errorMessage: String?, paths: ArrayList<String>?) {
        // Mode 0 is a private preferences file.
        val editor = (target as Activity)
            .getSharedPreferences("flutter_image_picker_shared_preference", 0).edit()
        // Null arguments leave any earlier stored value in place rather than removing it. Copying
        // into a HashSet drops duplicate paths and their order.
        if (paths != null) {
            editor.putStringSet("flutter_image_picker_image_path", HashSet(paths))
        }
        if (errorCode != null) {
            editor.putString("flutter_image_picker_error_code", errorCode)
        }
        if (errorMessage != null) {
            editor.putString("flutter_image_picker_error_message", errorMessage)
        }
        // apply() writes asynchronously, so a reader in the same process sees the edit at once but
        // the disk write may finish later.
        editor.apply()
    }

    @Throws(ClassNotFoundException::class)
    fun consumerClass(): Class<*> {
        // Throws ClassNotFoundException if the target loader cannot resolve the interface.
        return (target as ClassLoader).loadClass("java.util.function.Consumer")
    }

    override fun onConsentInfoUpdateSuccess() {
        (target as PendingResult).complete(null)
    }

    // Moves the mode view below the top inset, shows a guard view behind it and
    // consumes the top inset while the guard is shown.
    override fun onApplyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        // Returns the incoming insets unchanged unless the top inset is consumed. In that case it
        // rebuilds them with the new top and keeps left, right and bottom.
        var result = insets
        val originalTop = insets.topInset()
        val delegate = target as CompatDelegate
        var newTop = insets.topInset()
        val modeView = delegate.modeView
        val showGuard: Boolean
        // Margins can only be adjusted through MarginLayoutParams; any other params skip the
        // layout work and hide the guard.
        if (modeView != null && modeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.modeView.layoutParams as ViewGroup.MarginLayoutParams
            val shown = delegate.modeView.isShown
            var layoutChanged = true
            if (shown) {
                // Both rects are allocated together on first use and then reused on every later
                // call.
                if (delegate.insetsRect == null) {
                    delegate.insetsRect = Rect()
                    delegate.localRect = Rect()
                }
                val insetsRect = delegate.insetsRect
                val localRect = delegate.localRect
                insetsRect.set(insets.leftInset(), insets.topInset(), insets.rightInset(), insets.bottomInset())
                val rootGroup = delegate.rootGroup
                if (Build.VERSION.SDK_INT >= 29) {
                    FitWindowsApi29.compute(rootGroup, insetsRect, localRect)
                } else {
                    // checked is set before the lookup, so a failed lookup is never retried and
                    // fitMethod stays null for every later call.
                    if (!FitWindowsReflection.checked) {
                        FitWindowsReflection.checked = true
                        try {
                            FitWindowsReflection.fitMethod = View::class.java.getDeclaredMethod(
                                "computeFitSystemWindows",
                                Rect::class.java,
                                Rect::class.java
                            )
                            if (!FitWindowsReflection.fitMethod.isAccessible) {
                                FitWindowsReflection.fitMethod.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val fitMethod = FitWindowsReflection.fitMethod
                    if (fitMethod != null) {
                        try {
                            fitMethod.invoke(rootGroup, insetsRect, localRect)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                // After the fit computation, insetsRect holds the part of the insets the mode view
                // must take as margins.
                val top = insetsRect.top
                val left = insetsRect.left
                val right = insetsRect.right
                val rootInsets = RootInsets.get(delegate.rootGroup)
                val rootLeft = if (rootInsets == null) 0 else rootInsets.leftInset()
                val rootRight = if (rootInsets == null) 0 else rootInsets.rightInset()
                val marginsChanged: Boolean
                // Margins are written only when they differ, so an unchanged layout does not
                // trigger setLayoutParams below.
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                    && layoutParams.rightMargin == right
                ) {
                    marginsChanged = false
                } else {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    marginsChanged = true
                }
                val context = delegate.context
                // The guard is created only once, hidden at first, and added to the end of
                // rootGroup with height equal to the top margin. Its visibility is decided after
                // this block.
                if (top > 0 && delegate.topGuard == null) {
                    delegate.topGuard = View(context)
                    delegate.topGuard.visibility = View.GONE
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = rootLeft
                    params.rightMargin = rootRight
                    delegate.rootGroup.addView(delegate.topGuard, -1, params)
                } else {
                    // This branch also runs when top is 0 and a guard exists, shrinking the guard
                    // to the current top margin.
                    val existingGuard = delegate.topGuard
                    if (existingGuard != null) {
                        val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != rootLeft
                            || guardParams.rightMargin != rootRight
                        ) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = rootLeft
                            guardParams.rightMargin = rootRight
                            delegate.topGuard.layoutParams = guardParams
                        }
                    }
                }
                val currentGuard = delegate.topGuard
                val hasGuard = currentGuard != null
                // The background color is chosen only while the guard is not yet visible, so it is
                // set when the guard is about to be shown.
                if (hasGuard && currentGuard.visibility != View.VISIBLE) {
                    val guardView = delegate.topGuard
                    guardView.setBackgroundColor(
                        if ((guardView.windowSystemUiVisibility and 0x2000) != 0)
                            context.getColor(2131099654) else context.getColor(2131099653)
                    )
                }
                // Example: top inset 63, a guard present and overlayMode false make newTop 0.
                // Since 63 differs from 0, the insets are rebuilt below with top 0.
                if (!delegate.overlayMode && hasGuard) {
                    newTop = 0
                }
                showGuard = hasGuard
                layoutChanged = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                showGuard = false
            } else {
                showGuard = false
                layoutChanged = false
            }
            if (layoutChanged) {
                delegate.modeView.layoutParams = layoutParams
            }
        } else {
            showGuard = false
        }
        val guard = delegate.topGuard
        if (guard != null) {
            // Visibility is applied after all branches, so every path that leaves showGuard false
            // hides an existing guard.
            guard.visibility = if (showGuard) View.VISIBLE else View.GONE
        }
        if (originalTop != newTop) {
            val left = insets.leftInset()
            val right = insets.rightInset()
            val bottom = insets.bottomInset()
            val sdkInt = Build.VERSION.SDK_INT
            val builder: InsetsBuilder
            // The newest builder matching the running SDK level is chosen; older levels fall back
            // to the legacy builder.
            if (sdkInt >= 34) {
                builder = InsetsBuilderApi34(insets)
            } else if (sdkInt >= 31) {
                builder = InsetsBuilderApi31(insets)
            } else if (sdkInt >= 30) {
                builder = InsetsBuilderApi30(insets)
            } else if (sdkInt >= 29) {
                builder = InsetsBuilderApi29(insets)
            } else {
                builder = InsetsBuilderLegacy(insets)
            }
            builder.setSystemWindowInsets(InsetValues.of(left, newTop, right, bottom))
            result = builder.build()
        }
        val platformInsets = result.toWindowInsets()
        if (platformInsets != null) {
            // If the view's own dispatch returns different insets, those replace the result so the
            // caller sees what the view consumed.
            val dispatched = InsetsDispatch.dispatch(view, platformInsets)
            if (dispatched != platformInsets) {
                result = WindowInsetsState.fromWindowInsets(view, dispatched)
            }
        }
        return result
    }

    constructor(database: WorkDatabase_Impl) {
        target = database
        DatabaseAdapter(database, 3)
    }

    override fun get(index: Int): ItemProvider {
        // The index is ignored: every index returns the same spring.
        return target as FloatSpring
    }

    constructor(workDatabase: WorkDatabase) {
        target = workDatabase
    }

    constructor(loader: ClassLoader) {
        target = loader
    }

    constructor(transportFactoryProvider: LazyProvider) {
        target = transportFactoryProvider
    }

    constructor(spec: AudioAttributesSpec) {
        val builder = AudioAttributes.Builder()
        val configured = builder.setContentType(spec.contentType).setFlags(spec.flags).setUsage(spec.usage)
        val sdkInt = DeviceInfo.sdkInt
        // Capture policy is set only on SDK 29 and later, and spatialization only on 32 and later.
        // Older devices get just content type, flags and usage.
        if (sdkInt >= 29) {
            AudioAttributesApi29.apply(configured, spec.allowedCapturePolicy)
        }
        if (sdkInt >= 32) {
            AudioAttributesApi32.apply(configured, spec.spatializationBehavior)
        }
        target = configured.build()
    }

    constructor(text: EditText) {
        target = EditTextHelper(text)
    }

    constructor(threadFactory: NamedThreadFactory) {
        // Core size 0 with a SynchronousQueue hands each task straight to an idle thread or a new
        // one, so the pool grows without bound. Idle threads exit after 60 seconds.
        target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    }

    constructor(kind: Int) {
        // Only kinds 5, 8, 21 and 22 get their own targets; every other value, including
        // negatives, gets a FlagSet.
        when (kind) {
            5 -> {
                val delegate = PoolDelegate(TaskScheduler.DEFAULT)
                target = delegate
            }
            8 -> target = LinkedHashSet<Any?>()
            21 -> target = AtomicReference<Any?>(null)
            // Needs at least two dot-separated lowercase segments, each starting with a letter.
            // "com.example" matches, while "com", "Com.x" and "a.1b" do not.
            22 -> target = Regex("^[a-z][a-z0-9]*(\\.[a-z][a-z0-9]*)+$")
            else -> target = FlagSet(1)
        }
    }

    constructor(dampingRatio: Float) {
        target = FloatSpring(dampingRatio, 0.01f)
    }
}
