package app.pairing

/** A pinned certificate fingerprint and the different one the bridge presented. */
data class PinnedCertChange(val pinned: String, val presented: String)
