/*
 * Handles traffic for a GuestCallRegistry, with the kind fixed at construction choosing the path.
 * Kind 0 forwards outgoing P2PSignal values through signalSender. Kind 1 parses peer data frames
 * into waiter-call and cart events. Any other kind handles signaling envelopes. All paths read the
 * shared peers map, which the last path grows through registerPeer and shrinks on bye. Each value
 * is cast to the type its kind expects, so a collector with the wrong kind for its flow throws
 * ClassCastException on the first emit.
 */
package app.orders2

import app.p2p.P2PConnectionManager
import app.p2p.P2PSignal
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import logging.Logger2

internal class SessionEventCollector(
    private val session: GuestCallRegistry,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
        0 -> {
        // A signal whose recipient has no peers entry is dropped; otherwise the slot's orderId and
        // domain route it.
        val timeout = value as P2PSignal
        val slot = session.peers[timeout.to] ?: return
        session.signalSender?.invoke(slot.orderId, slot.domain, timeout)
    }
        1 -> {
        val (peerId, text) = value as Pair<String, String>
        // Raw-size cap before parsing
        if (text.toByteArray(Charsets.UTF_8).size > 65_536) {
            Logger2.warn("[P2P] Frame too large (%d chars) from %s", text.length, peerId)
            return
        }
        val root = runCatching { session.json.parseToJsonElement(text) as? JsonObject }.getOrNull()
        if (root == null) { Logger2.warn("[P2P] Unparseable frame from %s", peerId); return }
        // Replay protection
        val eventId = GuestCallRegistry.stringField("eventId", root) ?: return
        // A frame without an eventId is dropped. The id is stored before the type, peer and order
        // checks, so a frame those checks drop still blocks any later frame with the same id.
        if (!session.seenEventIds.add(eventId)) return  // already processed
        val type = GuestCallRegistry.stringField("type", root) ?: return
        val slot = session.peers[peerId] ?: return
        val orderId = slot.orderId ?: return
        val data = (root["data"] as? JsonObject) ?: JsonObject(emptyMap())
        when (type) {
            "waiter.call" -> {
                // A missing or non-boolean active value counts as true.
                val timeoutSeconds = data["active"]?.let { (it as? JsonPrimitive)?.booleanOrNull } ?: true
                session.waiterCalls.tryEmit(GuestWaiterCall(orderId,
                     language = GuestCallRegistry.stringField("language", data),
                    reason = GuestCallRegistry.stringField("reason", data),
                     timestamp = GuestCallRegistry.stringField("timestamp", data),
                     active = timeoutSeconds,
                ))
            }
            "cart.update" -> {
                // A missing or non-array items value becomes an empty array, so the update is
                // still emitted.
                val elements = (data["items"] as? JsonArray) ?: JsonArray(emptyList())
                session.cartUpdates.tryEmit(GuestCartUpdate(orderId, elements))
            }
            else -> return
        }
    }
        else -> {
        val signal = value as SignalEnvelope
        val connection = session.connection ?: return
        if (!session.running) return
        val sig = signal.payload ?: return
        val kind = GuestCallRegistry.stringField("kind", sig) ?: return
        val fromPeerId = GuestCallRegistry.stringField("fromPeerId", sig) ?: return
        // Echoes of this device's own signals are ignored.
        if (fromPeerId == session.localPeerId) return
        val orderId = signal.orderId ?: return
        val role = signal.domain ?: return
        val toPeerId = GuestCallRegistry.stringField("toPeerId", sig)
        val manager = connection.manager as P2PConnectionManager
        val accepted = when (kind) {
            "offer" -> {
                when {
                    toPeerId == null -> false
                    toPeerId != session.localPeerId -> false
                    // An offer must name this device. A known peer passes at once; an unknown peer
                    // passes only if acceptsOrder returns true and registerPeer succeeds.
                    session.peers.containsKey(fromPeerId) -> true
                    // Unknown peer: only an offer for an accepted order may register it
                    session.acceptsOrder?.invoke(orderId) != true -> false
                    else -> session.registerPeer(fromPeerId, orderId, role)
                }
            }
            "ice", "answer", "bye" -> {
                when {
                    toPeerId == null -> false
                    // Follow-up signals pass only when aimed at this device by an already
                    // registered peer.
                    toPeerId == session.localPeerId -> session.peers.containsKey(fromPeerId)
                    else -> false
                }
            }
            "announce" -> {
                when {
                    // Targeted at a different staff device — ignore
                    toPeerId != null && toPeerId != session.localPeerId -> false
                    // Order not accepted, or no order filter set — ignore
                    session.acceptsOrder?.invoke(orderId) != true -> false
                    // Peer registered: announce back and open the connection
                    session.registerPeer(fromPeerId, orderId, role) -> {
                        // The announce is answered and connect is called, but the branch still
                        // yields false, so the announce payload itself never reaches handleSignal.
                        session.signalSender?.invoke(orderId, role,
                            P2PSignal(from = session.localPeerId, to = fromPeerId, type = "announce"))
                        manager.connect(fromPeerId)
                        false
                    }
                    else -> false
                }
            }
            else -> return
        }
        if (accepted) {
            val decoded = runCatching {
                session.json.decodeFromJsonElement(P2PSignal.serializer(), sig)
            }.mapCatching { decoded -> decoded }.getOrNull()
            if (decoded == null) {
                Logger2.warn("[P2P] Cannot decode %s signal from %s", kind, fromPeerId)
                return
            }
            manager.handleSignal(decoded)

            // The peer is removed only after the manager has handled the bye, so later ice or
            // answer signals from that peer are refused until a new offer or announce registers it
            // again.
            if (kind == "bye") session.peers.remove(fromPeerId)
        }
    }
    }
    }
}
