package app.lan

/** Host and port of a LAN peer. */
data class LanEndpoint(val host: String, val port: Int)
