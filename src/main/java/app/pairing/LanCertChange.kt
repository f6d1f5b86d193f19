package app.pairing

/** A pinned certificate fingerprint and the different one the bridge presented. */
internal data class LanCertChange(val pinned: String, val presented: String)
