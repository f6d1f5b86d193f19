package app.quavilio

/** A bridge found on the LAN: its address and the fingerprint of its certificate, if it answered TLS. */
data class FoundDevice(val host: String, val port: Int, val fp: String?)
