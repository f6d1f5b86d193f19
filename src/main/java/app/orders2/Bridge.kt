/*
 * Adapts one object to many unrelated callback and helper interfaces, fixing an integer kind and a
 * delegate at construction and casting the delegate to whatever type the called method needs. The
 * specialised constructors set both fields together, for example a Config gives kind 2 and a
 * ClientConfig kind 7, while the kind-only constructor builds its own delegate. Most methods cast
 * delegate without checking kind, so a mismatched pairing throws ClassCastException at call time.
 * The companion holds two static helpers that use no instance state.
 */
package app.orders2

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.os.Handler
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.V_2
import app.camera.Config
import app.clients.ClientConfig
import app.identity.IdentityResolver
import app.identity.IdentityResolverConfig
import app.pos.CoursingSettings
import app.pos.PosViewSettings
import app.pos.SettingsJson
import auth.NoAuthIdentityProvider
import barcode.BarcodeEncoder
import barcode.Symbology
import cache.CacheHandle
import cache.store.Cache
import cache.store.CacheKey
import cache.store.CacheResult
import calls.ClientCall
import checks.Requirements
import com.google.android.gms.common.internal.a_2
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import legacy.LegacyCompat
import linear.LinearBarcodeWriter
import matrix.BitGrid
import menu.MenuChangeCallback
import menu.MenuModeCallback
import menu.MenuModel
import menu.SubMenuModel
import menu.overflow.ActionPresenter
import modern.ModernCompat
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import quirks.DeviceQuirks
import quirks.SessionQuirk
import ranges.Api33DynamicRanges
import ranges.BaseDynamicRanges
import remote.ParcelWriter
import remote.RemoteApi
import remote.ServiceClient
import remote.ServiceProxy
import remote.TaskResultCallback
import requests.RemoteRequest
import scheme.SchemeIds
import session.CharacteristicsCompat
import session.HandlerTaskExecutor
import session.SessionCompat28
import sessionbase.BaseSessionCompat
import tasks.TaskSource
import tipping.ReaderTipSettings
import tipping.TipMode
import ui.drag.DragDropTouchListener
import ui.mapping.IndexMapping
import util.Checks
import java.io.IOException
import java.io.Serializable
import java.util.ArrayDeque
import java.util.LinkedHashSet
import java.util.WeakHashMap

/**
 * Multi-purpose adapter whose behaviour is selected by [kind]; [delegate] holds the
 * object the selected behaviour works on.
 */
