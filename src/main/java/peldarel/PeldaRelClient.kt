package peldarel

import app.orders2.SocketListener
import app.p2p.P2PSignal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

/** A ticket change relayed between the devices at one location. */
data class PeldaRelDelta(
    val locationId: String,
    val orderId: String,
    val deltaType: String,
    val payload: JsonObject,
    val fromPeerId: String?,
)

/**
 * The socket to a location's PeldaRel relay: ticket-sync deltas and the guests' peer-to-peer
 * signals arrive on [deltas] and [signals]; it reconnects with the terminal socket's backoff.
 */
class PeldaRelClient(
    private val url: String,
    private val identity: PeldaRelIdentity,
    private val token: suspend () -> String?,
) {
    internal var socket: WebSocket? = null
    internal var pingJob: Job? = null
    internal var reconnectAttempts = 0
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val json = Json { ignoreUnknownKeys = true }
    internal val state = MutableStateFlow(OrderSocketState.Disconnected)
    internal val eventChannel = Channel<PeldaRelDelta>(64)
    internal val messageChannel = Channel<P2PSignal>(64)
    val deltas: Flow<PeldaRelDelta> = eventChannel.receiveAsFlow()
    val signals: Flow<P2PSignal> = messageChannel.receiveAsFlow()
    private var running = true
    private val http = OkHttpClient.Builder().readTimeout(0L, TimeUnit.MILLISECONDS).build()

    suspend fun connect() {
        if (!running || state.value != OrderSocketState.Disconnected) return
        state.value = OrderSocketState.Connecting
        val request = Request.Builder().url("$url?deviceId=${identity.deviceId}")
        token()?.let { request.header("Authorization", "Bearer $it") }
        socket = http.newWebSocket(request.build(), SocketListener(1, this))
    }

    internal fun scheduleReconnect() {
        if (!running) return
        reconnectAttempts = minOf(6, reconnectAttempts + 1)
        val delayMs = ((1 shl minOf(reconnectAttempts - 1, 4)) * 5000L).coerceAtMost(60000L)
        scope.launch {
            delay(delayMs)
            connect()
        }
    }

    internal suspend fun pingLoop() {
        while (true) {
            delay(30_000)
            socket?.send("{\"type\":\"ping\"}")
        }
    }

    fun close() {
        running = false
        pingJob?.cancel()
        pingJob = null
        socket?.close(1000, "client closing")
        socket = null
        state.value = OrderSocketState.Disconnected
    }
}
