/*
 * Keeps one RtcPeer per remote peer id and routes WebRTC signaling between those peers and the
 * app. connect and incoming offers create peers through createPeer. createPeer builds the
 * PeerConnectionFactory on first use and wires each peer's outgoing signals, messages and state
 * changes into the manager's flows. handleSignal applies answers, offers, ICE candidates and byes
 * on each peer's own scope, and send writes UTF-8 text to an open data channel. Peer creation and
 * closeAll hold lock, while send reads the map and bye removes from it without taking lock.
 */
package app.p2p

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger2
import org.webrtc.DataChannel
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/** Process-wide P2P manager. Construct via [context] (application context is held). */
class P2PConnectionManager(context: Context, scope: CoroutineScope) {

    /**
     * Shared by all instances, so PeerConnectionFactory.initialize runs at most once per process
     * even when several managers exist.
     */
    companion object { private val initialized = AtomicBoolean(false) }

    /**
     * Random for each instance. handleSignal drops signals addressed to another id and signals
     * sent from this id.
     */
    val localPeerId: String = UUID.randomUUID().toString()
    val stunServers: List<String> = listOf("stun:stun.l.google.com:19302")
    /**
     * Passed as the timeout to every peer this manager creates: 15 000 ms.
     */
    val timeoutMs: Long = 15_000L

    private val appContext: Context = context.applicationContext
    private val scope: CoroutineScope = scope

    /**
     * Pairs of sender peer id and text. With no subscriber, tryEmit discards the message. With
     * slow subscribers, tryEmit fails once the 64 extra slots are full.
     */
    private val messages = MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 64)
    val messageFlow: Flow<Pair<String, String>> = messages.asSharedFlow()

    /** Signals for the other peers; the order socket carries them. */
    private val outgoing = MutableSharedFlow<P2PSignal>(extraBufferCapacity = 64)
    val outgoingSignals: Flow<P2PSignal> = outgoing.asSharedFlow()

    /**
     * Emits every state of every peer but drops the peer id. readonlyState keeps the id.
     */
    private val stateChannel = MutableSharedFlow<RtcPeerState>(extraBufferCapacity = 64)
    val stateFlow: Flow<RtcPeerState> = stateChannel.asSharedFlow()

    /** Last-known state of each peer, keyed by peer id. */
    private val connectionState = MutableStateFlow<Map<String, RtcPeerState>>(emptyMap())
    val readonlyState: StateFlow<Map<String, RtcPeerState>> = connectionState.asStateFlow()

    private val peers = ConcurrentHashMap<String, RtcPeer>()
    private val lock = Any()

    /**
     * Volatile so that the first, unsynchronized read in createPeer sees a factory published by
     * another thread.
     */
    @Volatile private var factory: PeerConnectionFactory? = null
    /**
     * Built from stunServers on first access, and the one list is handed to every peer.
     */
    private val iceServers by lazy(IceServersProvider(this))

    /**
     * Terminates under lock so no peer can be created meanwhile. A throwing terminate is swallowed
     * so the remaining peers still close.
     */
    fun closeAll() {
        synchronized(lock) {
            for (peer in peers.values) {
                runCatching { peer.terminate(true) }
            }
            peers.clear()
        }
        connectionState.value = emptyMap()
    }

    fun connect(peerId: String) {
        if (peerId == localPeerId) return
        synchronized(lock) {
            // The check and insert both happen under lock, so concurrent calls for one id create
            // only one peer. An existing peer is reused whatever its state.
            if (!peers.containsKey(peerId)) {
                val peer = createPeer(peerId)
                peers[peerId] = peer
                peer.connect()
            }
        }
    }

    fun handleSignal(signal: P2PSignal) {
        if (signal.to != localPeerId) return
        if (signal.from == localPeerId) return
        // The return inside run is non-local, so a non-offer signal from an unknown peer ends
        // handleSignal entirely, and the lock is released as it exits.
        val peer = synchronized(lock) {
            peers[signal.from] ?: run {
                // Only an offer may open a connection to a peer we don't know yet.
                if (signal.type != "offer") return
                createPeer(signal.from).also {
                    peers[signal.from] = it
                    it.connect()
                }
            }
        }
        val sdp = signal.sdp
        // Each action is launched on the peer's scope, so handleSignal does not wait for it.
        // Unknown types are ignored, and so are answers or offers that carry no sdp.
        when (signal.type) {
            "answer" -> if (sdp != null) {
                peer.scope.launch { peer.applyDescription(SessionDescription.Type.ANSWER, sdp) }
            }
            "bye" -> {
                // The two-argument remove deletes the entry only while it still maps to this peer,
                // so a replacement peer created meanwhile survives. The remote is not notified,
                // since it sent the bye.
                peers.remove(signal.from, peer)
                peer.scope.launch { peer.terminate(false) }
            }
            "ice" -> {
                val candidate = signal.candidate
                if (candidate != null) {
                    peer.scope.launch { peer.addCandidate(candidate) }
                }
            }
            "offer" -> if (sdp != null) {
                peer.scope.launch { peer.applyDescription(SessionDescription.Type.OFFER, sdp) }
            }
        }
    }

    internal fun createPeer(remotePeerId: String): RtcPeer {
        // The factory is created once, lazily; WebRTC's global initialization runs once per process.
        val factory = this.factory ?: synchronized(lock) {
            this.factory ?: run {
                // A second manager skips global initialization but still builds its own factory,
                // because the factory field belongs to each instance.
                if (initialized.compareAndSet(false, true)) {
                    PeerConnectionFactory.initialize(
                        PeerConnectionFactory.InitializationOptions.builder(appContext.applicationContext)
                            .createInitializationOptions(),
                    )
                }
                Logger2.w()
                PeerConnectionFactory.builder().createPeerConnectionFactory().also { this.factory = it }
            }
        }
        // In the state callback, the peer's latest state goes into the map and is also emitted on
        // stateFlow. tryEmit results are ignored.
        return RtcPeer(
            factory,
            iceServers,
            localPeerId,
            remotePeerId,
            scope,
            timeoutMs,
            { signal: P2PSignal -> outgoing.tryEmit(signal) },
            { message: String -> messages.tryEmit(remotePeerId to message) },
            { state: RtcPeerState -> connectionState.update { it + (remotePeerId to state) }; stateChannel.tryEmit(state) },
        )
    }

    /**
     * Returns false for an unknown peer, a missing or not-OPEN channel, or a send that throws.
     * Otherwise it returns DataChannel.send's result. Buffers go out with binary set to false.
     */
    fun send(peerId: String, message: String): Boolean {
        val peer = peers[peerId] ?: return false
        val channel = peer.dataChannel
        if (channel == null || channel.state() != DataChannel.State.OPEN) return false
        val bytes = message.toByteArray(Charsets.UTF_8)
        return runCatching { channel.send(DataChannel.Buffer(ByteBuffer.wrap(bytes), false)) }.getOrDefault(false)
    }
}
