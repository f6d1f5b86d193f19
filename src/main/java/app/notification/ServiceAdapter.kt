/*
 * Wraps one backing object in `delegate` and exposes it through many interfaces at once, with
 * `kind` or the chosen constructor deciding what that object is. Each method casts `delegate` to
 * the type it needs, so only the methods matching how the instance was built can be called; the
 * others fail on the cast. The roles that can be seen here are reading notification parameters
 * from a `Bundle`, building keyset keys, running DAO writes, advancing a shared state cell,
 * forwarding log events and value deserialization, adding a trace header to outgoing requests, and
 * choosing identity resolvers by auth scheme.
 */
package app.notification

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.camera.DbExecutor
import app.camera.Preconditions
import app.identity.IdentityResolver
import app.identity.IdentityResolverProvider
import app.tsd.store.ApplyOutcome
import app.tsd.store.DenyState
import app.tsd.store.FinalState
import app.tsd.store.ReadFrameState
import app.tsd.store.ReasonInfo
import app.tsd.store.UpdateLine
import app.tsd.store.UpdateLineCall
import app.tsd.store.UpdateLineCallable
import app.tsd.tasks.DaoTask
import auth.NoAuthIdentityProvider
import auth.scheme.AuthSchemes
import cache.Store
import callbacks.Callback
import camera.quirk.DeviceQuirk
import camera.quirks.Quirks
import cancel.OnCancelListener
import client.ClientConfig
import com.lanmevia.tsd.core.db.TsdDatabase
import concurrent.Completer
import concurrent.Resolver
import document.Document
import futures.FutureChain
import http.operation.Operation
import http.operation.OperationRequest
import http.operation.Phase
import http.operation.RequestModifier
import http.pipeline.Order
import http.pipeline.PipelineContext
import http.request.HttpRequestBuilder
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Collections
import java.util.MissingFormatArgumentException
import java.util.concurrent.atomic.AtomicBoolean
import keyset.KeyRegistry
import keyset.KeysetHandle
import keyset.proto.KeyStatusType
import keyset.proto.KeyTemplate
import keyset.proto.Keyset
import keyset.proto.KeysetBuilder
import keyset.proto.KeysetKey
import keyset.proto.OutputPrefixType
import logging.LogRecordBuilder
import logging.adapter.MessageSupplier
import logging.backend.EventBuilder
import org.json.JSONArray
import org.json.JSONException
import platform.Defaults
import platform.PlatformProvider
import scroll.ScrollDefaults
import scroll.ScrollSpec
import serde.DeserializationException
import serde.FieldIterator
import serde.PrimitiveDeserializer
import serde.value.ValueDeserializer
import state.StateCell
import state.stateCellOf
import storage.StorageConfig
import tasks.CancellableTask
import text.Encodings
import time.Instant
import time.TimestampFormat
import ui.tasks.ViewRunnable

