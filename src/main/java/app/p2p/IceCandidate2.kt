/*
 * A serializable ICE candidate carried in signals. When decoded input leaves them out, sdpMid
 * defaults to null and sdpMLineIndex defaults to 0.
 */
package app.p2p

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lanmevia.p2p.P2PIceCandidate")
data class IceCandidate2(
    val candidate: String,
    val sdpMid: String? = null,
    val sdpMLineIndex: Int = 0,
) {
    override fun toString(): String =
        "P2PIceCandidate(candidate=$candidate, sdpMid=$sdpMid, sdpMLineIndex=$sdpMLineIndex)"
}
