/*
 * Three composable screens each host an ad in a full-size box: a full-screen web view renderer, an
 * MRAID container that follows a view model's state and adds an overlay, and a web view screen
 * with optional countdown controls and a privacy badge. The first two share one pattern. Each
 * remembers a flow that says whether closing is allowed, hands it to the injected renderer, and
 * lets an input tracker read that same flow before calling onClose. The third takes close
 * visibility as Compose state from its caller and builds a countdown from the close delay.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import adparams.AdParams
import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.service_locator.linkOpener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.AdWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.InputTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdOverlay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ConfigureActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CountdownControls
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.PrivacyPolicyButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.CountdownState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import countdown.CountdownValue
import kotlinx.coroutines.flow.MutableStateFlow
import webcontent.ContentLambda

val DefaultPadding = 12.dp

/**
 * Full-screen ad screen that hosts the web view renderer on a black background.
 * The screen can be closed right away only when the close delay is zero.
 */
@Composable
internal fun Activity.FullscreenAdScreen(
    webView: WebView,
    closeDelayMillis: Int,
    onButtonRendered: (isSkipButton: Boolean) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: WebViewRenderer,
    content: ContentLambda?,
    onCloseOrSkipButtonShown: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Keyed on closeDelayMillis, so a new delay creates a fresh flow: 0 starts it true and
        // 5000 starts it false. The renderer receives this very instance, so any value it writes
        // is what the tracker below reads.
        val canClose = remember(closeDelayMillis) { MutableStateFlow(closeDelayMillis == 0) }

        AndroidView(
            factory = { context ->
                ComposeView(context).apply {
                    // The factory runs when the view is created, so this call captures the
                    // arguments of that first composition. With no update block, later
                    // recompositions of this screen do not pass new arguments to the renderer.
                    setContent {
                        adWebViewRenderer(
                            webView, closeDelayMillis, canClose,
                            onButtonRendered,
                            onCloseOrSkipButtonShown,
                            content,
                            onClose
                        )
                    }
                }
            }
        )
        // canClose.value is read each time the tracker invokes the lambda, so a callback that
        // arrives before closing is allowed does nothing.
        InputTracker(false) {
            if (canClose.value) onClose()
        }
        ConfigureActivity(this@FullscreenAdScreen)
    }
}

/**
 * MRAID ad container that cross-fades the web view content with the view model's state
 * and draws the ad overlay on top of it.
 */
@Composable
internal fun Activity.MraidAdContainerScreen(
    adViewModel: AdViewModel,
    webView: MraidWebView,
    closeDelayMillis: Int,
    onButtonRendered: (isSkipButton: Boolean) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: WebViewRenderer,
    content: ContentLambda?,
    adParams: AdParams?,
    overlay: (@Composable () -> Unit)?,
    onCloseOrSkipButtonShown: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("MraidAdContainerScreen")
    ) {
        // This is the same keyed flow as in the full-screen screen, shared by the renderer and the
        // tracker below.
        val canClose = remember(closeDelayMillis) { MutableStateFlow(closeDelayMillis == 0) }
        // Collecting the view model's state flow makes each new ad state recompose this box.
        val adState by adViewModel.adState.collectAsState()

        // The content lambda ignores the faded state argument, so each state change fades between
        // two compositions of the same renderer call.
        Crossfade(targetState = adState) {
            adWebViewRenderer(
                webView, closeDelayMillis, canClose,
                onButtonRendered,
                onCloseOrSkipButtonShown,
                content,
                onClose
            )
        }
        // Placed after the Crossfade, so the Box draws it above the web content. It receives the
        // same collected state that drove the fade.
        AdOverlay(
            adViewModel,
            adState,
            overlay,
            adParams
        )
        InputTracker(false) {
            if (canClose.value) onClose()
        }
        ConfigureActivity(this@MraidAdContainerScreen)
    }
}

/**
 * Web view ad container with optional countdown controls and a privacy policy badge.
 */
@Suppress("LongParameterList")
@Composable
internal fun VastAdContainerScreen(
    view: WebView,
    closeDelayMillis: Int,
    isCloseVisible: MutableState<Boolean>,
    onButtonRendered: (isSkipButton: Boolean) -> Unit,
    onClose: () -> Unit,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    adParams: AdParams?,
    adConfig: AdConfig,
    controlsWeight: Dp,
    canSkip: Boolean,
    showProgress: nb.j_2<*>,
) {
    // The caller's modifier comes first, so its settings apply before the box is forced to full
    // size and painted.
    Box(modifier = modifier.fillMaxSize().background(backgroundColor)) {
        // Drawn first, so the countdown controls and the badge below are layered over the web
        // view.
        AdWebView(view, Modifier.fillMaxSize(), adConfig)

        // Countdown controls are shown only when ad parameters are present.
        if (adParams != null) {
            // Keyed on the delay, so the countdown restarts only when closeDelayMillis changes. A
            // negative delay such as -300 is clamped to 0, while 5000 stays 5000.
            val countdown = remember(closeDelayMillis) {
                CountdownState(CountdownValue(closeDelayMillis.coerceAtLeast(0)))
            }
            CountdownControls(
                countdown,
                isCloseVisible.value,
                { if (isCloseVisible.value) onSkip() },
                onClose,
                onButtonRendered,
                adParams,
                canSkip,
                showProgress
            )
        }

        // Privacy policy badge in the bottom-start corner.
        val badgeModifier = Modifier.align(Alignment.BottomStart).padding(controlsWeight)
        // The opener is looked up again on every recomposition because it is not remembered.
        val opener = linkOpener()
        val privacyUrl = "https://cdn.adsdk.example/privacy.html"
        val openPrivacyPolicy: (Context) -> Unit = { context -> opener.open(context, privacyUrl) }
        // The lambda is typed as a BoxScope extension, so the call below takes the enclosing Box
        // as its receiver. Badge render callbacks go to the same onButtonRendered that the
        // countdown uses.
        val privacyBadge: @Composable BoxScope.((isSkipButton: Boolean) -> Unit) -> Unit = { onRendered ->
            PrivacyPolicyButton(badgeModifier, openPrivacyPolicy, onRendered)
        }
        privacyBadge(onButtonRendered)
    }
}
