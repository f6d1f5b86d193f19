package app.orders2

import android.content.Context
import app.camera.JsonConfigBuilders
import app.data.Repository
import app.logging.LoggerHolder
import app.p2p.P2PConnectionManager
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class GuestCallRegistry(
    appContext: Context,
    val appScope: CoroutineScope,
) {

    private val manager = P2PConnectionManager(appContext, appScope)
    private val repository = Repository(5, manager)

    internal companion object {
        // Null when the field is absent, is not a primitive, or is JSON null.
        fun stringValue(name: String, json: JsonObject) = (json[name] as? JsonPrimitive)?.contentOrNull
    }

    private var closed = false

    /**
     * Falls back to a random UUID when the manager has no local peer id.
     */
    val sessionId: String = manager.localPeerId ?: UUID.randomUUID().toString()
    private val pending = ConcurrentHashMap<String, HandshakeResult>()
    private val seen = Collections.synchronizedSet(
        Collections.newSetFromMap(CheckOutcome<String, Boolean>(64, 0.75f, true))
    )
    private val capacity = 16
    private val json = JsonConfigBuilders.buildJsonConfig(ConfigLambda.REGISTRY_CONFIG)
    private val capacityWarned = AtomicBoolean(false)
    var sessionJob: Job? = null
        private set

    /**
     * With no replay, emissions made while nothing collects are dropped; tryEmit fails once 32
     * items wait for slow collectors.
     */
    private val inbox = MutableSharedFlow<String>(extraBufferCapacity = 32)
    internal val inboxFlow = inbox.asSharedFlow()
    private val outbox = MutableSharedFlow<GuestWaiterCall>(extraBufferCapacity = 32)
    internal val outboxFlow = outbox.asSharedFlow()

    /**
     * Updating a key that is already pending always succeeds, even at capacity; a new key is
     * refused once 16 are pending.
     */
    fun register(next: String, waiter: String, language: String) =
        if (pending.containsKey(next) || pending.size < capacity) {
            pending[next] =
                HandshakeResult(waiter, language)

            true
        } else {
            // compareAndSet makes the capacity warning log once per registry, not on every
            // refusal.
            if (capacityWarned.compareAndSet(false, true)) {
                LoggerHolder.logger.warn(
                    arrayOf(capacity)
                )
            }
            false
        }

    /**
     * Volatile makes a handler written on one thread visible to readers on others.
     */
    @Volatile
    private var cachedHandler: Function1<MethodHandler<*>, *>? = null

    @Volatile
    private var cachedSender: Function3<JsonObject, Any?, Continuation<Job>, Any?>? = null
}
