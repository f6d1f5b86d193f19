/*
 * Tracks guest peers for P2P calls and bridges their signalling to an order socket. Peers live in
 * a concurrent map that takes at most 16 ids, and cart updates and waiter calls go out through
 * buffered shared flows. start links an OrderRepository: acceptsOrder checks ids against its
 * current orders, signalSender wraps each P2PSignal in a p2p.signal message for its socket, and
 * one job runs collectors over the P2P connection, the manager's messages and the socket's events.
 */
package app.orders2

import android.content.Context
import app.p2p.P2PConnectionManager
import app.p2p.P2PSignal
import logging.LoggerHolder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class GuestCallRegistry(
    appContext: Context,
    val appScope: CoroutineScope,
) {

    private val manager = P2PConnectionManager(appContext, appScope)
    internal val connection = P2PConnection(5, manager)

    internal companion object {
        // Null when the key is missing, when the value is an object or array, or when it is JSON
        // null.
        fun stringField(name: String, json: JsonObject) = (json[name] as? JsonPrimitive)?.contentOrNull
    }

    @Volatile
    internal var running = true

    /**
     * Read once at construction, so the id stays fixed for this registry; a random UUID is used
     * when the manager has none.
     */
    val localPeerId: String = manager.localPeerId ?: UUID.randomUUID().toString()
    internal val peers = ConcurrentHashMap<String, GuestPeer>()
    /**
     * Backed by an access-ordered map; each single call is synchronized, but iterating needs the
     * set's own lock.
     */
    internal val seenEventIds = Collections.synchronizedSet(
        Collections.newSetFromMap(LinkedHashMap<String, Boolean>(64, 0.75f, true))
    )
    private val capacity = 16
    internal val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val capacityWarned = AtomicBoolean(false)
    var sessionJob: Job? = null
        private set

    internal val cartUpdates = MutableSharedFlow<GuestCartUpdate>(extraBufferCapacity = 32)
    internal val inboxFlow = cartUpdates.asSharedFlow()
    internal val waiterCalls = MutableSharedFlow<GuestWaiterCall>(extraBufferCapacity = 32)
    internal val outboxFlow = waiterCalls.asSharedFlow()

    /**
     * A known id is always overwritten, even at capacity; a new id is accepted only while fewer
     * than 16 peers exist, so with 16 registered a new id returns false.
     */
    fun registerPeer(next: String, waiter: String, language: String) =
        if (peers.containsKey(next) || peers.size < capacity) {
            peers[next] =
                GuestPeer(waiter, language)

            true
        } else {
            // Only the first rejection logs, even when callers race.
            if (capacityWarned.compareAndSet(false, true)) {
                LoggerHolder.logger.warn(
                    capacity
                )
            }
            false
        }

    @Volatile
    internal var acceptsOrder: ((String) -> Boolean)? = null

    @Volatile
    internal var signalSender: (suspend (String, String, P2PSignal) -> Unit)? = null

    /**
     * Routes the guests' signalling through [orders]' socket: its p2p.signal messages in, the
     * manager's signals out to the guest's order; only an order in the list may call. Started once.
     */
    fun start(orders: OrderRepository) {
        if (sessionJob != null) return
        val socket = orders.connection
        // Reads the repository state on every check, so orders added after start are accepted.
        acceptsOrder = { orderId -> orders.state.value.orders.any { it.id == orderId } }
        signalSender = { orderId, domain, signal ->
            val message = buildJsonObject {
                put("action", "p2p.signal")
                put("orderId", orderId)
                put("domain", domain)
                put("payload", socket.json.encodeToJsonElement(P2PSignal.serializer(), signal))
            }
            socket.socket?.send(message.toString())
        }
        // Cancelling sessionJob stops all three collectors.
        sessionJob = appScope.launch {
            launch { collectMessages(connection) }
            launch { manager.messageFlow.collect(SessionEventCollector(this@GuestCallRegistry, 1)) }
            socket.eventChannel.receiveAsFlow().collect(SessionEventCollector(this@GuestCallRegistry, 2))
        }
    }
}