class ServiceAdapter :
    Resolver,
    RequestModifier,
    OnCancelListener,
    IdentityResolverProvider,
    ScrollSpec,
    FieldIterator,
    PrimitiveDeserializer,
    LogRecordBuilder {

    // Selects which role this instance plays; delegate holds the matching backing object.
    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    /**
     * Kinds not listed in the `when` fall back to a fresh `Store`, so every kind passed here
     * leaves `delegate` non-null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> delegate = Defaults
            11 -> delegate = NoAuthIdentityProvider
            16 -> delegate = ScrollDefaults.animationSpec
            // The cell starts at `DenyState`, which `updateState` treats as replaceable by any
            // incoming state.
            26 -> delegate = stateCellOf(DenyState)
            // Starts unset; each adapter built with this kind gets its own flag object.
            28 -> delegate = AtomicBoolean(false)
            else -> delegate = Store()
        }
    }

    /**
     * Lets a caller supply the backing object directly, so the caller must make sure it matches
     * what the methods for `kind` cast it to.
     */
    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * All bindings are written under the single `BindingKey` class key in a fresh map.
     */
    constructor(bindings: Set<Binding>) {
        kind = 0
        delegate = HashMap<Any, Any?>()
        for (binding in bindings) {
            @Suppress("UNCHECKED_CAST")
            val map = delegate as HashMap<Any, Any?>
            map[BindingKey::class.java] = binding.target
        }
    }

    constructor(config: StorageConfig) {
        kind = 21
        delegate = config
    }

    constructor(config: ClientConfig) {
        kind = 13
        delegate = config
    }

    constructor(list: ArrayList<*>, callback: Callback) {
        kind = 4
        delegate = callback
    }

    /**
     * Stores the quirk looked up from `quirks`, not the `Quirks` collection itself.
     */
    constructor(quirks: Quirks) {
        kind = 8
        delegate = quirks.get(DeviceQuirk::class.java)
    }

    /**
     * Copies the bundle, so later changes to the caller's bundle do not show through the parameter
     * getters.
     */
    constructor(bundle: Bundle) {
        kind = 22
        delegate = Bundle(bundle)
    }

    /**
     * Keeps only the update-line DAO; `execute` and `executeWithArgs` cast it back and use its
     * database to run tasks.
     */
    constructor(db: TsdDatabase) {
        kind = 23
        delegate = db.updateLineDao()
    }

    constructor(deserializer: ValueDeserializer) {
        kind = 20
        delegate = deserializer
    }

    @Synchronized
    fun containsKeyId(keyId: Int): Boolean {
        // Scans the builder's current keys in order, so the cost grows with the number of keys;
        // `generateKey` relies on this to reject ids already in use.
        val iterator = Collections.unmodifiableList(((delegate as KeysetBuilder).instance as Keyset).keyList).iterator()

        while (iterator.hasNext()) {
            if ((iterator.next() as KeysetKey).keyId == keyId) {
                return true
            }
        }

        return false
    }

    @Throws(GeneralSecurityException::class)
    fun generateKey(template: KeyTemplate): KeysetKey {
        // Holding the monitor across id selection keeps another synchronized call on this adapter
        // from running between the uniqueness check and the return; the inner block re-enters the
        // same lock.
        synchronized(this) {
            val keyData = KeyRegistry.newKeyData(template)
            var i: Int

            synchronized(this) {
                do {
                    // Redraws until the id is absent from the keyset, so a new key never reuses an
                    // existing id.
                    i = randomNonZeroInt()
                } while (containsKeyId(i))
            }

            val prefixType = template.outputPrefixType
            // `UNKNOWN_PREFIX` is replaced with `TINK`; any other prefix type from the template is
            // kept as is.
            val outputPrefixType = if (prefixType == OutputPrefixType.UNKNOWN_PREFIX) OutputPrefixType.TINK else prefixType
            val builder = KeysetKey.newBuilder()
            // `copyOnWrite` is called before every direct write to `builder.instance`, so each
            // setter acts on the builder's own copy of the key.
            builder.copyOnWrite()
            KeysetKey.setKeyData(builder.instance as KeysetKey, keyData)
            builder.copyOnWrite()
            KeysetKey.setKeyId(builder.instance as KeysetKey, i)
            val status = KeyStatusType.ENABLED
            builder.copyOnWrite()
            KeysetKey.setStatus(builder.instance as KeysetKey, status)
            builder.copyOnWrite()
            KeysetKey.setOutputPrefixType(builder.instance as KeysetKey, outputPrefixType)
            return builder.build() as KeysetKey
        }
    }

    /**
     * Keeps only keys that start with "google.c.a." plus the "from" key; for example {"from",
     * "google.c.a.e", "gcm.n.title"} becomes {"from", "google.c.a.e"}.
     */
    fun filterBundle(): Bundle {
        val bundle = delegate as Bundle
        val bundle1 = Bundle(bundle)
        // Iterates the original bundle while removing from the copy, so the key set being walked
        // is not changed during the loop.
        val iterator = bundle.keySet().iterator()

        while (iterator.hasNext()) {
            val s = iterator.next() as String
            if (!s.startsWith("google.c.a.") && s != "from") {
                bundle1.remove(s)
            }
        }

        return bundle1
    }

    /**
     * Runs the update as a `DaoTask` on the DAO's own database through `DbExecutor`, suspending
     * until the executor call returns.
     */
    suspend fun execute(update: UpdateLine) {
        val auditLogDao = delegate as UpdateLineCallable

        DbExecutor.execute(
            auditLogDao.database,
            DaoTask(auditLogDao, 4, update),
        )
    }

    suspend fun executeWithArgs(columns: String, args: String, table: String, date: String) {
        val auditLogDao = delegate as UpdateLineCallable

        // `UpdateLineCall` takes the values in a different order from this method's parameters:
        // args, table, date, then columns.
        DbExecutor.execute(auditLogDao.database, UpdateLineCall(auditLogDao, args, table, date, columns))
    }

    /**
     * A null delegate makes this a no-op.
     */
    fun requestFocusOnView() {
        val view = delegate as View? ?: return
        var focusView: View?

        if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            // For a view that is not a text editor and not in edit mode, it leaves focus alone and
            // uses whatever view in the hierarchy already has it.
            focusView = view.rootView.findFocus()
        } else {
            view.requestFocus()
            focusView = view
        }

        if (focusView == null) {
            // Falls back to the window's content view when nothing holds focus.
            focusView = view.rootView.findViewById(android.R.id.content)
        }

        // The runnable is posted only while the chosen view's window has focus.
        if (focusView != null && focusView.hasWindowFocus()) {
            focusView.post(ViewRunnable(11, focusView))
        }
    }

    /**
     * Compare-and-set loop: it re-reads and retries until no other writer has changed the cell
     * between the read and the write.
     */
    fun updateState(newState: ReasonInfo) {
        var existingState: ReasonInfo
        var updatedState: ReasonInfo

        do {
            @Suppress("UNCHECKED_CAST")
            val flow = delegate as StateCell<ReasonInfo>
            existingState = flow.value
            // `ReadFrameState` and `DenyState` always yield to the new state; `ApplyOutcome`
            // yields only to a strictly higher version (existing 3, new 5 gives new; new 3 keeps
            // existing); `FinalState` is never replaced.
            updatedState = when (existingState) {
                is ReadFrameState, DenyState -> newState
                is ApplyOutcome -> if (newState.version > existingState.version) newState else existingState
                is FinalState -> existingState
            }
        } while (!flow.compareAndSet(existingState, updatedState))
    }

    override fun emit() {
        (delegate as EventBuilder).log()
    }

    /**
     * Returns how much of `delta` may be applied before `distance + delta` crosses `size`, or 0
     * when the move stays on the allowed side.
     */
    fun clampDelta(
        delta: Float,
        distance: Float,
        size: Float,
    ): Float {
        val targetOffset = delta + distance
        // Example: delta 5, distance 4, size 12 gives target 9, which is at most size, so the
        // result is 0.
        return if ((delta >= 0f && targetOffset <= size) || (delta < 0f && targetOffset > size)) {
            0f
        } else {
            // Example: delta 5, distance 10, size 12 gives target 15 and remaining 3; since 5 is
            // not below 3, the result is 15 - 12 = 3. With delta 10, distance 20 and size 12,
            // remaining is 18, so the full 10 is returned.
            kotlin.math.abs(targetOffset - size).let { remaining ->
                if (kotlin.math.abs(delta) < remaining) delta else targetOffset - size
            }
        }
    }

    override fun setCause(ex: Throwable) {
        (delegate as EventBuilder).setCause(ex)
    }

    override fun deserializeString(): String = (delegate as ValueDeserializer).deserializeString()

    override fun skipValue() {
        // Always throws, so a caller cannot skip a value through this adapter.
        throw DeserializationException("This should not be called during deserialization.")
    }

    override fun deserializeInt(): Int = (delegate as ValueDeserializer).deserializeInt()

    /**
     * Adds the trace header only when the request does not already carry one and both the Lambda
     * function name and the trace id environment variables are set.
     */
    override fun modifyRequest(request: Any, context: PipelineContext): Any {
        val operationRequest = request as OperationRequest
        if (!(operationRequest.subject as HttpRequestBuilder).headers.contains("X-Amzn-Trace-Id")) {
            val platform = delegate as PlatformProvider
            val traceId = platform.getenv("_X_AMZN_TRACE_ID")
            if (platform.getenv("AWS_LAMBDA_FUNCTION_NAME") != null && traceId != null) {
                (operationRequest.subject as HttpRequestBuilder).headers.put(Encodings.DEFAULT.encode(traceId), "X-Amzn-Trace-Id")
            }
        }
        return operationRequest
    }

    override fun deserializeBoolean(): Boolean = (delegate as ValueDeserializer).deserializeBoolean()

    /**
     * True for "1" or, through `parseBoolean`, any case of "true"; a missing key gives null, which
     * `parseBoolean` reads as false.
     */
    fun getBoolean(str: String): Boolean {
        val value = getParam(str)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    override fun setKeyValuePair(value: Any, key: String) {
        (delegate as EventBuilder).addKeyValue(value, key)
    }

    fun getState(): ReasonInfo = (delegate as StateCell<*>).value as ReasonInfo

    override fun deserializeDocument(): Document = (delegate as ValueDeserializer).deserializeDocument()

    /**
     * Returns null on every call, so a caller iterating fields gets no index from this adapter.
     */
    override fun nextFieldIndex(): Int? = null

    override fun attachCompleter(completer: Completer): Any {
        val chain = delegate as FutureChain
        // Requires that no completer has been attached yet, so a chain accepts only one.
        Preconditions.checkState("The result can only set once!", chain.completer == null)
        chain.completer = completer
        return "FutureChain[$chain]"
    }

    override fun deserializeLong(): Long = (delegate as ValueDeserializer).deserializeLong()

    override fun onCancel() {
        (delegate as CancellableTask).cancel()
    }

    override fun setMessage(message: () -> String) {
        val supplier = MessageSupplier(message)
        (delegate as EventBuilder).setMessage(supplier)
    }

    override fun deserializeInstant(format: TimestampFormat): Instant =
        (delegate as ValueDeserializer).deserializeInstant(format)

    /**
     * Returns null for a missing or empty value and for text that is not an int; for example "12"
     * gives 12, while "abc" logs a warning and gives null.
     */
    fun getIntParam(key: String): Int? {
        val value = getParam(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripPrefix(key) + "(" + value + ") into an int")
            }
        }
        return null
    }

    /**
     * Null or empty values return null without logging; only malformed JSON produces a warning.
     */
    fun getJsonArrayParam(key: String): JSONArray? {
        val value = getParam(key)
        if (TextUtils.isEmpty(value)) {
            return null
        }
        return try {
            JSONArray(value)
        } catch (e: JSONException) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripPrefix(key) + ": " + value + ", falling back to default")
            null
        }
    }

    @Synchronized
    fun getKeysetHandle(): KeysetHandle {
        val keyset = (delegate as KeysetBuilder).build() as Keyset
        // An empty keyset is rejected before a handle is built, so every returned handle holds at
        // least one key.
        if (keyset.keyCount <= 0) {
            throw GeneralSecurityException("empty keyset")
        }
        return KeysetHandle(0, keyset)
    }

    /**
     * Resolution order: a literal value under `key`, then a string resource named by
     * "<key>_loc_key", formatted with the entries of "<key>_loc_args" when that JSON array is
     * present.
     */
    fun getLocalizedMessage(
        resources: Resources,
        packageName: String,
        key: String,
    ): String? {
        val localized = getParam(key)
        if (!TextUtils.isEmpty(localized)) {
            return localized
        }

        val localizationKey = getParam("${key}_loc_key")
        if (TextUtils.isEmpty(localizationKey)) {
            return null
        }

        // `getIdentifier` returns 0 when no string resource has that name in `packageName`.
        val id = resources.getIdentifier(localizationKey, "string", packageName)
        if (id == 0) {
            Log.w("NotificationParams", stripPrefix("${key}_loc_key") + " resource not found: " + key + " Default value will be used.")
            return null
        }

        val locArgs = getJsonArrayParam("${key}_loc_args")
        val formatArgs = if (locArgs == null) {
            null
        } else {
            // `optString` turns each array entry into a string, so numbers in the JSON become text
            // format arguments.
            Array(locArgs.length()) { index -> locArgs.optString(index) }
        }

        return if (formatArgs == null) {
            resources.getString(id)
        } else {
            try {
                resources.getString(id, *formatArgs)
            } catch (e: MissingFormatArgumentException) {
                Log.w(
                    "NotificationParams",
                    "Missing format argument for " + stripPrefix(key) + ": " + formatArgs.contentToString() + " Default value will be used.",
                    e,
                )
                null
            }
        }
    }

    fun getParam(str: String): String? {
        val bundle = delegate as Bundle
        var resolvedKey = str
        // The "gcm.notification." form is tried only when the exact key is absent; for example
        // "gcm.n.title" falls back to "gcm.notification.title" if that key is present.
        if (!bundle.containsKey(resolvedKey) && resolvedKey.startsWith("gcm.n.")) {
            val candidates = if (!resolvedKey.startsWith("gcm.n.")) {
                resolvedKey
            } else {
                resolvedKey.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(candidates)) {
                resolvedKey = candidates
            }
        }
        // Returns null when neither form of the key is in the bundle.
        return bundle.getString(resolvedKey)
    }

    /**
     * Kind 11 returns the delegate itself for every scheme; kind 13 supports SigV4 and no-auth;
     * any other kind is treated as a `StorageConfig`.
     */
    override fun resolverFor(scheme: String): IdentityResolver =
        when (kind) {
            11 -> delegate as IdentityResolver
            13 -> when (scheme) {
                "aws.auth#sigv4" -> (delegate as ClientConfig).identityProvider
                "smithy.api#noAuth" -> NoAuthIdentityProvider
                else -> throw IllegalStateException("auth scheme " + AuthSchemes.describe(scheme) + " not configured for client")
            }
            else -> {
                val config = delegate as StorageConfig
                when (scheme) {
                    "aws.auth#sigv4a" -> config.credentialsProvider
                    "aws.auth#sigv4" -> config.credentialsProvider
                    "aws.auth#sigv4s3express" -> config.expressCredentialsProvider
                    else -> throw IllegalStateException("auth scheme " + AuthSchemes.describe(scheme) + " not configured for client")
                }
            }
        }

    fun hideKeyboard() {
        // Does nothing when there is no view; otherwise the input method manager hides the soft
        // keyboard for that view's window.
        val view = delegate as View? ?: return
        (view.context.getSystemService("input_method") as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Registers a `Phase` wrapping this adapter in the operation's mutate phase with
     * `Order.After`.
     */
    fun addAfterInterceptor(op: Operation) {
        val phase = op.execution.mutate as Phase
        val order = Order.After
        phase.register(Phase(this), order)
    }

    companion object {
        @JvmStatic
        fun randomNonZeroInt(): Int {
            val secureRandom = SecureRandom()
            val bArr = ByteArray(4)
            var keyId: Int
            do {
                secureRandom.nextBytes(bArr)
                // The first byte is masked with 127, so bit 31 is always clear and the id is a
                // positive 31-bit value: bytes [0xFF, 0x01, 0x02, 0x03] give 0x7F010203.
                keyId = (bArr[3].toInt() and 255) or ((bArr[0].toInt() and 127) shl 24) or ((bArr[1].toInt() and 255) shl 16) or ((bArr[2].toInt() and 255) shl 8)
            } while (keyId == 0)
            return keyId
        }

        @JvmStatic
        fun stripPrefix(str: String): String =
            if (str.startsWith("gcm.n.")) str.substring(6) else str

        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean =
            "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
    }
}
