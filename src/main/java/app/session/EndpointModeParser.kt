/*
 * Maps a text setting to an endpoint mode, ignoring letter case, so "IPv6" gives IPv6. Any other
 * text throws with the original input quoted.
 */
package app.session

import aws.sdk.kotlin.runtime.config.imds.EndpointMode as AiSpec

object EndpointModeParser {
    @JvmStatic
    fun parse(s: String): AiSpec {
        val normalized: String = s.lowercase()
        if (normalized == "ipv4") return AiSpec.IPv4
        if (normalized == "ipv6") return AiSpec.IPv6
        throw IllegalArgumentException("invalid EndpointMode: `${s}`")
    }
}
