/*
 * Serializable connection details for a bridge, with an optional fingerprint.
 */
package app.bridge

import kotlinx.serialization.Serializable

@Serializable
data class BridgeLink(
    val host: String,
    val port: Int,
    val token: String,
    val fingerprint: String? = null
)
