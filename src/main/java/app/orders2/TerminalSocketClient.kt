/*
 * Keeps one OkHttp WebSocket to the terminal server and publishes its status and messages as flows
 * and channels. connect reads an access token and the API base URL from the auth repository,
 * builds a ws(s) URL carrying the token, and hands the socket to a SocketListener that holds a
 * reference back to this client. scheduleReconnect retries connect with growing delays while
 * running is true, and close stops that cycle and drops the socket. sendHardwareCommand pairs each
 * outgoing command with its reply through a requestId key in pendingRequests. The waiting caller
 * is resumed by whichever handler completes the matching deferred, or by its own timeout.
 */
package app.orders2

import app.auth.AuthRepository
import logging.Logger2
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class TerminalSocketClient(private val sessions: AuthRepository) {
    /**
     * The current socket, or null when closed. connect replaces it and close clears it, so sends
     * made while it is null are silently skipped.
     */
    internal var socket: WebSocket? = null
    /**
     * Counts reconnect attempts for the backoff below. scheduleReconnect caps it at 6.
     */
    internal var reconnectAttempts: Int = 0
    /**
     * Handle to the coroutine running keepAliveLoop, kept so close can cancel it.
     */
    internal var keepAliveJob: Job? = null

    private val urlOverride: String? = null

    /**
     * SupervisorJob keeps one failed child, such as a reconnect, from cancelling the others
     * launched here.
     */
    internal val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * pingInterval sends protocol-level pings every 20 s. A read timeout of 0 turns off the read
     * timeout, so a quiet socket is not dropped for silence.
     */
    private val webSocketClient: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(20L, TimeUnit.SECONDS)
        .readTimeout(0L, TimeUnit.MILLISECONDS)
        .build()
    /**
     * Unknown keys in incoming JSON are ignored instead of failing the parse.
     */
    internal val json: Json = Json { ignoreUnknownKeys = true }
    /**
     * Cleared only by close. Reconnect paths check it both before scheduling and again after their
     * delay.
     */
    internal var running: Boolean = true

    internal val _state = MutableStateFlow(ConnectionState.Disconnected)
    val state: StateFlow<ConnectionState> = _state.asStateFlow()
    /**
     * With no replay, a subscriber sees only messages emitted after it subscribes. The 64-slot
     * extra buffer lets emitters continue while collectors lag behind.
     */
    internal val _events = MutableSharedFlow<JsonObject>(replay = 0, extraBufferCapacity = 64)
    val events: SharedFlow<JsonObject> = _events.asSharedFlow()
    internal val _hardwareEvents = MutableSharedFlow<JsonObject>(replay = 0, extraBufferCapacity = 64)
    val hardwareEvents: SharedFlow<JsonObject> = _hardwareEvents.asSharedFlow()
    /** Order and hardware messages, in arrival order; a full buffer drops the newest. */
    internal val commandChannel = Channel<WsMessage>(64)
    /**
     * receiveAsFlow hands each message to only one collector, even when several collect this flow.
     */
    val commandSender: Flow<WsMessage> = commandChannel.receiveAsFlow()
    /** Peer-to-peer signals relayed by the socket. */
    internal val eventChannel = Channel<SignalEnvelope>(64)
    val connectionStateFlow: StateFlow<ConnectionState> get() = state
    /**
     * Maps requestId to the deferred its caller awaits. The map is concurrent because replies and
     * timeouts can arrive on different threads.
     */
    internal val pendingRequests = ConcurrentHashMap<String, CompletableDeferred<Result<JsonObject>>>()
    private val listener = SocketListener(0, this)

    internal fun scheduleReconnect() {
        if (running) {
            // Example of the delays produced below: attempts 1, 2, 3 and 4 give 5 s, 10 s, 20 s
            // and 40 s. From attempt 5 on, the exponent stays at 4, giving 80 s, which is capped
            // to 60 s.
            var attempts: Int = minOf(6, reconnectAttempts + 1)
            reconnectAttempts = attempts
            var exponent: Int = minOf(attempts - 1, 4)
            // Exponential backoff from 5 s, capped at 60 s
            var delayMs: Long = ((1 shl exponent) * 5000L).coerceAtMost(60000L)
            scope.launch {
                delay(delayMs)
                // Checked again after the delay, so a close during the wait stops the reconnect.
                if (running) {
                    connect()
                }
            }
        }
    }

    fun close() {
        // Set first, so any reconnect already waiting in scope sees it and does not open a new
        // socket.
        running = false
        keepAliveJob?.cancel()
        keepAliveJob = null
        // Code 1000 is the WebSocket normal-closure code.
        socket?.close(1000, "client closing")
        socket = null
        _state.value = ConnectionState.Disconnected
    }

    suspend fun connect() {
        val state = _state
        // Prevents a second socket while one is being opened or is open.
        if (state.value == ConnectionState.Connecting || state.value == ConnectionState.Connected) {
            return
        }
        state.value = ConnectionState.Connecting
        // A token lookup that throws is treated the same as having no token.
        val token: String? = try {
            sessions.getAccessToken()
        } catch (e: Exception) {
            null
        }
        if (token == null || token.isBlank()) {
            Logger2.log("terminal socket: no access token")
            // Waits 2 s and then tries again by calling itself. This repeats until a non-blank
            // token appears or close clears running.
            delay(2000L)
            // The retry returns early while the state is still Connecting
            _state.value = ConnectionState.Disconnected
            if (running) {
                connect()
            }
            return
        }
        val origin: String? = if (urlOverride != null) {
            null
        } else {
            runCatching { sessions.getWebsiteUrl() }.getOrNull()
        }
        val request = Request.Builder()
        // The socket is served beside the API: ws(s)://<api host>/ws.
        val baseUrl = urlOverride ?: (sessions.getApiBaseUrl().trimEnd('/').replaceFirst("http", "ws") + "/ws")
        request.url(baseUrl + "?token=" + token)
        val originHeader = origin?.trim()?.trimEnd('/')
            ?.takeIf { it.startsWith("https://") || it.startsWith("http://") }
        if (originHeader != null) {
            request.header("Origin", originHeader)
        }
        // OkHttp opens the connection in the background, so connect returns before the socket is
        // usable. Later progress is reported to listener.
        socket = webSocketClient.newWebSocket(request.build(), listener)
    }

    // The app-level ping, every 30 s while the socket is open.
    internal suspend fun keepAliveLoop() {
        // This loop never ends on its own. It stops only when its coroutine is cancelled, which
        // can happen during the delay.
        while (true) {
            delay(30_000)
            socket?.send("{\"type\":\"ping\"}")
        }
    }

    @JvmName("sendHardwareCommand")
    suspend fun sendHardwareCommand(
        locationId: String,
        command: String,
        payload: JsonObject,
        timeoutMs: Long
    ): Result<JsonObject> {
        val now: Long = System.currentTimeMillis()
        val suffix: String = UUID.randomUUID().toString().substring(0, 8)
        // Produces ids such as "hc_<millis>_" followed by the first 8 characters of a random UUID,
        // keeping ids unique across calls in the same millisecond.
        val requestId: String = "hc_" + now + "_" + suffix
        val deferred = CompletableDeferred<Result<JsonObject>>()
        // Registered before sending, so a reply that arrives at once still finds its entry.
        pendingRequests.put(requestId, deferred)

        val message = buildJsonObject {
            put("action", "hardware.command")
            put("locationId", locationId)
            put("command", command)
            put("payload", payload)
            put("requestId", requestId)
        }
        // When socket is null, nothing is sent and the call waits out the full timeout.
        socket?.send(json.encodeToString(JsonObject.serializer(), message))

        // withTimeoutOrNull returns null only when time runs out. A completed deferred always
        // yields a non-null Result.
        val result = withTimeoutOrNull(timeoutMs) { deferred.await() }

        if (result == null) {
            // Removes the stale entry, so a late reply finds no waiter.
            pendingRequests.remove(requestId)
            return Result.failure(Exception("timeout"))
        }

        return result
    }
}