class Bridge :
    Grouping<Any?, Pair<String, Any?>>,
    IdentityResolverConfig,
    IndexMapping,
    MenuChangeCallback,
    MenuModeCallback,
    SdpObserver,
    BarcodeEncoder,
    ClientCall {
    /**
     * Set once by a constructor; resolverFor branches on it, and the kind-only constructor uses it
     * to pick the delegate.
     */
    val kind: Int
    /**
     * Its runtime type must match the methods later called, for example ArrayDeque<Long> for the
     * scope methods or Toolbar for notifyListeners.
     */
    val delegate: Any?

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Only the request is stored; the api argument is not kept.
     */
    constructor(api: RemoteApi, request: RemoteRequest) {
        this.kind = 13
        this.delegate = request
    }

    constructor(config: Config) {
        this.kind = 2
        this.delegate = config
    }

    constructor(config: ClientConfig) {
        this.kind = 7
        this.delegate = config
    }

    /**
     * Kinds 3, 9, 12, 18 and 19 get a fresh or looked-up delegate; any other kind gets a compat
     * object, chosen by SDK level 28, built with 18.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.delegate = when (kind) {
            3 -> WeakHashMap<Any, Any>()
            9 -> LinearBarcodeWriter(0)
            12 -> LinkedHashSet<Any>()
            18 -> ArrayDeque<Long>(16)
            // Yields null when no SessionQuirk is registered.
            19 -> DeviceQuirks.all.get(SessionQuirk::class.java) as SessionQuirk?
            else -> if (Build.VERSION.SDK_INT >= 28) ModernCompat(18) else LegacyCompat(18)
        }
    }

    constructor(session: CameraCaptureSession, handler: Handler) {
        this.kind = 16
        // Only devices below API 28 wrap the handler in an executor; the API 28 path passes null
        // instead.
        this.delegate = if (Build.VERSION.SDK_INT >= 28) {
            SessionCompat28(session, null)
        } else {
            BaseSessionCompat(session, HandlerTaskExecutor(handler))
        }
    }

    constructor(context: Context) {
        this.kind = 20
        // Mode 0 is Context.MODE_PRIVATE, and using the application context keeps the preferences
        // from holding an activity.
        this.delegate = context.applicationContext.getSharedPreferences("sample_tsd_tasks", 0)
    }

    /**
     * Delegate must be an Iterable; each element is later passed to keyOf.
     */
    override fun sourceIterator(): Iterator<Any?> {
        @Suppress("UNCHECKED_CAST")
        return (delegate as Iterable<Any?>).iterator()
    }

    /**
     * Groups cart items by the pair of item id and stripes, so two items with equal ids but
     * different stripes fall into separate groups.
     */
    override fun keyOf(element: Any?): Pair<String, Any?> {
        val item = element as UiCartItem
        return Pair(item.itemId, item.stripes)
    }

    override fun notifyChange(menu: MenuModel?, propagate: Boolean) {
        // A submenu change first closes the whole menu tree from the parent's root before
        // forwarding to the presenter's callback, if any.
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (delegate as ActionPresenter).callback
        callback?.notifyChange(menu, propagate)
    }

    override fun dispatchSelect(menu: MenuModel?): Boolean {
        val presenter = delegate as ActionPresenter
        // Selecting the presenter's own root menu is refused with false; any other menu must be a
        // SubMenuModel with a non-null item or this throws.
        if (menu === presenter.menu) {
            return false
        }
        (menu as SubMenuModel).item!!
        val callback = presenter.callback
        return callback?.dispatchSelect(menu) ?: false
    }

    /**
     * Inverse of toTargetIndex. With firstInsertIndex 3, secondInsertIndex 5 and originalLength
     * 10: target 2 stays 2, target 4 becomes 3, target 6 becomes 4, and any target above 11 clamps
     * to 10.
     */
    override fun toSourceIndex(targetIndex: Int): Int {
        val mapping = delegate as DragDropTouchListener
        var index = targetIndex
        if (index > mapping.firstInsertIndex - 1) {
            if (index <= mapping.secondInsertIndex - 1) {
                index--
            } else {
                val length = mapping.originalLength
                index = if (index <= length + 1) index - 2 else length
            }
        }
        return index
    }

    /**
     * Shifts indexes past the first insert point by one and past the second by two. With
     * firstInsertIndex 3, secondInsertIndex 5 and originalLength 10: source 3 becomes 4, source 5
     * becomes 7, and source 11 clamps to 12.
     */
    override fun toTargetIndex(sourceIndex: Int): Int {
        val mapping = delegate as DragDropTouchListener
        var index = sourceIndex
        if (index >= mapping.firstInsertIndex) {
            if (index < mapping.secondInsertIndex) {
                index++
            } else {
                val length = mapping.originalLength
                index = if (index <= length) index + 2 else length + 2
            }
        }
        return index
    }

    fun readCached(): CacheResult? {
        val handle = delegate as CacheHandle
        val cache = handle.store as Cache
        // Marking the handle used and the lookup happen under the cache's lock, so no other thread
        // that locks the cache can run between the two.
        val entry = synchronized(cache) {
            handle.markUsed(true)
            cache.lookup((handle.keyHolder as CacheKey).value)
        }
        // A miss returns null rather than an empty result.
        return if (entry != null) CacheResult(entry) else null
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        delegate as Toolbar
        return false
    }

    /**
     * Only UPC-A is accepted; the width argument is not forwarded, since the inner writer is
     * always called with 1.
     */
    override fun encode(contents: String?, format: Symbology?, width: Int, hints: Map<*, *>?): BitGrid {
        if (format != Symbology.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        // UPC-A is EAN-13 with a leading zero
        val newContent = "0$contents"
        // For example "036000291452" becomes the 13-digit "0036000291452".
        return (delegate as LinearBarcodeWriter).encode(newContent, Symbology.EAN_13, 1, hints)
    }

    override fun notifyListeners(menu: MenuModel?) {
        val toolbar = delegate as Toolbar
        val presenter: ActionPresenter? = toolbar.A.u0
        // While the presenter's overflow popup is showing, no provider is notified.
        if (presenter != null) {
            val popup = presenter.overflowPopup
            if (popup != null && popup.isShowing()) {
                return
            }
        }
        for (provider in toolbar.I0.b) {
            (provider as V_2).a.s(menu)
        }
    }

    override fun accept(client: Any?, completion: Any?) {
        val gmsClient: a_2 = client as ServiceClient
        val source = completion as TaskSource
        // The callback completes the given task source when the remote side answers.
        val callback = TaskResultCallback(source, 0)
        val service = gmsClient.q() as ServiceProxy
        val request = delegate as RemoteRequest
        Requirements.checkNotNull(request)
        val parcel = service.obtainParcel()
        // The parcel carries the callback binder first and then the request, and is sent one-way
        // with transaction code 2, so this returns without waiting for a reply.
        parcel.writeStrongBinder(callback)
        ParcelWriter.writeTypedObject(parcel, request)
        service.transactOneway(parcel, 2)
    }

    /**
     * Failure resumes the suspended caller with a RuntimeException carrying the error text;
     * success resumes it with the description.
     */
    override fun onCreateFailure(error: String?) {
        @Suppress("UNCHECKED_CAST")
        val cont = delegate as CancellableContinuation<SessionDescription>
        cont.resumeWith(Result.failure(RuntimeException("createOffer: $error")))
    }

    override fun onCreateSuccess(desc: SessionDescription) {
        @Suppress("UNCHECKED_CAST")
        val cont = delegate as CancellableContinuation<SessionDescription>
        cont.resumeWith(Result.success(desc))
    }

    /**
     * Set callbacks are ignored; only create results resume the continuation.
     */
    override fun onSetFailure(error: String?) {
    }

    override fun onSetSuccess() {
    }

    @Throws(IOException::class)
    fun checkComplete() {
        @Suppress("UNCHECKED_CAST")
        val _stack = delegate as ArrayDeque<Long>
        // Throws whenever the scope stack still holds entries, reporting its size and top scope.
        if (!_stack.isEmpty() != false) {
            throw IOException("data item not completed, stackSize: " + _stack.size + " scope: " + peekScope())
        }
    }

    @Throws(IOException::class)
    fun expectScope(scope: Long) {
        // A mismatch only fails when the top is -1 or -2; any other differing scope is accepted
        // silently.
        val type = peekScope()
        if (type != scope) {
            when (type) {
                -1L, -2L -> throw IOException("expected non-string scope or scope $scope but found $type")
                else -> return
            }
        }
    }

    /**
     * Returns 0 for an empty stack, so callers cannot tell an empty stack from a pushed 0.
     */
    fun peekScope(): Long {
        @Suppress("UNCHECKED_CAST")
        val stack = delegate as ArrayDeque<Long>
        if (stack.isEmpty()) {
            return 0L
        }
        return stack.peek()
    }

    override fun resolverFor(schemeId: String): IdentityResolver {
        // Kind 2 reads credentials from Config and every other kind from ClientConfig; both accept
        // only sigv4 or noAuth and throw for any other scheme.
        when (kind) {
            2 -> {
                if (schemeId != "aws.auth#sigv4") {
                    if (schemeId != "smithy.api#noAuth") {
                        throw IllegalStateException("auth scheme ${SchemeIds.describe(schemeId)} not configured for client")
                    }
                    return NoAuthIdentityProvider
                }
                return (delegate as Config).credentialResolver
            }
            else -> {
                if (schemeId != "aws.auth#sigv4") {
                    if (schemeId != "smithy.api#noAuth") {
                        throw IllegalStateException("auth scheme ${SchemeIds.describe(schemeId)} not configured for client")
                    }
                    return NoAuthIdentityProvider
                }
                return (delegate as ClientConfig).credentialResolver
            }
        }
    }

    companion object {
        @JvmStatic
        fun fromCameraCharacteristics(characteristics: CharacteristicsCompat): Bridge {
            val sdk = Build.VERSION.SDK_INT
            var ranges: Bridge? = null
            if (sdk >= 33) {
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    Checks.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= 33
                    )
                    ranges = Bridge(17, Api33DynamicRanges(profiles))
                }
            }
            return ranges ?: BaseDynamicRanges.INSTANCE
        }

        @JvmStatic
        fun prefixedKey(value: String, manual: Boolean): String {
            return (if (manual) "m:" else "a:") + value
        }
    }
}
