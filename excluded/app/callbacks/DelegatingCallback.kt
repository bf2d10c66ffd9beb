/*
 * Implements many unrelated callback interfaces with one untyped delegate field that each method
 * casts to the type it needs. Which methods are usable depends on which constructor built the
 * instance: the Int constructor, for example, picks a byte buffer, a state object, a counter or a
 * list. A method called on an instance whose delegate has another type throws a
 * ClassCastException, and the no-argument constructor leaves the delegate null, so any method that
 * casts it fails. Most methods forward one call to the delegate, while peekId3Data and
 * onPurchasesUpdated carry their own logic.
 */
package app.callbacks

import accessibility.ViewAction

import activity.ActivityHolder

import adcache.AdCacheStore

import adload.AdCacheEntry

import adunit.AdLoadListener
import adunit.AdUnitKey

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.WindowManager

import billing.PurchaseErrorCode
import billing.PurchaseMapper
import billing.PurchaseUpdate

import binding.ActivityBinding
import binding.ActivityCallback

import callback.ReplyCallback

import channel.MethodResult

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.material.behavior.SwipeDismissBehavior
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.E_2
import com.vungle.ads.G0_2
import com.vungle.ads.y_2
import com.vungle.mediation.VungleInterstitialAdapter

import common.DisplayConsumer

import consent.ConsentFailureListener
import consent.ConsentInfo

import deps.Dependency

import extractor.PeekableInput

import holders.ProviderHolder
import work.ProxyHolder

import id3.Id3Decoder
import id3.TagReaderConfig

import items.Item
import items.ItemProvider

import java.io.EOFException
import java.io.Serializable
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import links.ExternalLinkHandler

import messaging.BinaryMessenger
import messaging.MessageSender

import metadata.Id3Metadata
import metadata.StateHolder

import nativead.NativeAdEntry

import provider.ValueProvider

import reflection.PredicateHandler

import reply.PurchaseReply

import results.ResultListener

import state.StateFactory

import storage.CorruptionException
import storage.CorruptionHandler

import time.TimeProvider

import util.ParsableByteArray

import viewcompat.ViewCompatHelper

/**
 * Implements several callback interfaces by forwarding each call to the wrapped [delegate].
 */
