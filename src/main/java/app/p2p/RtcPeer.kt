/*
 * Wraps one WebRTC PeerConnection to a single remote peer. Offers and answers go out through
 * sendSignal, and incoming descriptions and ICE candidates come in through applyDescription and
 * addCandidate. Those suspend methods share one mutex, so negotiation steps never interleave. The
 * flags makingOffer, ignoreOffer and remoteAnswerPending decide how an offer collision resolves,
 * and the polite side rolls back its own offer. connect creates the pre-negotiated data channel
 * and starts a watchdog, terminate tears everything down once, and callback-based SDP calls are
 * turned into suspending ones.
 */
package app.p2p

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class RtcPeer(
    factory : PeerConnectionFactory,
    iceServers : List<org.webrtc.PeerConnection.IceServer>,

    val localPeerId      : String,
    val remotePeerId     : String,
    val scope            : CoroutineScope,
    val timeoutMs        : Long,
    val sendSignal       : (P2PSignal) -> Unit,
    val onMessage        : (String) -> Unit,
    val onStateChange    : (RtcPeerState) -> Unit,
){
    // The peer with the lower id yields (rolls back) on offer collisions
    internal val polite = localPeerId < remotePeerId

    /**
     * Starts at New. connect moves it to Connecting, markConnected to Connected, and terminate to
     * Closed or Failed, after which isClosed makes every negotiation method return early.
     */
    private val _state = MutableStateFlow(RtcPeerState.New)
    val stateView = _state.asStateFlow()

    /**
     * Held by makeOffer, applyDescription and addCandidate across their suspensions; the dispose
     * launched by terminate also waits on it, so the connection is not disposed mid-negotiation.
     */
    private val mutex = Mutex()
    // Candidates that arrive before the remote description is set
    private val pendingCandidates = mutableListOf<IceCandidate2>()

    /**
     * True only while makeOffer is inside its try block; applyDescription reads it in its
     * collision test.
     */
    private var makingOffer       = false
    /**
     * Rewritten by every applyDescription call; while true, addIceCandidate does not log failures.
     */
    private var ignoreOffer       = false
    /**
     * True only while setRemoteDescription runs for an answer; during that time a non-stable
     * signaling state does not count as a collision.
     */
    private var remoteAnswerPending = false
    /**
     * Never reset once true; from then on addCandidate applies candidates at once instead of
     * queuing them.
     */
    private var remoteDescSet     = false

    internal var dataChannel : DataChannel? = null
    private var job         : Job?         = null

    /**
     * Empty constraints, shared by createOffer and createAnswer.
     */
    private val constraints = MediaConstraints()

    /**
     * Created in the constructor; a null result makes construction throw IllegalStateException.
     */
    val connection: PeerConnection = factory.createPeerConnection(
        PeerConnection.RTCConfiguration(iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        },
        PeerObserver(this@RtcPeer),
    ) ?: error("PeerConnectionFactory.createPeerConnection returned null")

    /**
     * Creates an offer, sets it as the local description and sends it as an "offer" signal. It
     * does nothing once closed or when signaling is not stable, for example while a received offer
     * still awaits its answer. Failures are logged and swallowed, so callers see no error.
     */
    suspend fun makeOffer() {
        mutex.withLock {
            if (isClosed()) return
            // Only offer from a stable signaling state
            if (connection.signalingState() != PeerConnection.SignalingState.STABLE) return
            makingOffer = true
            try {
                val offer = createOffer(connection)
                setLocalDescription(connection, offer)
                sendSignal(P2PSignal(localPeerId, remotePeerId, "offer", sdp = offer.description))
            } catch (e: Exception) {
                Logger2.warn(remotePeerId)
            } finally {
                makingOffer = false
            }
        }
    }

    suspend fun applyDescription(type: SessionDescription.Type, sdp: String) {
        mutex.withLock {
            if (isClosed()) return
            val pc = connection
            // Example: both sides are in have-local-offer and an offer arrives, with no answer
            // being applied, so this is true. The impolite side then drops the offer, and the
            // polite side rolls back and accepts it.
            val offerCollisionCondition = type == SessionDescription.Type.OFFER && (makingOffer || (pc.signalingState() != PeerConnection.SignalingState.STABLE && !remoteAnswerPending))
            val ignoreOffer = !polite && offerCollisionCondition
            this@RtcPeer.ignoreOffer = ignoreOffer
            if ( ignoreOffer){
                return
            } else if ( polite && offerCollisionCondition)
                try {
                    // A rollback description carries no SDP, so its text is empty; it returns
                    // signaling to stable so the remote offer can be set.
                    setLocalDescription(pc, SessionDescription(SessionDescription.Type.ROLLBACK, ""))
                } catch (e: Exception) {
                    Logger2.warn(type, remotePeerId)
                    return
                }
            try {
                // Set before the call so the collision test sees it for as long as the answer is
                // being applied, and cleared on both outcomes.
                remoteAnswerPending= type == SessionDescription.Type.ANSWER
                setRemoteDescription(pc, SessionDescription(type, sdp))
            } catch (e: Exception) {
                remoteAnswerPending= false
                Logger2.warn(type, remotePeerId)
                return
            }
            remoteAnswerPending= false
            remoteDescSet = true
            // Queued candidates can only be added after a remote description exists, which is why
            // they wait until this point.
            flushPendingCandidates()
            // Only offers are answered; an applied answer completes the exchange.
            if ( type == SessionDescription.Type.OFFER)
                try {
                    val answer = createAnswer(pc)
                    setLocalDescription(pc, answer)
                    sendSignal(P2PSignal(localPeerId, remotePeerId, "answer", sdp = answer.description))
                } catch (e: Exception) {
                    Logger2.warn(type, remotePeerId)
                }
        }
    }

    /**
     * Queues the candidate until a remote description is set, or applies it at once after that; it
     * is dropped once the peer is closed.
     */
    suspend fun addCandidate(c: IceCandidate2) {
        mutex.withLock {
            if ( isClosed()) return
            if (!remoteDescSet) pendingCandidates.add(c)
            else addIceCandidate(c)
        }
    }

    /**
     * Converts IceCandidate2 to the library type; any failure is caught here and never reaches the
     * caller.
     */
    private fun addIceCandidate(c: IceCandidate2) {
        runCatching {
            connection.addIceCandidate(IceCandidate(c.sdpMid, c.sdpMLineIndex, c.candidate))
        }.onFailure {
            // Failures are expected while the remote offer is being ignored
            if (!ignoreOffer)
                Logger2.warn(remotePeerId)
        }
    }


    private fun flushPendingCandidates() {
        if (pendingCandidates.isEmpty()) return
        pendingCandidates.forEach { addIceCandidate(it) }
        // Cleared after applying, so each queued candidate is applied at most once.
        pendingCandidates.clear()
    }

    
    /**
     * Runs only from New, so a second call does nothing. The channel is negotiated with id 0,
     * which means the remote side must create the same channel itself; nothing about it is
     * announced in-band.
     */
    fun connect(){
        if (_state.value != RtcPeerState.New) return
        _state.value = RtcPeerState.Connecting
        onStateChange(_state.value)
        val init = DataChannel.Init().apply {
            negotiated = true
            id = 0
        }
        // If the factory returns null, dataChannel stays null and no observer is registered.
        dataChannel = connection.createDataChannel("ticket-sync", init)?.also { ch ->
            dataChannel = ch
            ch.registerObserver(DataChannelObserver(this@RtcPeer, ch))
        }
        job?.cancel()
        // The watchdog ends the peer as Failed unless it is connected by then.
        job = scope.launch { ConnectionTimeoutCoroutine(this@RtcPeer) }
    }

    /**
     * Returns early once the state is Closed or Failed, so teardown and the state callback happen
     * at most once. Every teardown step is wrapped in runCatching, so one failing step does not
     * stop the rest, and the "bye" signal is sent only when notifyRemote is true.
     */
    fun terminate(
        notifyRemote: Boolean,
        terminal: RtcPeerState = RtcPeerState.Closed,
    ) {
        val pc = connection
        if (_state.value == RtcPeerState.Closed || _state.value == RtcPeerState.Failed) return
        if (notifyRemote) runCatching { sendSignal(P2PSignal(localPeerId, remotePeerId, "bye")) }
        job?.cancel()
        job = null
        // Set before teardown, so any negotiation call that acquires the lock later sees isClosed
        // as true and returns.
        _state.value = terminal
        runCatching { dataChannel?.unregisterObserver() }
        runCatching { dataChannel?.close() }
        runCatching { dataChannel?.dispose() }
        dataChannel = null
        runCatching { pc.close() }
        // NonCancellable detaches this coroutine from the scope's job, so cancelling the scope
        // does not skip the dispose. Taking the lock makes dispose wait for any negotiation still
        // in progress.
        scope.launch(NonCancellable) { mutex.withLock { runCatching { pc.dispose() } } }
        onStateChange(_state.value)
    }
    
    /** The data channel is open. */
    fun markConnected() {
        // Listeners see Connected only once, and never after the peer has closed.
        if (isClosed() || _state.value == RtcPeerState.Connected) return
        _state.value = RtcPeerState.Connected
        onStateChange(_state.value)
    }

    /** The connection went away: the peer ends without telling the other side. */
    fun emit(event: PeerEvent) {
        when (event) {
            // Ends the peer as Closed and sends no "bye".
            PeerEvent.ChannelClosed -> terminate(notifyRemote = false)
        }
    }

    private fun isClosed() = _state.value == RtcPeerState.Closed || _state.value == RtcPeerState.Failed

    /**
     * Resolves with the created offer or throws IllegalStateException; set callbacks are ignored
     * because this observer is used only for creation.
     */
    private suspend fun createOffer(connection: PeerConnection): SessionDescription =
        suspendCancellableCoroutine { cont ->
            connection.createOffer(object : SdpObserver {
                override fun onCreateSuccess(sdp: SessionDescription?) { if (sdp != null) cont.resume(sdp) else cont.resumeWithException(IllegalStateException("createOffer returned null")) }

                override fun onCreateFailure(error: String?) { cont.resumeWithException(IllegalStateException(error ?: "createOffer failed")) }
                override fun onSetSuccess() {}
                override fun onSetFailure(error: String?) {}
            }, constraints)
        }

    private suspend fun createAnswer(connection: PeerConnection): SessionDescription =
        suspendCancellableCoroutine { cont ->
            connection.createAnswer(object : SdpObserver {
                override fun onCreateSuccess(sdp: SessionDescription?) { if (sdp != null) cont.resume(sdp) else cont.resumeWithException(IllegalStateException("createAnswer returned null")) }

                override fun onCreateFailure(error: String?) { cont.resumeWithException(IllegalStateException(error ?: "createAnswer failed")) }
                override fun onSetSuccess() {}
                override fun onSetFailure(error: String?) {}
            }, constraints)
        }


}

