/*
 * Bundles many unrelated one-argument callbacks into one Function1, and the integer kind set at
 * construction picks the branch that invoke runs. Some branches rebuild text-styling objects from
 * saved lists using the Savers restorers. Others configure an HTTP client's pipelines, plugins,
 * headers, JSON parsing or user agent, and still others set semantics labels, notify snapshot
 * write observers or format a preferences entry. Branch 18 creates further instances with kind 15
 * as plugin configuration blocks. Inputs are cast without checks, so passing the wrong type for a
 * kind throws ClassCastException.
 */
package app.codec2

import android.os.Build
import client.HttpClient
import client.HttpClientConfig
import client.TransformerInterceptor
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.k_2
import com.moloco.sdk.internal.ortb.model.d0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2
import datastore.SingleProcessCoordinator
import font.FontStyle
import font.FontSynthesis
import font.FontWeight
import graphics.Color
import graphics.Shadow
import headers.DefaultHeaders
import http.HeadersBuilder
import intl.LocaleList
import json.JsonBuilder
import network.HttpClientFactory
import plugins.BasePlugin
import plugins.ExtraPlugin
import plugins.ResponseParseInterceptor
import plugins.UserAgentConfig
import preferences.PreferencesKey
import request.RequestPhases
import response.ResponsePhases
import semantics.SemanticsProperties
import semantics.SemanticsPropertyReceiver
import snapshots.Snapshots
import style.BaselineShift
import style.LineBreak
import style.Linearity
import style.TextDecoration
import style.TextGeometricTransform
import style.TextMotion
import unit.TextUnit
import java.io.File
import kotlin.Unit
import kotlin.jvm.functions.Function1

// Holds several unrelated single-argument lambdas; kind selects which one runs.
class LambdaDispatcher : Function1<Any?, Any?> {
    /**
     * Fixed per instance. Values 0 to 28 each have a branch, and any other value, such as -1 or
     * 29, reaches the logging else branch.
     */
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Fixes kind to 24, the header-building branch.
     */
    constructor(factory: HttpClientFactory) {
        this.kind = 24
    }