class DelegatingCallback : OperationCallback, ItemProvider, ValueProvider, ViewAction, AdLoadListener,
    CorruptionHandler, ConsentFailureListener, ResultListener, PurchasesUpdatedListener,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.j_2, com.vungle.ads.v_2,
    ActivityBinding,
    io.flutter.plugin.editing.b_2 {
    /**
     * Mutable and public, so callers may swap the delegate later; every method reads it again at
     * call time.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(externalLinkHandler: ExternalLinkHandler) {
        delegate = externalLinkHandler
    }

    /**
     * Stores a fresh AtomicLong starting at zero; the provider argument is not kept.
     */
    constructor(timeProviderService: TimeProvider) {
        delegate = AtomicLong(0L)
    }

    constructor(produceNewData: Function1<CorruptionException, Any?>) {
        delegate = produceNewData
    }

    /**
     * Code 4 gives the 10-byte ParsableByteArray that peekId3Data reads each tag header into, code
     * 28 the StateHolder used by notifyState; any unlisted code, such as 0, gives an empty
     * CopyOnWriteArrayList.
     */
    constructor(i: Int) {
        when (i) {
            4 -> delegate = ParsableByteArray(10)
            5 -> delegate = StateFactory.create(false)
            8 -> delegate = AtomicInteger(0)
            28 -> delegate = StateHolder(0)
            else -> delegate = CopyOnWriteArrayList<Any?>()
        }
    }

    constructor()

    /**
     * Always reports under the fixed error code "sqlite_error", passing message and details
     * unchanged.
     */
    override fun reportSqliteError(message: String, details: HashMap<*, *>) {
        (delegate as MessageSender).error("sqlite_error", message, details)
    }

    override fun a(url: String) {
        (delegate as ExternalLinkHandler).open(url)
    }

    override fun b(value: String) {
    }

    override fun c(value: String) {
    }

    /**
     * Returns whatever the stored function returns, so the recovery value comes entirely from the
     * function passed to the constructor.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handle(exception: CorruptionException): Any? {
        return (delegate as Function1<CorruptionException, Any?>).invoke(exception)
    }

    /**
     * Returns true only when the behavior's check accepts the view; otherwise the view is left
     * untouched.
     */
    override fun perform(view: View): Boolean {
        val behavior = delegate as SwipeDismissBehavior<View>
        if (behavior.r(view)) {
            val registry = ViewCompatHelper.registry
            // A layout direction of 1 is right-to-left.
            val rtl = view.layoutDirection == 1
            // Example: direction 0 in a right-to-left layout moves a 300-pixel-wide view by -300,
            // while direction 0 in a left-to-right layout moves it by +300.
            val direction = behavior.d
            // Move the view fully out of sight in the dismiss direction
            view.offsetLeftAndRight(
                if (direction == 0 && rtl || direction == 1 && !rtl) -view.width else view.width,
            )
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun f() {
    }

    /**
     * Only an active state marks the index; inactive calls change nothing, so marks are never
     * cleared here.
     */
    fun notifyState(index: Int, active: Boolean) {
        val holder = delegate as StateHolder
        if (active) {
            holder.mark(index)
        }
    }

    /**
     * Returns the same dependency object it passed to E_2.q, read from the holder's value at each
     * call.
     */
    override fun get(): Any {
        val dependency = (delegate as ProviderHolder).value as Dependency
        E_2.q(dependency)
        return dependency
    }

    @Throws(ClassNotFoundException::class)
    fun createPredicate(clazz: kotlin.jvm.internal.i_2, predicate: Function1<*, *>): Any {
        val handler = PredicateHandler(clazz, predicate, 1)
        val loader = delegate as ClassLoader
        return Proxy.newProxyInstance(
            loader,
            arrayOf(
                loader.loadClass("java.util.function.Predicate"),
            ),
            handler,
        )
    }

    /**
     * Scans back-to-back ID3 tags at the start of the input using only peeks, decodes just the
     * first tag and skips the rest. Returns null when the input is shorter than one header or does
     * not start with a tag.
     */
    fun peekId3Data(input: PeekableInput, config: TagReaderConfig): Id3Metadata? {
        val buffer = delegate as ParsableByteArray
        var metadata: Id3Metadata? = null
        var peekedLength = 0
        while (true) {
            try {
                // A 10-byte header is needed for each tag; hitting end of input while peeking it
                // ends the scan instead of failing.
                input.peek(buffer.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            buffer.setPosition(0)
            // 4801587 is the "ID3" tag header
            if (buffer.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the two version bytes and the flags byte that follow the three tag identifier
            // bytes, leaving the four size bytes.
            buffer.skipBytes(3)
            // The size is synchsafe, using seven bits per byte; a frames length of 1000 gives a
            // whole tag of 1010 bytes including the header.
            val framesLength = buffer.readSynchSafeInt()
            val tagLength = framesLength + 10
            if (metadata == null) {
                // The decoder needs the whole tag, so the already peeked 10 header bytes are
                // copied in first and the frame bytes are peeked right after them.
                val tag = ByteArray(tagLength)
                System.arraycopy(buffer.data, 0, tag, 0, 10)
                input.peek(
                    tag,
                    10,
                    framesLength,
                    false,
                )
                metadata = Id3Decoder(config).decode(tagLength, tag)
            } else {
                // Later tags are only stepped over, so their contents never reach the result.
                input.advancePeek(framesLength, false)
            }
            peekedLength += tagLength
        }
        // Resets the peek position, then advances by the total length; with tags of 1010 and 210
        // bytes it ends at 1220, just past both tags, without consuming input.
        input.peekPosition = 0
        input.advancePeek(peekedLength, false)
        return metadata
    }

    /**
     * Reports both a click and an opened event, in that order, and only when j(adapter) returns
     * non-null.
     */
    override fun onAdClicked(ad: y_2) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdClicked(adapter)
            VungleInterstitialAdapter.j(adapter).onAdOpened(adapter)
        }
    }

    override fun onAdEnd(ad: y_2) {
    }

    /**
     * The error is converted and logged before the null check, so it is logged even when nothing
     * receives the failure.
     */
    override fun onAdFailedToLoad(ad: y_2, error: G0_2) {
        val adError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, adError)
        }
    }

    /**
     * A play failure is only logged; no listener is told.
     */
    override fun onAdFailedToPlay(ad: y_2, error: G0_2) {
        val adError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    override fun onAdImpression(ad: y_2) {
    }

    override fun onAdLeftApplication(ad: y_2) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter)
        }
    }

    /**
     * Stores the entry's NativeAdEntry in the store's ads under the id of the entry's key.
     */
    override fun onAdLoaded() {
        val cacheEntry = delegate as AdCacheEntry
        (cacheEntry.store as AdCacheStore).ads.put((cacheEntry.key as AdUnitKey).id, cacheEntry.entry as NativeAdEntry)
    }

    override fun onAdStart(ad: y_2) {
    }

    /**
     * The numeric error code is sent as its decimal string, for example 3 becomes "3", with no
     * details.
     */
    override fun onConsentInfoUpdateFailure(info: ConsentInfo) {
        val code = Integer.toString(info.errorCode)
        (delegate as MethodResult).error(code, info.message, null)
    }

    /**
     * Maps the billing result and purchases into one PurchaseUpdate and sends it to the Dart side
     * over the pigeon channel for onPurchasesUpdated.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val result = PurchaseMapper.fromBillingResult(billingResult)
        val purchaseList = PurchaseMapper.fromPurchaseList(purchases)
        val update = PurchaseUpdate()
        update.billingResult = result
        // Throws IllegalStateException when the mapped list is null, before anything is sent on
        // the channel.
        if (purchaseList == null) {
            throw IllegalStateException("Nonnull field \"purchases\" is null.")
        }
        update.purchases = purchaseList

        val reply = PurchaseReply()
        val holder = delegate as ProxyHolder
        val codec = PurchaseErrorCode.DEFAULT
        val messenger = holder.target as BinaryMessenger
        val channel = com.google.firebase.messaging.w(
            messenger,
            "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated",
            codec,
            null,
        )
        // The update travels as the only element of the argument list, copied into a new ArrayList
        // before it is sent.
        val arguments = Collections.singletonList(update)
        // The reply goes to a ReplyCallback holding the same channel name and a PurchaseReply.
        channel.A(
            ArrayList(arguments),
            ReplyCallback(29, reply, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"),
        )
    }

    override fun reportResult(value: Serializable?) {
        (delegate as MessageSender).success(value)
    }

    override fun registerCallback(callback: ActivityCallback) {
        (delegate as ActivityHolder).addCallback(callback)
    }

    /**
     * Hands the listener the default display of the delegate WindowManager at once rather than on
     * a later change.
     */
    override fun b(listener: DisplayConsumer) {
        listener.accept(
            (delegate as WindowManager).defaultDisplay,
        )
    }

    override fun getActivity(): Activity {
        return (delegate as ActivityHolder).activity as Activity
    }

    /**
     * Ignores the index and returns the same delegate item for every position.
     */
    override fun get(index: Int): Item {
        return delegate as Item
    }

    /**
     * Forwards a load only when j(adapter) returns non-null.
     */
    override fun onAdLoaded(ad: y_2) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter)
        }
    }
}
