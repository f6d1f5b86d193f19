package app.p2p

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A WebRTC signalling message between two peers: "offer", "answer", "ice" or "bye". */
@Serializable
@SerialName("com.lanmevia.p2p.P2PSignal")
data class P2PSignal(
    @SerialName("fromPeerId") val from: String,
    @SerialName("toPeerId") val to: String,
    @SerialName("kind") val type: String,
    val sdp: String? = null,
    val candidate: IceCandidate2? = null,
)