    /**
     * Each branch casts input to the type it expects. Wherever a `!!` follows, a null slot throws
     * NullPointerException rather than producing a partial result.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        // Restores a span style from its saved list form; index 5 is not restored.
        0 -> (input as List<*>).let { list ->
            val color = list[0]?.let { if (it == false) Color.Unspecified else Color(it as Int) }!!
            // The Savers restorer turns the saved form back into a TextUnit, and a null slot fails
            // at the trailing `!!`.
            val fontSize = list[1]?.let { Savers.textUnitSaver.restore.invoke(it) as TextUnit }!!
            val fontWeightValue = list[2]
            // Optional slots treat both false and null as absent, so either marker yields null.
            // Any other value goes through the matching restorer, so a saved weight becomes a
            // FontWeight.
            val fontWeight = if (fontWeightValue == false || fontWeightValue == null) null
            else (Savers.fontWeightSaver.restore as Function1<Any?, Any?>).invoke(fontWeightValue) as FontWeight
            val fontStyle = list[3] as FontStyle?
            val fontSynthesis = list[4] as FontSynthesis?
            val fontFeatureSettings = list[6] as String?
            val letterSpacing = list[7]?.let { Savers.textUnitSaver.restore.invoke(it) as TextUnit }!!
            val baselineShiftValue = list[8]
            val baselineShift = if (baselineShiftValue == false || baselineShiftValue == null) null
            else (Savers.baselineShiftSaver.restore as Function1<Any?, Any?>).invoke(baselineShiftValue) as BaselineShift
            val transformValue = list[9]
            val textGeometricTransform = if (transformValue == false || transformValue == null) null
            else (Savers.textGeometricTransformSaver.restore as Function1<Any?, Any?>).invoke(transformValue) as TextGeometricTransform
            val localeListValue = list[10]
            val localeList = if (localeListValue == false || localeListValue == null) null
            else (Savers.localeListSaver.restore as Function1<Any?, Any?>).invoke(localeListValue) as LocaleList
            // Uses the same encoding as slot 0: false gives Color.Unspecified, an Int is wrapped
            // as a Color, and null throws.
            val background = list[11]?.let { if (it == false) Color.Unspecified else Color(it as Int) }!!
            val textDecorationValue = list[12]
            val textDecoration = if (textDecorationValue == false || textDecorationValue == null) null
            else (Savers.textDecorationSaver.restore as Function1<Any?, Any?>).invoke(textDecorationValue) as TextDecoration
            val shadowValue = list[13]
            val shadow = if (shadowValue == false || shadowValue == null) null
            else (Savers.shadowSaver.restore as Function1<Any?, Any?>).invoke(shadowValue) as Shadow

            SpanStyle(
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontStyle = fontStyle,
                fontSynthesis = fontSynthesis,
                fontFeatureSettings = fontFeatureSettings,
                letterSpacing = letterSpacing,
                baselineShift = baselineShift,
                textGeometricTransform = textGeometricTransform,
                localeList = localeList,
                background = background,
                textDecoration = textDecoration,
                shadow = shadow
            )
        }
        // Both slots must be non-null or the `!!` throws, and the paragraph style is built from
        // the Boolean in slot 0.
        1 -> (input as List<*>).let { list ->
            val includeFontPadding = (list[0] as Boolean?)!!
            (list[1] as EmojiSupportMatch?)!!
            PlatformParagraphStyle(includeFontPadding)
        }
        // The saved form is the raw Int, which is wrapped back into a LineBreak.
        2 -> LineBreak(input as Int)
        // Expects a two-item list with linearity first and the subpixel flag second, and a null in
        // either slot throws.
        3 -> (input as List<*>).let { list ->
            val linearity = (list[0] as Linearity?)!!
            val subpixelTextPositioning = (list[1] as Boolean?)!!
            TextMotion(linearity, subpixelTextPositioning)
        }
        4 -> {
            val file = input as File
            // Canonicalizing resolves relative segments and symbolic links, so different File
            // objects naming the same location yield the same coordinator path.
            val absolutePath = file.canonicalFile.absolutePath
            SingleProcessCoordinator(absolutePath)
        }
        5 -> emptyList<Any>()
        // Formats one preferences entry as an indented "name = value" line. Byte arrays go through
        // a helper instead of toString, because an array's toString shows only its identity.
        6 -> (input as Map.Entry<*, *>).let { entry ->
            val value = entry.value
            val text = when (value) {
                is ByteArray -> kotlin.collections.w.D(56, value)
                else -> entry.value.toString()
            }
            "  ${(entry.key as PreferencesKey<*>).name} = $text"
        }
        7 -> null
        8 -> null
        9 -> null
        10 -> null
        // Returns the input unchanged.
        11 -> {
            input
        }
        12 -> {
            // The observer walk runs under Snapshots.lock, and each observer receives the same
            // input in list order.
            synchronized(Snapshots.lock) {
                val observers = Snapshots.globalWriteObservers as List<*>
                for (index in 0 until observers.size) {
                    (observers[index] as Function1<Any?, Any?>).invoke(input)
                }
            }
            Unit
        }
        13 -> Unit
        14 -> (input as HttpClient).let { client ->
            client.requestPipeline.intercept(RequestPhases.Render, TransformerInterceptor(3, null, 1))
            val parse = ResponsePhases.Parse
            val parseInterceptor = ResponseParseInterceptor(client, null)
            val responsePipeline = client.responsePipeline
            responsePipeline.intercept(parse, parseInterceptor)
            responsePipeline.intercept(parse, TransformerInterceptor(3, null, 2))
            Unit
        }

        // These kinds do nothing. Branch 18 passes kind 15 as the configuration block for both
        // plugins.
        15, 16, 17 -> {
            Unit
        }
        18 -> (input as HttpClientConfig).let { config ->
            config.install(BasePlugin.key, LambdaDispatcher(15))
            config.install(ExtraPlugin.key, LambdaDispatcher(15))
            Unit
        }
        19 -> (input as UserAgentConfig).let { config ->
            val holder = a_2.a.value as b_2
            val userAgent = holder.a.value as String
            config.agent = userAgent
            Unit
        }
        20, 21 -> (input as d0_2?).let { model ->
            if (model != null) k_2.d(model) else k_2.d(k_2.a.value as d0_2)
        }
        22 -> run {
            val receiver = input as SemanticsPropertyReceiver
            // The same string serves as content description and test tag, so accessibility
            // services and UI tests find the node by one label.
            SemanticsProperties.setContentDescription(receiver, "playback_control_button")
            SemanticsProperties.setTestTag(receiver, "playback_control_button")
            Unit
        }
        25 -> run {
            val receiver = input as SemanticsPropertyReceiver
            SemanticsProperties.setContentDescription(receiver, "Watermark Overlay")
            SemanticsProperties.setTestTag(receiver, "Watermark Overlay")
            Unit
        }
        23 -> (input as JsonBuilder).let {
            // Parsing then skips unknown keys and accepts non-strict JSON instead of failing on
            // them.
            it.ignoreUnknownKeys = true
            it.isLenient = true
            Unit
        }
        24 -> (input as HeadersBuilder).let {
            val release = Build.VERSION.RELEASE
            // Appends the default header set to the builder passed in.
            DefaultHeaders.append(it, null)
            Unit
        }

        // These kinds do nothing and return Unit.
        26, 27, 28 -> Unit

        else -> {
            // Reached only for kinds outside 0 to 28, and it just logs and returns Unit.
            MolocoLogger.debug("FullscreenWebviewActivity", "Back press detected, but disabled")
            Unit
        }
    }
}
