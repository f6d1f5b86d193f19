/*
 * One OkHttp WebSocket listener serves two client types, chosen by kind, and writes straight into
 * that client's fields. On open it resets the reconnect counter, marks the state Connected and
 * restarts the keep-alive or ping coroutine. On closing or failure it cancels that coroutine,
 * clears the socket and marks the state Disconnected. It then calls scheduleReconnect in every
 * case except a terminal auth rejection. Incoming text is parsed and routed by its type field.
 * Terminal frames go to eventChannel, pendingRequests or commandChannel, and relay frames go to
 * eventChannel or messageChannel.
 */
package app.orders2

import app.p2p.P2PSignal
import kotlinx.coroutines.launch
import logging.LoggerHolder
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import peldarel.OrderSocketState
import peldarel.PeldaRelClient
import peldarel.PeldaRelDelta

/**
 * kind 0 drives a TerminalSocketClient and any other value drives a PeldaRelClient. The target
 * must match that type, or the cast throws ClassCastException.
 */
internal class SocketListener(
    private val kind: Int,
    private val target: Any,
) : WebSocketListener() {
    /**
     * The peer started the close. Local teardown happens here, and onClosed only logs.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        when (kind) {
            0 -> {
                LoggerHolder.logger
                    .debug()
                val client = target as TerminalSocketClient
                // Stop the keep-alive and drop the socket reference first, so no keep-alive keeps
                // running against a socket that is closing.
                client.keepAliveJob?.cancel()
                client.keepAliveJob = null
                client.socket = null
                // Answers the peer's close frame with a normal closure (1000) so the closing
                // handshake completes.
                webSocket.close(1000, null)
                // 1008 (policy violation) and 4003 mean the server rejected the credentials
                if (code == 1008 || code == 4003) {
                    client._state.value = ConnectionState.AuthFailed
                    // No reconnect is scheduled, and clearing running makes any pending
                    // reconnectDelayJob skip connect().
                    client.running = false
                } else {
                    client._state.value = ConnectionState.Disconnected
                    // Any other code, for example 1001, is treated as a transient drop and
                    // retried.
                    client.scheduleReconnect()
                }
            }
            else -> {
                // The relay path mirrors the terminal path but has no auth-failure case, so every
                // close code leads to a reconnect.
                val client = target as PeldaRelClient
                client.pingJob?.cancel()
                client.pingJob = null
                client.socket = null
                webSocket.close(1000, null)
                client.state.value = OrderSocketState.Disconnected
                client.scheduleReconnect()
            }
        }
    }

    /**
     * Nothing to clean up here, because onClosing already cleared the socket and scheduled any
     * reconnect.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        when (kind) {
            0 -> {
                LoggerHolder.logger
                    .debug()
            }
            else -> super.onClosed(webSocket, code, reason)
        }
    }

    /**
     * A failure arrives without a close handshake, so no close() is sent; the listener only resets
     * state and retries.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        when (kind) {
            0 -> {
                LoggerHolder.logger
                    .warnFailure()
                val client = target as TerminalSocketClient
                client.keepAliveJob?.cancel()
                client.keepAliveJob = null
                client.socket = null
                client._state.value = ConnectionState.Disconnected
                client.scheduleReconnect()
            }
            else -> {
                LoggerHolder.logger
                    .error()
                val client = target as PeldaRelClient
                client.pingJob?.cancel()
                client.pingJob = null
                client.socket = null
                client.state.value = OrderSocketState.Disconnected
                client.scheduleReconnect()
            }
        }
    }

    /**
     * Each frame is first decoded as an Envelope to read its type; text that fails to decode lands
     * in the catch and is only logged.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        when (kind) {
            0 -> {
                val client = target as TerminalSocketClient
                try {
                    val envelope = client.json.decodeFromString(Envelope.serializer(), text)
                    // Frames without a type are dropped silently.
                    val type = envelope.type ?: return
                    if (type == "p2p.signal") {
                        // The frame is decoded a second time as a SignalEnvelope and never reaches
                        // commandChannel; if that decode fails, the frame is lost.
                        val signal = runCatching { client.json.decodeFromString(SignalEnvelope.serializer(), text) }.getOrNull()
                        if (signal != null) client.eventChannel.trySend(signal)
                        return
                    }
                    if (type == "hardware.result") {
                        val id = envelope.requestId
                        if (id != null) {
                            // remove() pairs each requestId with one result, so a duplicate or
                            // late result finds no entry and completes nothing.
                            val pending = client.pendingRequests.remove(id)
                            if (pending != null) {
                                val value =
                                    if (envelope.success == true) {
                                        Result.success(envelope.data)
                                    } else {
                                        Result.failure(
                                            Exception(envelope.error ?: "hardware error"),
                                        )
                                    }
                                pending.complete(value)
                            }
                        }
                    }
                    // Reached for every typed frame except p2p.signal, including hardware results.
                    // trySend does not suspend and drops the message if the channel cannot take
                    // it.
                    client.commandChannel.trySend(WsMessage(type, envelope.data))
                } catch (e: Exception) {
                    "WS parse failed: $text"
                    LoggerHolder.logger
                        .warn()
                }
            }
            else -> {
                val client = target as PeldaRelClient
                // The text is parsed as a raw JsonObject; a parse failure is logged and the frame
                // is dropped.
                val parsed = client.json.runCatching { decodeFromString(JsonObject.serializer(), text) }
                if (parsed.exceptionOrNull() != null) {
                    LoggerHolder.logger
                        .warn()
                }
                val root = parsed.getOrNull() ?: return
                val type = root["type"]?.jsonPrimitive?.contentOrNull
                // Types other than the two below are ignored.
                when (type) {
                    "ticket.sync" -> {
                        // A delta is built only when locationId, orderId and deltaType are all
                        // present. A missing or non-object payload becomes an empty object, and
                        // fromPeerId may stay null.
                        val delta =
                            root["locationId"]?.jsonPrimitive?.contentOrNull?.let { locationId ->
                                root["orderId"]?.jsonPrimitive?.contentOrNull?.let { orderId ->
                                    root["deltaType"]?.jsonPrimitive?.contentOrNull?.let { deltaType ->
                                        val payload = root["payload"] as? JsonObject ?: JsonObject(mapOf())
                                        val fromPeerId = root["fromPeerId"]?.jsonPrimitive?.contentOrNull
                                        PeldaRelDelta(
                                            locationId,
                                            orderId,
                                            deltaType,
                                            payload,
                                            fromPeerId,
                                        )
                                    }
                                }
                            }
                        // Incomplete deltas are null here and are dropped.
                        delta?.let { client.eventChannel.trySend(it) }
                    }
                    "p2p.signal" -> {
                        // Unlike the terminal path, the signal is decoded from the payload field
                        // rather than the whole frame, and it goes to messageChannel.
                        val payload = root["payload"] as? JsonObject ?: return
                        val signal =
                            runCatching {
                                client.json.decodeFromJsonElement(P2PSignal.serializer(), payload)
                            }.getOrNull()
                        if (signal == null) {
                            LoggerHolder.logger
                                .error()
                        }
                        if (signal != null) client.messageChannel.trySend(signal)
                    }
                }
            }
        }
    }

    /**
     * A successful open resets reconnectAttempts to zero, so the count starts fresh after the next
     * drop.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        when (kind) {
            0 -> {
                LoggerHolder.logger
                    .info()
                val client = target as TerminalSocketClient
                client.reconnectAttempts = 0
                client._state.value = ConnectionState.Connected
                // Cancel any earlier loop before launching, so a reopen does not leave two
                // keep-alive loops running.
                client.keepAliveJob?.cancel()
                client.keepAliveJob = client.scope.launch { client.keepAliveLoop() }
            }
            else -> {
                val client = target as PeldaRelClient
                client.reconnectAttempts = 0
                client.state.value = OrderSocketState.Connected
                // Same cancel-then-launch order for the relay ping loop.
                client.pingJob?.cancel()
                client.pingJob = client.scope.launch { client.pingLoop() }
            }
        }
    }
}