/**
 * The isActive checks drop a callback that arrives after the waiting coroutine was cancelled or
 * already resumed. A failure becomes an IllegalStateException carrying the library's error text.
 */
private suspend fun setLocalDescription(connection: PeerConnection, description: SessionDescription) = suspendCancellableCoroutine<Unit> { cont ->
    connection.setLocalDescription(object : SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription?) {}
        override fun onCreateFailure(error: String?) {}
        override fun onSetSuccess() { if (cont.isActive) cont.resume(Unit) }
        override fun onSetFailure(error: String?) { if (cont.isActive) cont.resumeWithException(IllegalStateException(error ?: "setLocalDescription failed")) }
    }, description)
}

/**
 * Works like setLocalDescription but sets the remote side; callers catch its exception to log it
 * and stop negotiating.
 */
private suspend fun setRemoteDescription(connection: PeerConnection, description: SessionDescription) = suspendCancellableCoroutine<Unit> { cont ->
    connection.setRemoteDescription(object : SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription?) {}
        override fun onCreateFailure(error: String?) {}
        override fun onSetSuccess() { if (cont.isActive) cont.resume(Unit) }
        override fun onSetFailure(error: String?) { if (cont.isActive) cont.resumeWithException(IllegalStateException(error ?: "setRemoteDescription failed")) }
    }, description)
}
